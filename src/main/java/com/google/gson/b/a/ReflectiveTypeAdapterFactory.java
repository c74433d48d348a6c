/*
 * Builds a JSON adapter for any non-primitive class by reflecting over the declared fields of that
 * class and each superclass up to Object, skipping fields the excluder rejects. create gets an
 * instance constructor and calls getBoundFields, which maps each JSON name to a BoundField holding
 * the field and an adapter resolved for its generic type. The resulting Adapter reads an object by
 * constructing an instance and routing each JSON property to the matching BoundField. It writes by
 * walking the same map in insertion order. The naming strategy and excluder given to the
 * constructor decide the names and which fields take part.
 */
package com.google.gson.b.a;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of a class.
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Supplies the instance constructor used in create and is passed along when a field's
     * JsonAdapter annotation is resolved.
     */
    private final ConstructorConstructor constructorConstructor;
    /**
     * Turns a field into its JSON name when the field has no SerializedName annotation.
     */
    private final FieldNamingStrategy fieldNamingStrategy;
    /**
     * Decides, per field and per direction, whether a field is bound; see includeField.
     */
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
            FieldNamingStrategy fieldNamingStrategy, Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingStrategy = fieldNamingStrategy;
        this.excluder = excluder;
    }

    /**
     * Creates the binding for one field under one JSON name; getBoundFields calls it once per
     * name, so a field with alternate names gets several bindings sharing the same Field.
     */
    private BoundField createBoundField(
            final Gson context, final Field field, final String name,
            final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // Checked against the field's resolved type so that read can tell when a JSON null must
        // not be stored.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());

        return new BoundField(name, serialize, deserialize) {
            // Resolved once, when the binding is created during create, not on each read or write.
            final TypeAdapter<?> typeAdapter = getFieldAdapter(context, field, fieldType);
            @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
            @Override void write(JsonWriter writer, Object value)
                    throws IOException, IllegalAccessException {
                // An IllegalAccessException from field.get propagates to Adapter.write, which
                // turns it into an AssertionError.
                Object fieldValue = field.get(value);
                // The field adapter is wrapped together with the field's declared type before the
                // value is written; a new wrapper is made on every call.
                new TypeAdapterRuntimeTypeWrapper(
                        context, typeAdapter, fieldType.getType()).write(writer, fieldValue);
            }
            @Override void read(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                // The adapter consumes exactly one JSON value, including a JSON null.
                Object fieldValue = typeAdapter.read(reader);
                // A null result is stored into reference fields but skipped for primitive fields,
                // so a JSON null for an int field leaves whatever value the constructed instance
                // already had instead of failing in Field.set.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }
            @Override public boolean writeField(Object value) throws IOException, IllegalAccessException {
                // True only when the binding is marked for serialization and the field does not
                // hold the very object being written, so a field pointing back to its owner is
                // left out of the output.
                return this.serialized && field.get(value) != value;
            }
        };
    }

    /**
     * Returns the type adapter for {@code field}. It first looks for a type adapter specified
     * using {@link JsonAdapter}, and if not found, uses a registered type adapter.
     */
    private TypeAdapter<?> getFieldAdapter(Gson context, Field field, TypeToken<?> fieldType) {
        // An adapter from the annotation takes priority; if none is present, or getTypeAdapter
        // returns null, the adapter comes from the context.
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter<?> adapter;
        if (annotation == null
                || (adapter = JsonAdapterAnnotationTypeAdapterFactory.getTypeAdapter(
                        constructorConstructor, context, fieldType, annotation)) == null) {
            adapter = context.getAdapter(fieldType);
        }
        return adapter;
    }

    /**
     * Returns the JSON names of {@code field}: the annotated name and its alternates, or the
     * translated field name if no name annotation is present.
     */
    static List<String> getFieldNames(FieldNamingStrategy fieldNamingStrategy, Field field) {
        // Only the annotation on the field itself is consulted; value and alternate are used as
        // written, with no naming strategy applied.
        SerializedName annotation = field.getAnnotation(SerializedName.class);
        List<String> fieldNames = new LinkedList<String>();

        if (annotation == null) {
            fieldNames.add(fieldNamingStrategy.translateName(field));

        } else {
            // The primary name goes first; getBoundFields relies on index 0 being the only name
            // used for writing.
            fieldNames.add(annotation.value());
            for (String name : annotation.alternate()) {
                fieldNames.add(name);
            }
        }
        return fieldNames;
    }
    /**
     * Instance shortcut that applies this factory's naming strategy.
     */
    private List<String> getFieldNames(Field field) {
        return getFieldNames(fieldNamingStrategy, field);
    }

    private Map<String, BoundField> getBoundFields(Gson context,
                               TypeToken<?> typeToken, Class<?> raw) {
        // LinkedHashMap keeps insertion order, which becomes the write order: the subclass's
        // fields first, then each superclass's, each class in the order getDeclaredFields returns
        // them.
        Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        // Interfaces have no instance fields to bind, so they get an empty map and the adapter
        // skips every property on read and writes an empty object.
        if (raw.isInterface()) {
            return result;
        }

        // Kept from the starting type so the duplicate-name message names the class being adapted
        // even while the loop walks superclasses.
        Type declaredType = typeToken.getType();
        // Walks up the hierarchy and stops at Object, whose fields are never bound.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = includeField(field, true);
                boolean deserialize = includeField(field, false);
                // A field excluded in both directions gets no binding; one excluded in only one
                // direction is still bound with the other flag set.
                if (!serialize && !deserialize) {
                    continue;
                }
                // Needed so private fields can be read and set through reflection.
                field.setAccessible(true);
                // Resolves type variables against the current resolved type token; for class
                // Box<T> { T item; } adapted as Box<String>, item resolves to String.
                Type fieldType = $Gson$Types.resolve(typeToken.getType(), raw, field.getGenericType());

                List<String> fieldNames = getFieldNames(field);
                BoundField previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    // Only the primary name is written; alternates are bound for reading only. For
                    // @SerializedName(value = "a", alternate = {"b"}) the map gets "a" for both
                    // directions and "b" for deserialization only.
                    if (i != 0) serialize = false;
                    BoundField boundField = createBoundField(context, field, name,
                            TypeToken.get(fieldType), serialize, deserialize);
                    // put returns any binding already under this name, from an earlier field of
                    // this class or of a subclass.
                    BoundField replaced = result.put(name, boundField);
                    // Keeps the first collision found among this field's names.
                    if (previous == null) previous = replaced;
                }
                // Two fields mapping to one JSON name are rejected; this also fires when a
                // superclass field shares a name with a subclass field, or when an alternate name
                // matches another field's name.
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.name);
                }
            }
            // Moves to the superclass, resolving its generic arguments against the current type so
            // inherited fields see concrete types.
            typeToken = TypeToken.get($Gson$Types.resolve(typeToken.getType(), raw, raw.getGenericSuperclass()));
            raw = typeToken.getRawType();
        }
        return result;
    }

    /**
     * Returns true if the excluder excludes neither the field's type nor the field itself.
     */
    static boolean includeField(Field field, boolean serialize, Excluder excluder) {
        return !excluder.excludeClass(field.getType(), serialize)
                && !excluder.excludeField(field, serialize);
    }

    /**
     * Builds the bound-field map here, so every field adapter is looked up when this adapter is
     * created.
     */
    @Override public <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();

        // Primitive classes such as int.class are not assignable to Object; returning null tells
        // Gson this factory does not handle the type.
        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        ObjectConstructor<T> constructor = constructorConstructor.get(type);
        return new Adapter<T>(constructor, getBoundFields(context, type, raw));
    }

    /**
     * Applies this factory's excluder; serialize selects which direction is checked.
     */
    public boolean includeField(Field field, boolean serialize) {
        return includeField(field, serialize, excluder);
    }

    /**
     * Binds a field to a particular JSON name. Fields may be bound for
     * serialization, deserialization, or both.
     */
    static abstract class BoundField {
        /**
         * The JSON property name; serialized and deserialized say in which directions the binding
         * applies.
         */
        final String name;
        final boolean serialized;
        final boolean deserialized;

        protected BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        /**
         * Read this field value from the source, and append its JSON value to the
         * writer
         */
        abstract void write(JsonWriter writer, Object target)
                throws IOException, IllegalAccessException;

        /**
         * Decides whether Adapter.write emits this binding for the given object.
         */
        abstract boolean writeField(Object source) throws IOException, IllegalAccessException;

        /**
         * Reads the next JSON value from the reader into this field of {@code value}.
         */
        abstract void read(JsonReader reader, Object value)
                throws IOException, IllegalAccessException;
    }

    /**
     * Reads and writes objects of one class through the name-to-binding map built by
     * getBoundFields.
     */
    public static final class Adapter<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> constructor;
        private final Map<String, BoundField> boundFields;

        private Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override public T read(JsonReader reader) throws IOException {
            // A JSON null yields a null result without constructing an instance.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            // The instance is created before any property is read, so fields absent from the JSON
            // keep whatever the constructor gave them.
            T instance = constructor.construct();

            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    BoundField field = boundFields.get(name);
                    // Unknown names and write-only bindings are skipped; if a name appears twice
                    // in the JSON, the later value is read last and wins.
                    if (field == null || !field.deserialized) {
                        reader.skipValue();
                    } else {
                        field.read(reader, instance);
                    }
                }
            } catch (IllegalStateException e) {
                // State errors from the reader, such as a property where an object was expected,
                // surface as syntax errors.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                // Fields were made accessible in getBoundFields, so an access failure is treated
                // as impossible.
                throw new AssertionError(e);
            }
            reader.endObject();
            return instance;
        }

        @Override public void write(JsonWriter out, T value) throws IOException {
            // A null object is written as JSON null rather than as an empty object.
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            try {
                for (BoundField boundField : boundFields.values()) {
                    // Bindings with serialized false, which includes every alternate name, are
                    // skipped here.
                    if (boundField.writeField(value)) {
                        out.name(boundField.name);
                        boundField.write(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
