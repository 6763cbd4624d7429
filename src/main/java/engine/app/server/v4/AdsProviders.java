package engine.app.server.v4;

/** One entry of an ad waterfall: which provider, with which ad unit id. */
public class AdsProviders {
    public String provider_id;
    public String ad_id;
}
