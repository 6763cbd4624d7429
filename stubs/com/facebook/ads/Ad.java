/* Stand-in for Facebook Audience Network (com.facebook.ads): no ad ever fills. */
package com.facebook.ads;

/** Any ad object (banner view, native ad) the listeners report about. */
public interface Ad {
}
