/*
 * Callbacks for one rewarded video: loaded, reward earned, dismissed, failed.
 */
package engine.app.listener;

public interface OnRewardedEarnedItem {
    void onRewardedDismissed();

    void onRewardedLoaded();

    void onUserEarnedReward();

    void onRewardedFailed(String error);
}
