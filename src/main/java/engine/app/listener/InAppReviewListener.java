package engine.app.listener;

/** Owner of an in-app review request. */
public interface InAppReviewListener {
}
