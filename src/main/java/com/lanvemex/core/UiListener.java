package com.lanvemex.core;

/**
 * Receives core events. Data is null when only a change signal is sent.
 */
public interface UiListener {
    void onUIEvent(Object source, int event, Object data);
}
