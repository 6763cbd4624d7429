/* Stand-in for Firebase Sessions (nothing is sent), under the minified names the tree calls. */
package com.google.firebase.sessions;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Encodes session events as JSON for the transport. */
public final class EventGDTLogger {
    public byte[] encode(SessionEvent event) {
        try {
            return new JSONObject().put("event_type", event.eventType).put("session_id", event.sessionId)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The transport's transformer: the logger's encoding of the event. */
    public static byte[] a(EventGDTLogger logger, SessionEvent event) {
        return logger.encode(event);
    }
}
