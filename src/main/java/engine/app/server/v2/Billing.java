package engine.app.server.v2;

/**
 * One plan of the premium page. billing_type (weekly, monthly, quarterly, halfYear, yearly, pro)
 * is also the product id asked of the billing client, which fills product_price.
 */
public class Billing {
    public String billing_type;
    public String product_offer_text;
    public String product_offer_sub_text;
    public String product_price = "";
    public String pre_product_price = "";
    public String iap_product_trial_des = "";
    public String product_offer_src;

    public Billing(String billing_type, String product_offer_text, String product_offer_sub_text) {
        this.billing_type = billing_type;
        this.product_offer_text = product_offer_text;
        this.product_offer_sub_text = product_offer_sub_text;
    }
}
