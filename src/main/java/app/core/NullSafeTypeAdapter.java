/*
 * Wraps another TypeAdapter so that JSON null is handled here and every non-null value goes to the
 * delegate, for both reading and writing.
 */
package app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class NullSafeTypeAdapter extends TypeAdapter {
  public final TypeAdapter delegate;

  public NullSafeTypeAdapter(TypeAdapter delegate) {
    this.delegate = delegate;
  }

  @Override public Object read(JsonInput in) throws JsonReadException, MalformedURLException, UnknownHostException {
    // 9 is the null token
    if (in.peekToken() == 9) {
      // The null token is consumed before returning, so the reader is left at the following token.
      in.consumeNull();
      return null;
    }
    return delegate.read(in);
  }

  @Override public void write(JsonWriter out, Object value) throws IOException {
    // A null value is written as JSON null without calling the delegate, so the delegate never
    // receives null.
    if (value == null) {
      out.nullValue();
      return;
    }
    delegate.write(out, value);
  }

  @Override public String toString() {
    return "NullSafeTypeAdapter[" + delegate + "]";
  }
}
