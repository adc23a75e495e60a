/*
 * Describes one field for reflective JSON output: its JSON name, the Java field, an optional
 * getter and the adapters for writing and reading. write reads the value through the getter when
 * one is set, otherwise directly from the field. It then writes the name and the value unless the
 * value is the target object itself.
 */
package app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveField {

  public final String serializedName;

  public final Field field;

  public final String fieldName;

  public final boolean serialized;

  public final boolean deserialized;

  public final Method getter;

  public final TypeAdapter writer;

  public final TypeAdapter reader;

  public ReflectiveField(String name, Field field, Method getter, TypeAdapter writer,
      TypeAdapter reader, boolean serialized, boolean deserialized) {
    this.getter = getter;
    this.writer = writer;
    this.reader = reader;
    this.serialized = serialized;
    this.deserialized = deserialized;
    this.serializedName = name;
    this.field = field;
    // The name is taken from the field, so a field must always be supplied.
    this.fieldName = field.getName();
  }

  public final void write(JsonWriter out, Object target) throws IOException, IllegalAccessException {
    Object value;
    if (getter != null) {
      try {
        value = getter.invoke(target);
      } catch (InvocationTargetException e) {
        String description = ReflectionNames.describe(getter, false);
        throw new AccessorException(MapBuilder.join("Accessor ", description, " threw exception"), e.getCause());
      }
    } else {
      value = field.get(target);
    }

    // Skip a field that refers back to its own owner
    if (value != target) {
      out.name(serializedName);
      writer.write(out, value);
    }
  }

}
