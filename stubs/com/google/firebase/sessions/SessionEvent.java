/* Stand-in for Firebase Sessions (nothing is sent), under the minified names the tree calls. */
package com.google.firebase.sessions;

public final class SessionEvent {
    public final String eventType;
    public final String sessionId;

    public SessionEvent(String eventType, String sessionId) {
        this.eventType = eventType;
        this.sessionId = sessionId;
    }
}
