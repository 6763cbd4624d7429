/*
 * Told when a rewarded video has loaded and is ready.
 */
package engine.app.listener;

public interface OnRewardedLoaded {
    void onRewardedLoaded();
}
