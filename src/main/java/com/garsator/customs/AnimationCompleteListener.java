/*
 * Callback that the page curl view invokes after finishing a forward flip.
 */
package com.garsator.customs;

public interface AnimationCompleteListener {
    public void onAnimationComplete();
}
