/*
 * Pairs a text label with an integer count; they start as null and 0 and change through setters.
 */
package com.garsator.model;

public class IntStringPair {
    String label;
    int count;

    public int getCount() {
        return count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }
}
