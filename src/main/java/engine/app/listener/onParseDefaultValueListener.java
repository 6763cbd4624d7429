package engine.app.listener;

/** Told once the engine's config values are ready. */
public interface onParseDefaultValueListener {
    void onParseDefaultValue();
}
