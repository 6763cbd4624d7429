package engine.app.gdpr;

/** Told once consent allows ads, so the splash can ask for its banner. */
public interface ConsentAppListener {
    void showSplashBanner();
}
