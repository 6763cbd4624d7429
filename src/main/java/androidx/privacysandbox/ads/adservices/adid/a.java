/*
 * Static helpers that create and configure Android Privacy Sandbox request builders from the
 * platform android.adservices API. A deletion request starts with f(), and the builder is then
 * passed through u, w, A, y, C and g. Each of these returns the builder that its setter gives
 * back, so the calls can be chained. j and k do the same for a topics request, while o, x and z
 * construct builders without returning them.
 */
package androidx.privacysandbox.ads.adservices.adid;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.measurement.DeletionRequest;
import android.adservices.topics.GetTopicsRequest;

public abstract class a {
    public static DeletionRequest.Builder f() {
        return new DeletionRequest.Builder();
    }

    /**
     * Each DeletionRequest helper here passes one fixed value to one setter, and the caller keeps
     * the returned builder for the next step.
     */
    public static DeletionRequest.Builder u(DeletionRequest.Builder builder) {
        return builder.setStart(null);
    }

    public static DeletionRequest.Builder w(DeletionRequest.Builder builder) {
        return builder.setEnd(null);
    }

    public static DeletionRequest.Builder A(DeletionRequest.Builder builder) {
        return builder.setOriginUris(null);
    }

    public static DeletionRequest.Builder y(DeletionRequest.Builder builder) {
        return builder.setDomainUris(null);
    }

    public static DeletionRequest.Builder C(DeletionRequest.Builder builder) {
        // The mode is fixed to DELETION_MODE_ALL, so a caller cannot choose another mode through
        // this helper.
        return builder.setDeletionMode(DeletionRequest.DELETION_MODE_ALL);
    }

    public static GetTopicsRequest.Builder j() {
        return new GetTopicsRequest.Builder();
    }

    public static GetTopicsRequest.Builder k(GetTopicsRequest.Builder builder) {
        return builder.setAdsSdkName(null);
    }

    public static DeletionRequest.Builder g(DeletionRequest.Builder builder) {
        return builder.setMatchBehavior(DeletionRequest.MATCH_BEHAVIOR_DELETE);
    }

    public static CustomAudience.Builder e() {
        return new CustomAudience.Builder();
    }

    public static void o() {
        new AdSelectionConfig.Builder();
    }

    public static void x() {
        new LeaveCustomAudienceRequest.Builder();
    }

    public static void z() {
        new JoinCustomAudienceRequest.Builder();
    }

    public static void B() {
    }

    public static void D() {
    }

    public static void v() {
    }
}
