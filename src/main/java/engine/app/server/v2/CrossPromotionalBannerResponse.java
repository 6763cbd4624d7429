package engine.app.server.v2;

/** One app of the recommended-apps card: sub_title holds its package name. */
public class CrossPromotionalBannerResponse {
    public String image;
    public String title;
    public String sub_title;
    public String button_text;
    public String click_link;
}
