package com.garsator.customs;

/**
 * Point and vector helper. The operations return new instances, but x and y are public and holders
 * may change them directly.
 */
class DynamicCurlPoint {
    final DynamicPageCurlView view;
    public float x;
    public float y;

    public DynamicCurlPoint(DynamicPageCurlView a, float x, float y) {
        view = a;
        this.x = x;
        this.y = y;
    }

    /**
     * Computes the normalized value of the point, considering it as vector
     *
     * @return A normalized vector
     */
    public DynamicCurlPoint normalize() {
        // A zero-length vector divides by zero here and gives NaN components.
        float l = (float) Math.sqrt(dot(this));
        return new DynamicCurlPoint(view, x / l, y / l);
    }

    /**
     * Multiplies the point with a scaling factor
     *
     * @param s The scaling factor
     */
    public DynamicCurlPoint scale(float s) {
        return new DynamicCurlPoint(view, x * s, y * s);
    }

    /**
     * Adds a point to this point
     */
    public DynamicCurlPoint add(DynamicCurlPoint point2) {
        return new DynamicCurlPoint(view, x + point2.x, y + point2.y);
    }

    /**
     * Substract a point from this point
     */
    public DynamicCurlPoint subtract(DynamicCurlPoint point2) {
        return new DynamicCurlPoint(view, x - point2.x, y - point2.y);
    }

    /**
     * Returns the squared distance between two points
     */
    public float squaredDistance(DynamicCurlPoint point2) {
        // The squared form avoids a square root when only comparisons are needed.
        float dx = point2.x - x;
        float dy = point2.y - y;
        return dx * dx + dy * dy;
    }

    /**
     * Returns the distance between to points
     */
    public float distance(DynamicCurlPoint point2) {
        return (float) Math.sqrt(squaredDistance(point2));
    }

    /**
     * Returns the dot product between to vectors represented by the points
     */
    public float dot(DynamicCurlPoint point2) {
        return point2.x * x + point2.y * y;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof DynamicCurlPoint) {
            // Uses exact float ==, so -0.0f equals 0.0f while a NaN coordinate never matches.
            result = (((DynamicCurlPoint) obj).x == x && ((DynamicCurlPoint) obj).y == y);
        }
        return result;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
