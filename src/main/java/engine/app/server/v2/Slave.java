package engine.app.server.v2;

import android.content.Context;

import java.util.ArrayList;

import engine.app.server.v4.AdsProviders;

/**
 * The engine's config values (ad providers, rewarded and in-app settings) and purchase flags.
 * Nothing fetches them here: they keep these defaults. The IS_* flags are set from the owned
 * purchases the billing client reports.
 */
public class Slave {
    public static boolean IS_PRO, IS_YEARLY, IS_MONTHLY, IS_HALFYEARLY, IS_QUARTERLY, IS_WEEKLY;

    public static ArrayList<AdsProviders> BOTTOM_BANNER_providers = new ArrayList<>();
    public static ArrayList<AdsProviders> LARGE_BANNER_providers = new ArrayList<>();
    public static ArrayList<AdsProviders> RECTANGLE_BANNER_providers = new ArrayList<>();
    public static ArrayList<AdsProviders> NATIVE_LARGE_providers = new ArrayList<>();
    public static ArrayList<AdsProviders> NATIVE_MEDIUM_providers = new ArrayList<>();
    public static ArrayList<AdsProviders> LAUNCH_FULL_ADS_providers = new ArrayList<>();
    public static ArrayList<AdsProviders> SUGGESTED_ADS_providers = new ArrayList<>();
    /** Full ads between screens, rewarded videos and app-open ads (AHandler). */
    public static ArrayList<AdsProviders> FULL_ADS_providers = new ArrayList<>();
    public static ArrayList<AdsProviders> REWARDED_VIDEO_providers = new ArrayList<>();
    public static ArrayList<AdsProviders> APP_OPEN_ADS_providers = new ArrayList<>();
    public static ArrayList<LaunchNonRepeatCount> LAUNCH_NON_REPEAT_COUNT = new ArrayList<>();
    public static ArrayList<CrossPromotionalBannerResponse> Cross_Promotional_Banner_List = new ArrayList<>();

    /** Plans of the premium page and its free-vs-premium table. */
    public static ArrayList<Billing> BILLING_LIST = new ArrayList<>();
    public static ArrayList<BillingPremium> BILLING_PREMIUM_LIST = new ArrayList<>();

    public static String REWARDED_VIDEO_freeusecount = "";
    public static String REWARDED_VIDEO_perdaylimit = "";
    public static String REWARDED_VIDEO_status = "";
    public static String REWARDED_VIDEO_start_date = "";
    public static String REWARDED_VIDEO_nevigation = "";
    public static String INAPP_EXPERIMENT_STATUS = "";
    public static String INAPP_EXPERIMENT_TYPE = "";
    public static String INAPP_IS_SHOW_FEATURE_ICON = "";
    public static String INAPP_IS_SHOW_ICON = "";
    public static String INAPP_SHOW_COUNT = "";
    public static String INAPP_SHOW_AFTER_LAUNCH = "";
    public static String INAPP_THEME_TYPE = "";
    /** Background video of the premium page; empty shows its still image. */
    public static String INAPP_VIDEO_URL = "";
    /** Number of launches that show the tutorial first (TransLaunchFullAdsActivity): the first one. */
    public static String LARGE_BANNER_OCCURANCE = "1";
    public static String LAUNCH_REPEAT_FULL_ADS = "";
    public static String NATIVE_MEDIUM_start_date = "";
    public static String SUGGESTED_ADS_start_date = "";
    public static String RATE_APP_rateurl = "";
    public static String ETC_1 = "";
    public static String ETC_2 = "";
    public static String ETC_5 = "";
    public static String EXIT_TYPE = "";
    public static String ADMOB_BANNER_ID_RECTANGLE_STATIC = "";
    public static String ADMOB_NATIVE_MEDIUM_ID_STATIC = "";

    static {
        BILLING_LIST.add(new Billing("weekly", "Weekly", "/week"));
        BILLING_LIST.add(new Billing("monthly", "Monthly", "/month"));
        BILLING_LIST.add(new Billing("yearly", "Yearly", "/year"));
        BILLING_PREMIUM_LIST.add(new BillingPremium("Features", "Free", "Premium"));
        BILLING_PREMIUM_LIST.add(new BillingPremium("Check app updates", "Yes", "Yes"));
        BILLING_PREMIUM_LIST.add(new BillingPremium("Phone OS details", "Limited", "Unlimited"));
        BILLING_PREMIUM_LIST.add(new BillingPremium("Ad free", "No", "Yes"));
    }

    /** True when the billing client reported an owned plan. */
    public static boolean hasPurchased(Context context) {
        return IS_PRO || IS_YEARLY || IS_MONTHLY || IS_HALFYEARLY || IS_QUARTERLY || IS_WEEKLY;
    }
}
