/*
 * Receives a player's named events with extra data, and its lifecycle callbacks.
 */
package com.lorbefen.plugin.api.player;

public interface OnEventListener {

    void onEvent(AbstractPlayer player, String eventName, Object... data);
    void onFinished();
    void onPrepare();
    void onStart();
}
