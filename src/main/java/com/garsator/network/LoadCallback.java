package com.garsator.network;

/**
 * Callback for the {@link ApiRequest} class.
 */
public interface LoadCallback {
    /**
     * Called when loading begins
     */
    public void onLoadStart();

    /**
     * Called when loading finishes.
     *
     * @param success
     * 		true if a response was received, false on an error
     * @param message
     * 		The response body, or the error message
     */
    public void onLoadFinished(final boolean success, final String message);
}
