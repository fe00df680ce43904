/*
 * Listener passed to ICp.showExit, with one method per exit outcome.
 */
package com.belbevo.sdk.open;

public interface ExitListener {
    void onGameExit();

    void onShowGameExitDialog();
}
