/*
 * Binds fields by reflection: createInstance delegates to the injected InstanceCreator, and
 * readAndSet reads one JSON value through the field's own reader and assigns it to the target
 * object.
 */
package app.core;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class FieldReflectionAdapter extends FieldAdapterBase {
    public final InstanceCreator instanceCreator;

    public FieldReflectionAdapter(InstanceCreator instanceCreator, FieldContext fieldInfo) {
        super(fieldInfo);
        this.instanceCreator = instanceCreator;
    }

    @Override // app.core.FieldAdapterBase
    public final Object createInstance() {
        return this.instanceCreator.create();
    }

    @Override // app.core.FieldAdapterBase
    public final Object passThrough(Object obj) {
        return obj;
    }

    @Override // app.core.FieldAdapterBase
    public final void readAndSet(Object obj, JsonReader jsonReader, ReflectiveField reflectiveField) throws ReadException, IllegalAccessException, MalformedURLException, UnknownHostException {
        Field field = reflectiveField.field;
        Object read = reflectiveField.reader.read(jsonReader);
        // A null value is skipped when serialized is set. Otherwise a set deserialized flag raises
        // ReflectionException naming the field, and Field.set runs only when that flag is clear.
        if (read != null || !reflectiveField.serialized) {
            if (reflectiveField.deserialized) {
                throw new ReflectionException("Cannot set value of 'static final' ".concat(FieldDescriptions.describe(field, false)));
            }
            field.set(obj, read);
        }
    }
}
