package com.garsator.customs;

/**
 * A curl point container, and operations on points
 */
class CurlPoint {
    /**
     * Point and vector helper. The operations return new points, but x and y are public and are
     * changed in place by SimplePageCurlView.
     */
    final SimplePageCurlView view;
    public float x;
    public float y;

    public CurlPoint(SimplePageCurlView a, float x, float y) {
        view = a;
        this.x = x;
        this.y = y;
    }

    /**
     * Computes the normalized value of the point, considering it as vector
     *
     * @return A normalized vector
     */
    public CurlPoint normalize() {
        // A zero-length vector divides by zero here and gives NaN components.
        float l = (float) Math.sqrt(dot(this));
        return new CurlPoint(view, x / l, y / l);
    }

    /**
     * Multiplies the point with a scaling factor
     *
     * @param s
     *            The scaling factor
     */
    public CurlPoint scale(float s) {
        return new CurlPoint(view, x * s, y * s);
    }

    /**
     * Adds a point to this point
     */
    public CurlPoint add(CurlPoint point2) {
        return new CurlPoint(view, x + point2.x, y + point2.y);
    }

    /**
     * Substract a point from this point
     */
    public CurlPoint subtract(CurlPoint point2) {
        return new CurlPoint(view, x - point2.x, y - point2.y);
    }

    /**
     * Returns the squared distance between two points
     */
    public float squaredDistance(CurlPoint point2) {
        // The squared form avoids a square root when only comparisons are needed.
        float dx = point2.x - x;
        float dy = point2.y - y;
        return dx * dx + dy * dy;
    }

    /**
     * Returns the distance between to points
     */
    public float distance(CurlPoint point2) {
        return (float) Math.sqrt(squaredDistance(point2));
    }

    /**
     * Returns the dot product between to vectors represented by the points
     */
    public float dot(CurlPoint point2) {
        return point2.x * x + point2.y * y;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof CurlPoint) {
            // Uses exact float ==, so -0.0f equals 0.0f while a NaN coordinate never matches.
            result = (((CurlPoint) obj).x == x && ((CurlPoint) obj).y == y);
        }
        return result;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
