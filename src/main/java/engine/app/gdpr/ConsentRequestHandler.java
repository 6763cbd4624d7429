package engine.app.gdpr;

import com.google.android.ump.ConsentInformation;

/** The splash's consent state: whether ads may be asked for, and the UMP consent information. */
public class ConsentRequestHandler {
    public boolean canRequestAds;
    public ConsentInformation consentInformation;
}
