/*
 * Declares one void callback method, with no arguments, for implementers to receive.
 */
package com.garsator.customs;

public interface CompletionListener {
    public void onCompletion();
}
