package engine.app.server.v2;

/** One row of the premium page's free-vs-premium table; the first row is its header. */
public class BillingPremium {
    public String feature_text;
    public String free_text;
    public String premium_text;
    public String feature_text_color = "";
    public String free_text_color = "";
    public String premium_text_color = "";
    public String feature_icon = "";
    public String free_icon = "";
    public String premium_icon = "";

    public BillingPremium(String feature_text, String free_text, String premium_text) {
        this.feature_text = feature_text;
        this.free_text = free_text;
        this.premium_text = premium_text;
    }
}
