/* Stand-in for an AppLovin SDK internal class, under the minified name the tree calls. */
package com.applovin.impl.mediation;

/** The parameters a mediation adapter is initialised with. */
public class g {
    private final String adapterName;

    public g(String adapterName) {
        this.adapterName = adapterName;
    }

    public static String c(g parameters) {
        return parameters.adapterName;
    }
}
