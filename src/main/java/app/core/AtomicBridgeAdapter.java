/*
 * Serializes AtomicLong and AtomicLongArray values by handing each long to a wrapped element
 * adapter. Kind 0 handles a single AtomicLong and any other kind handles an array. Reading and
 * writing mirror each other, so each kind reads the form that the same kind writes.
 */
package app.core;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public final class AtomicBridgeAdapter extends TypeAdapter {
    public final int kind;
    public final TypeAdapter elementAdapter;

    public AtomicBridgeAdapter(TypeAdapter typeAdapter, int i) {
        super();
        this.kind = i;
        this.elementAdapter = typeAdapter;
    }

    @Override // app.core.TypeAdapter
    public final Object read(JsonReader jsonReader) throws ReadException, MalformedURLException, UnknownHostException {
        int i = this.kind;
        TypeAdapter typeAdapter = this.elementAdapter;
        switch (i) {
            case 0:
                // The element adapter must return a Number; a null result fails with
                // NullPointerException at longValue.
                return new AtomicLong(((Number) typeAdapter.read(jsonReader)).longValue());
            default:
                // The array length is unknown until endArray, so values are buffered in a list
                // first; for input [3, 5] the result is an AtomicLongArray of length 2 holding 3
                // and 5.
                ArrayList arrayList = new ArrayList();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    arrayList.add(Long.valueOf(((Number) typeAdapter.read(jsonReader)).longValue()));
                }
                jsonReader.endArray();
                int size = arrayList.size();
                AtomicLongArray atomicLongArray = new AtomicLongArray(size);
                for (int index = 0; index < size; index++) {
                    atomicLongArray.set(index, ((Long) arrayList.get(index)).longValue());
                }
                return atomicLongArray;
        }
    }

    @Override // app.core.TypeAdapter
    public final void write(com.google.gson.stream.a writer, Object obj) throws IOException {
        int i = this.kind;
        TypeAdapter typeAdapter = this.elementAdapter;
        switch (i) {
            case 0:
                typeAdapter.write(writer, Long.valueOf(((AtomicLong) obj).get()));
                return;
            default:
                AtomicLongArray atomicLongArray = (AtomicLongArray) obj;
                // Elements are written in index order between the writer's c() and f() calls.
                writer.c();
                int length = atomicLongArray.length();
                for (int index = 0; index < length; index++) {
                    typeAdapter.write(writer, Long.valueOf(atomicLongArray.get(index)));
                }
                writer.f();
                return;
        }
    }
}
