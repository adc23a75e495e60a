/*
 * Reads an upload's whole JSON reply and keeps only the wait it asks for before the next request.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;

// Minimal stand-in for a renamed library internal (an upload's JSON answer) used only by CallbackAdapter's event-transport role.
public final class ResponseParser {
    public final long waitMillis;

    public ResponseParser(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    /** Reads {"nextRequestWaitMillis": N}. */
    public static ResponseParser parse(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        // Lines are joined without their line breaks, which JSON parsing does not need.
        for (String line; (line = reader.readLine()) != null; )
            text.append(line);
        try {
            // optLong gives 0 when the key is missing or not a number, so a reply of {} yields
            // waitMillis 0.
            return new ResponseParser(new JSONObject(text.toString()).optLong("nextRequestWaitMillis"));
        } catch (JSONException e) {
            // Malformed JSON is turned into an IOException, the checked exception callers already
            // handle for reading.
            throw new IOException(e);
        }
    }
}
