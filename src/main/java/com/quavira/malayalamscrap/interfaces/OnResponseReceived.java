package com.quavira.malayalamscrap.interfaces;

/**
 * Receives the raw reply of a web service task on the UI thread; null when the call failed.
 */
public interface OnResponseReceived {
    void responseReceived(String response);
}
