/*
 * Declares one callback method that receives an integer position index.
 */
package com.garsator.customs;

public interface PositionListener {
    void onPageSelected(int position);
}
