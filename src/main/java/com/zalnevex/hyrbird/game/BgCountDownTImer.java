/*
 * Only declares ITimerCallback, the hook called when a countdown finishes.
 */
package com.zalnevex.hyrbird.game;

public class BgCountDownTImer {
    public interface ITimerCallback {
        void onCountFinish();
    }
}
