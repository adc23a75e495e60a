/*
 * Holds a Writer together with encoder tables and a null flag, writes one value as JSON text on
 * each encode call, and flushes the writer on finish.
 */
package app.core;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

// Minimal stand-in for a renamed library internal (a JSON encoder) used only by CallbackAdapter's event-transport role.
public final class JsonWriterContext {
    public final Writer writer;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final Object fallbackEncoder;
    public final boolean ignoreNulls;

    public JsonWriterContext(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNulls) {
        this.writer = writer;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /** Writes value as JSON. */
    public void encode(Object value) throws IOException {
        // wrap converts maps, collections, arrays and primitives into org.json values, and gives
        // null for a value it cannot wrap.
        Object json = JSONObject.wrap(value);
        if (json == null)
            throw new EncodingFailedException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        // wrap returns a bare String unquoted, so it is quoted and escaped here; other values
        // print themselves as JSON.
        writer.write(json instanceof String ? JSONObject.quote((String) json) : json.toString());
    }

    public void finish() throws IOException {
        writer.flush();
    }
}
