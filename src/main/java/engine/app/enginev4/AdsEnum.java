package engine.app.enginev4;

/** The ad network a provider callback comes from. */
public enum AdsEnum {
    ADS_ADMOB, ADS_ADMOB_MEDIATION, ADS_APPLOVIN, ADS_APPLOVIN_MAX, ADS_APPNEXT, ADS_FACEBOOK, ADS_INHOUSE
}
