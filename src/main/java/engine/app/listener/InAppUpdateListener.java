package engine.app.listener;

/** Told when the in-app update flow ends without an update being installed. */
public interface InAppUpdateListener {
    void onUpdateFlowClosed();
}
