/*
 * Decides whether a remotely configured feature should be gated by a lock prompt, and builds that
 * prompt as a full-screen dialog. Static values in Slave supply a '#'-separated per-feature
 * string, where a slot of "R" means unlock by rewarded video and an integer slot is a free-use
 * count, plus the rewarded video status, start day, per-day limit and navigation threshold.
 * showRewardedAndContinuePrompt asks shouldShowIapPrompt first, then picks which buttons and
 * progress bars the dialog shows from the mode and from usage counters kept in GCMPreferences.
 * Button clicks are routed to an InAppDialog implementation that bumps counters, shows a rewarded
 * ad, opens purchase, or calls the caller's continue callback.
 */
package engine.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.pnd.adshandler.R;

import engine.app.adshandler.AHandler;
import engine.app.enginev4.LoadAdData;
import engine.app.fcm.GCMPreferences;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.AdMobRewardedAds;
import engine.app.serviceprovider.Utils;

/**
 * The static checks need only an Activity and the Slave values; building the dialog needs an
 * instance, because the prompt reads and writes counters through its preferences field.
 */
public class RewardedUtils {

    /**
     * Supplied by the caller of showRewardedAndContinuePrompt; it runs only through
     * onContinueClicked, never on the early-return path.
     */
    public interface RewardedContinueCallback {
        void onContinue();
    }

    /**
     * Used both as the dialog's context and as the activity handed to ad, purchase and preference
     * calls.
     */
    public final Activity activity;
    /**
     * Holds the per-feature use counts and the per-day rewarded count that decide which dialog
     * layout is shown.
     */
    public final GCMPreferences preferences;

    /**
     * Accepts a FragmentActivity but stores it as a plain Activity, and builds the preferences
     * object from the same activity.
     */
    public RewardedUtils(FragmentActivity activity) {
        this.activity = activity;
        preferences = new GCMPreferences(activity);
    }

    /**
     * Maps REWARDED_FEATURE_1 to REWARDED_FEATURE_20 onto slots 0 to 19 of the split remote
     * string. For example "R#3#0" yields "R" for feature 1, "3" for feature 2, "0" for feature 3
     * and "" for feature 4. The result is "" when the remote string is null or has no '#', so a
     * single-feature config such as "5" still yields "", and also for an unknown feature name or a
     * missing slot.
     */
    public static String getFeatureConfig(String feature) {
        if (Slave.REWARDED_VIDEO_freeusecount != null && Slave.REWARDED_VIDEO_freeusecount.contains("#")) {

            try {
                // String.split drops trailing empty strings, so "R#3#" gives two slots and a
                // string of only "#" gives none, which the length check below turns into "".
                String[] actionsArr = Slave.REWARDED_VIDEO_freeusecount.split("#");

                if (actionsArr.length > 0) {
                    switch (feature) {
                        case "REWARDED_FEATURE_1":
                            // Only slot presence matters here; a slot index past the array end
                            // throws, and that exception is caught below.
                            return actionsArr[0];
                        case "REWARDED_FEATURE_2":
                            return actionsArr[1];
                        case "REWARDED_FEATURE_3":
                            return actionsArr[2];
                        case "REWARDED_FEATURE_4":
                            return actionsArr[3];
                        case "REWARDED_FEATURE_5":
                            return actionsArr[4];
                        case "REWARDED_FEATURE_6":
                            return actionsArr[5];
                        case "REWARDED_FEATURE_7":
                            return actionsArr[6];
                        case "REWARDED_FEATURE_8":
                            return actionsArr[7];
                        case "REWARDED_FEATURE_9":
                            return actionsArr[8];
                        case "REWARDED_FEATURE_10":
                            return actionsArr[9];
                        case "REWARDED_FEATURE_11":
                            return actionsArr[10];
                        case "REWARDED_FEATURE_12":
                            return actionsArr[11];
                        case "REWARDED_FEATURE_13":
                            return actionsArr[12];
                        case "REWARDED_FEATURE_14":
                            return actionsArr[13];
                        case "REWARDED_FEATURE_15":
                            return actionsArr[14];
                        case "REWARDED_FEATURE_16":
                            return actionsArr[15];
                        case "REWARDED_FEATURE_17":
                            return actionsArr[16];
                        case "REWARDED_FEATURE_18":
                            return actionsArr[17];
                        case "REWARDED_FEATURE_19":
                            return actionsArr[18];
                        case "REWARDED_FEATURE_20":
                            return actionsArr[19];

                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Reached when the slot is past the array end or feature is null; the method then
                // falls through to the empty-string return.
                e.printStackTrace();
            }
        }
        return "";
    }

    /*
     * Its check user is already purchased or not
     * if(not purchased)
     * then
     * 		if(show rewarded feature for this feature)
     * 		then
     * 			return true
     * 		else
     * 			return false
     * else
     * 	return false
     */
    public static boolean shouldShowIapPrompt(Activity activity, String feature) {
        // Outcomes by slot value: "R" gives true only while isRewardedAdsEnabled holds; any
        // integer except -1, including 0, gives true; "", non-numeric text, "-1" or "R" with
        // rewarded ads off all give false. Any exception also yields false.
        try {
            if (Slave.hasPurchased(activity)) {
                return false;
            } else {
                String freeusecount = getFeatureConfig(feature);
                System.out.println("Robin RewardedUtils.isShowIAPPrompt " + freeusecount);
                // The "R" check comes first because "R" cannot be parsed; with rewarded ads off it
                // falls into the parse below and ends as false.
                if (freeusecount.equals("R") && isRewardedAdsEnabled(activity)) {
                    return true;
                } else {
                    // -1 doubles as the "not a number" sentinel, so a configured "-1" is treated
                    // the same as text.
                    int count = -1;
                    try {
                        count = Integer.parseInt(freeusecount);
                    } catch (Exception e) {
                        // not a number, count stays -1
                    }

                    if (count != -1) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * True only when nothing is purchased, the status string is exactly "true", the days since
     * install have reached the start day, and the per-day limit parses as an integer other than
     * -1.
     */
    public static boolean isRewardedAdsEnabled(Activity activity) {
        if (Slave.hasPurchased(activity)) {
            return false;
        }
        // A missing or non-numeric per-day limit leaves -1, which alone disables rewarded mode
        // even when the status is "true".
        int perDayLimit = -1;
        try {
            perDayLimit = Integer.parseInt(Slave.REWARDED_VIDEO_perdaylimit);
        } catch (Exception e) {
            // not a number, limit stays -1
        }
        // This log line calls getDaysSinceInstall an extra time beside the check below.
        Log.d("RewardedUtils", "isShowRewardedAds A15 : " + Slave.REWARDED_VIDEO_status + " , " + Utils.getDaysSinceInstall(activity) + " , " + perDayLimit + " " + Slave.REWARDED_VIDEO_start_date);
        try {
            // A null status throws here and is caught, giving false. Example: status "true",
            // installed 2 days, start date "3" gives false until the third day.
            return (Slave.REWARDED_VIDEO_status.equals("true") && Utils.getDaysSinceInstall(activity) >= Utils.stringToInt(Slave.REWARDED_VIDEO_start_date) && perDayLimit != -1);
        } catch (Exception e) {
            Log.d("RewardedUtils", "isShowRewardedAds A15 : exception ");
            e.printStackTrace();
            return false;
        }
    }


    /**
     * feature selects one of twenty remote slots and counters; placeHolderId is a drawable
     * resource for the dialog image; callback runs when the user chooses Continue. Nothing is
     * shown when shouldShowIapPrompt is false.
     */
    public final void showRewardedAndContinuePrompt(String feature, int placeHolderId, RewardedContinueCallback callback) {
        // maxLimitCount is the stored number of uses of this feature; it stays -1 for an unknown
        // name, though such a name also makes the prompt check below fail.
        int maxLimitCount = -1;
        switch (feature) {
            case "REWARDED_FEATURE_1":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_1");
                break;
            case "REWARDED_FEATURE_2":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_2");
                break;
            case "REWARDED_FEATURE_3":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_3");
                break;
            case "REWARDED_FEATURE_4":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_4");
                break;
            case "REWARDED_FEATURE_5":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_5");
                break;
            case "REWARDED_FEATURE_6":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_6");
                break;
            case "REWARDED_FEATURE_7":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_7");
                break;
            case "REWARDED_FEATURE_8":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_8");
                break;
            case "REWARDED_FEATURE_9":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_9");
                break;
            case "REWARDED_FEATURE_10":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_10");
                break;
            case "REWARDED_FEATURE_11":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_11");
                break;
            case "REWARDED_FEATURE_12":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_12");
                break;
            case "REWARDED_FEATURE_13":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_13");
                break;
            case "REWARDED_FEATURE_14":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_14");
                break;
            case "REWARDED_FEATURE_15":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_15");
                break;
            case "REWARDED_FEATURE_16":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_16");
                break;
            case "REWARDED_FEATURE_17":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_17");
                break;
            case "REWARDED_FEATURE_18":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_18");
                break;
            case "REWARDED_FEATURE_19":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_19");
                break;
            case "REWARDED_FEATURE_20":
                maxLimitCount = preferences.getFeatureValue("REWARDED_FEATURE_20");
                break;
            default:
                break;
        }

        // The log evaluates both checks once more, so the preference and Slave reads happen twice
        // per call.
        System.out.println("Robin RewardedUtils.showRewardedAndContinuePrompt " + shouldShowIapPrompt(activity, feature) + " " + isRewardedAdsEnabled(activity));

        // On this path the method neither shows a dialog nor calls callback.onContinue, so the
        // caller must treat a silent return as "proceed" if that is wanted.
        if (!shouldShowIapPrompt(activity, feature))
            return;

        // The anonymous implementation captures feature, preferences, activity and callback; the
        // click listeners set up at the end hold it and invoke its methods.
        InAppDialog inAppDialog = new InAppDialog() {
            @Override
            public void onFeatureUsed() {
                // Increments the same per-feature counter that is read into maxLimitCount, so the
                // next prompt for this feature shows one more use.
                switch (feature) {
                    case "REWARDED_FEATURE_1":
                        preferences.setFeatureValue("REWARDED_FEATURE_1", preferences.getFeatureValue("REWARDED_FEATURE_1") + 1);
                        break;
                    case "REWARDED_FEATURE_2":
                        preferences.setFeatureValue("REWARDED_FEATURE_2", preferences.getFeatureValue("REWARDED_FEATURE_2") + 1);
                        break;
                    case "REWARDED_FEATURE_3":
                        preferences.setFeatureValue("REWARDED_FEATURE_3", preferences.getFeatureValue("REWARDED_FEATURE_3") + 1);
                        break;
                    case "REWARDED_FEATURE_4":
                        preferences.setFeatureValue("REWARDED_FEATURE_4", preferences.getFeatureValue("REWARDED_FEATURE_4") + 1);
                        break;
                    case "REWARDED_FEATURE_5":
                        preferences.setFeatureValue("REWARDED_FEATURE_5", preferences.getFeatureValue("REWARDED_FEATURE_5") + 1);
                        break;
                    case "REWARDED_FEATURE_6":
                        preferences.setFeatureValue("REWARDED_FEATURE_6", preferences.getFeatureValue("REWARDED_FEATURE_6") + 1);
                        break;
                    case "REWARDED_FEATURE_7":
                        preferences.setFeatureValue("REWARDED_FEATURE_7", preferences.getFeatureValue("REWARDED_FEATURE_7") + 1);
                        break;
                    case "REWARDED_FEATURE_8":
                        preferences.setFeatureValue("REWARDED_FEATURE_8", preferences.getFeatureValue("REWARDED_FEATURE_8") + 1);
                        break;
                    case "REWARDED_FEATURE_9":
                        preferences.setFeatureValue("REWARDED_FEATURE_9", preferences.getFeatureValue("REWARDED_FEATURE_9") + 1);
                        break;

                    case "REWARDED_FEATURE_10":
                        preferences.setFeatureValue("REWARDED_FEATURE_10", preferences.getFeatureValue("REWARDED_FEATURE_10") + 1);
                        break;
                    case "REWARDED_FEATURE_11":
                        preferences.setFeatureValue("REWARDED_FEATURE_11", preferences.getFeatureValue("REWARDED_FEATURE_11") + 1);
                        break;
                    case "REWARDED_FEATURE_12":
                        preferences.setFeatureValue("REWARDED_FEATURE_12", preferences.getFeatureValue("REWARDED_FEATURE_12") + 1);
                        break;
                    case "REWARDED_FEATURE_13":
                        preferences.setFeatureValue("REWARDED_FEATURE_13", preferences.getFeatureValue("REWARDED_FEATURE_13") + 1);
                        break;
                    case "REWARDED_FEATURE_14":
                        preferences.setFeatureValue("REWARDED_FEATURE_14", preferences.getFeatureValue("REWARDED_FEATURE_14") + 1);
                        break;
                    case "REWARDED_FEATURE_15":
                        preferences.setFeatureValue("REWARDED_FEATURE_15", preferences.getFeatureValue("REWARDED_FEATURE_15") + 1);
                        break;
                    case "REWARDED_FEATURE_16":
                        preferences.setFeatureValue("REWARDED_FEATURE_16", preferences.getFeatureValue("REWARDED_FEATURE_16") + 1);
                        break;
                    case "REWARDED_FEATURE_17":
                        preferences.setFeatureValue("REWARDED_FEATURE_17", preferences.getFeatureValue("REWARDED_FEATURE_17") + 1);
                        break;
                    case "REWARDED_FEATURE_18":
                        preferences.setFeatureValue("REWARDED_FEATURE_18", preferences.getFeatureValue("REWARDED_FEATURE_18") + 1);
                        break;
                    case "REWARDED_FEATURE_19":
                        preferences.setFeatureValue("REWARDED_FEATURE_19", preferences.getFeatureValue("REWARDED_FEATURE_19") + 1);
                        break;
                    case "REWARDED_FEATURE_20":
                        preferences.setFeatureValue("REWARDED_FEATURE_20", preferences.getFeatureValue("REWARDED_FEATURE_20") + 1);
                        break;


                    default:
                        break;
                }
            }

            @Override
            public void onWatchAdsClicked(Dialog dialog) {
                // Shows a rewarded video only when nothing is purchased; otherwise the click does
                // nothing.
                AHandler handler = AHandler.getInstance();
                if (!Slave.hasPurchased(activity)) {
                    LoadAdData loadAdData = new LoadAdData();
                    loadAdData.position = 0;
                    Log.d("AHandler", " NewEngine showRewardedVideo getAdsCount "
                            + activity.getSharedPreferences("rewardedservicecount", 0).getInt("rewardedservicecount", 0)
                            + " REWARDED_VIDEO_nevigation " + Utils.stringToInt(Slave.REWARDED_VIDEO_nevigation));
                    // Repeats the status and start-day part of isRewardedAdsEnabled without the
                    // per-day limit check; when it fails, the fallback path below runs instead of
                    // an ad.
                    if (Slave.REWARDED_VIDEO_status.equals("true") && Utils.getDaysSinceInstall(activity) >= Utils.stringToInt(Slave.REWARDED_VIDEO_start_date)) {
                        // The count is updated before being read back from the
                        // "rewardedservicecount" preference, so the comparison below uses the
                        // updated value.
                        Utils.updateRewardedServiceCount(activity, -1);
                        // An ad is shown only when that stored count has reached the navigation
                        // threshold from Slave; below it, this click shows nothing and the dialog
                        // stays open.
                        if (activity.getSharedPreferences("rewardedservicecount", 0).getInt("rewardedservicecount", 0)
                                >= Utils.stringToInt(Slave.REWARDED_VIDEO_nevigation)) {
                            // Updated again before the ad is shown, so the next click starts
                            // counting toward the threshold afresh.
                            Utils.updateRewardedServiceCount(activity, 0);
                            handler.showRewardedVideo(activity, loadAdData, new OnRewardedEarnedItem() {
                                @Override
                                public void onRewardedDismissed() {
                                    Log.d("RewardedUtils", "onRewardedDismiss: ");
                                    // The dialog is closed only when the ad is dismissed, not when
                                    // it loads or fails; a failed ad leaves the dialog open.
                                    dialog.dismiss();
                                    // The per-day count grows on dismissal whether or not
                                    // onUserEarnedReward ran, and it is compared against the
                                    // per-day limit the next time the dialog opens.
                                    preferences.setLastPerDayCount(preferences.getLastPerDayCount() + 1);
                                }

                                @Override
                                public void onRewardedLoaded() {
                                    Log.d("RewardedUtils", "onRewardedLoaded: ");
                                }

                                @Override
                                public void onUserEarnedReward() {
                                    Log.d("RewardedUtils", "onUserEarnedReward: ");
                                }

                                @Override
                                public void onRewardedFailed(String error) {
                                    Log.d("RewardedUtils", "onRewardedFailed: " + error);
                                }
                            });
                        }
                    } else {
                        // The status or start-day check failed, so the handler is asked for its
                        // fallback under the prompt and fail tags instead.
                        handler.showRewardedFallback(activity, "REWARDED_PROMPT", "REWARDED_FAIL");
                    }
                }
            }

            @Override
            public void onPremiumClicked() {
                // Purchase flow is started with the same "REWARDED_PROMPT" tag used by the
                // rewarded fallback.
                AHandler.getInstance().showInAppPurchase(activity, "REWARDED_PROMPT");
            }

            @Override
            public void onContinueClicked() {
                // The only place the caller's callback runs.
                callback.onContinue();
            }
        };

        // initialize the dialog.
        Dialog dialog = new Dialog(activity);
        // The window is made transparent and full-screen so the layout's own background and sizing
        // show through.
        dialog.setContentView(R.layout.inapp_binding_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back press and outside taps cannot close the dialog; it ends through the cross icon,
        // Continue, a dismissed ad, or calls made by the listeners below.
        dialog.setCancelable(false);
        RelativeLayout rlWatchAds = dialog.findViewById(R.id.rlWatchAds);
        View disableView = dialog.findViewById(R.id.disableView);
        RelativeLayout rlContinue = dialog.findViewById(R.id.rlContinue);
        LinearLayout rlPremium = dialog.findViewById(R.id.rlPremium);
        LinearLayout llOr = dialog.findViewById(R.id.llOr);
        ImageView icCrossDialog = dialog.findViewById(R.id.cross_icon);

        ImageView iv = dialog.findViewById(R.id.iv);
        TextView tvSubtext = dialog.findViewById(R.id.tv_subtext);
        TextView tvButton = dialog.findViewById(R.id.tvButton);
        TextView tvButtonLimit = dialog.findViewById(R.id.tvButtonLimit);
        ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
        ProgressBar progressBarLimit = dialog.findViewById(R.id.progress_bar_limit);

        // placeHolderId must name a drawable resource, because it is passed to
        // ContextCompat.getDrawable.
        iv.setImageDrawable(ContextCompat.getDrawable(activity, placeHolderId));
        LinearLayout adsLayout = dialog.findViewById(R.id.adsLayout);
        // A banner from AHandler is placed inside the dialog under the "INAPP_PROMPT_" tag.
        adsLayout.addView(AHandler.getInstance().getAdView(activity, "INAPP_PROMPT_"));

        System.out.println("Robin AHandler.showRemoveAdsDialog " + isRewardedAdsEnabled(activity));

        // Rewarded mode: the feature slot is "R" and rewarded ads are enabled, so Watch Ads
        // replaces Continue.
        if (getFeatureConfig(feature).equals("R") && isRewardedAdsEnabled(activity)) {
            rlContinue.setVisibility(View.GONE);
            rlWatchAds.setVisibility(View.VISIBLE);

            AdMobRewardedAds mRewardedAds = AdMobRewardedAds.getInstance(activity);
            // An ad already loaded lets the disable overlay be hidden at once; otherwise a load is
            // started with a listener that holds the overlay view.
            if (mRewardedAds.mRewardedAd != null && mRewardedAds.isRewardedLoaded) {
                disableView.setVisibility(View.GONE);
            } else {
                AHandler handler = AHandler.getInstance();
                DisableViewAdListener adListener = new DisableViewAdListener(disableView);
                if (!Slave.hasPurchased(activity) && Slave.REWARDED_VIDEO_status.equals("true")) {
                    LoadAdData loadAdData = new LoadAdData();
                    loadAdData.position = 0;
                    handler.loadRewardedVideo(activity, loadAdData, adListener);
                }
            }

            // Once the day's rewarded count reaches the limit, Watch Ads and the "or" separator
            // are hidden; Continue is already hidden, so only Premium and the cross icon remain.
            if (preferences.getLastPerDayCount() >= Utils.stringToInt(Slave.REWARDED_VIDEO_perdaylimit)) {

                llOr.setVisibility(View.GONE);
                rlWatchAds.setVisibility(View.GONE);
                tvSubtext.setText(activity.getResources().getString(R.string.you_are_using_the_free));

            } else {
                tvSubtext.setText(activity.getResources().getString(R.string.you_are_using_per_day_limit));
                // Example: limit "3" and a stored count of 1 give a bar at 1 of 3 and the label
                // "1/3".
                progressBar.setMax(Utils.stringToInt(Slave.REWARDED_VIDEO_perdaylimit));
                progressBar.setProgress(preferences.getLastPerDayCount());
                tvButton.setText(preferences.getLastPerDayCount() + "/" + Slave.REWARDED_VIDEO_perdaylimit);
            }
        } else {
            // Count mode: the slot holds a free-use count, so Watch Ads is hidden and Continue is
            // used instead.
            rlWatchAds.setVisibility(View.GONE);
            int featureCount = Utils.stringToInt(getFeatureConfig(feature));
            // A count of 0 means no free uses at all, so Continue is hidden and only Premium is
            // offered.
            if (featureCount == 0) {
                //=============== Direct dialog show of IAP prompt =============================
                tvSubtext.setText(activity.getResources().getString(R.string.direct_lock_rewarded_inapp));
                rlContinue.setVisibility(View.GONE);
                //==============================================================================
            } else if (maxLimitCount >= featureCount) {

                //=============== Fix Dialog Live Count ========================================
                llOr.setVisibility(View.GONE);
                rlContinue.setVisibility(View.GONE);
                tvSubtext.setText(activity.getResources().getString(R.string.you_are_using_the_free));
                //==============================================================================
            } else {

                //=============== Fix Dialog Live Count ========================================
                rlContinue.setVisibility(View.VISIBLE);
                // Example: slot "5" and 2 stored uses show Continue with the bar at 2 of 5 and the
                // label "2/5"; at 5 stored uses the previous branch applies instead.
                tvSubtext.setText(activity.getResources().getString(R.string.you_are_using_count_limit, featureCount));
                progressBarLimit.setMax(featureCount);
                progressBarLimit.setProgress(maxLimitCount);
                tvButtonLimit.setText(maxLimitCount + "/" + featureCount);
                //==============================================================================
            }
        }

        // The Watch Ads listener gets this object, the callbacks, the dialog and the activity.
        rlWatchAds.setOnClickListener(new InternetCheckClickListener(this, inAppDialog, dialog, activity));
        // Continue and the cross icon share one listener type and differ only in the int passed, 0
        // here and 1 for the cross.
        rlContinue.setOnClickListener(new DialogDismissClickListener(dialog, inAppDialog, 0));
        icCrossDialog.setOnClickListener(new DialogDismissClickListener(dialog, inAppDialog, 1));
        rlPremium.setOnClickListener(new PremiumClickListener(inAppDialog));

        // The dialog is shown only after every visibility and text choice above is made.
        dialog.show();
    }

    /**
     * Callbacks that the dialog's click listeners call; showRewardedAndContinuePrompt supplies the
     * one implementation used here.
     */
    public interface InAppDialog {
        void onFeatureUsed();

        void onWatchAdsClicked(Dialog dialog);

        void onPremiumClicked();

        void onContinueClicked();
    }

}
