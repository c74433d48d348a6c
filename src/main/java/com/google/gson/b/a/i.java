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
public final class i implements TypeAdapterFactory {
    private final ConstructorConstructor a;
    private final FieldNamingStrategy b;
    private final Excluder c;

    public i(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingStrategy, Excluder excluder) {
        this.a = constructorConstructor;
        this.b = fieldNamingStrategy;
        this.c = excluder;
    }

    private b_2 a(
            final Gson context, final Field field, final String name,
            final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // Primitive fields are recorded here so that a JSON null read into them is never stored.
        final boolean isPrimitive = Primitives.isPrimitive((Type) fieldType.getRawType());

        return new b_2(name, serialize, deserialize) {
            // Resolved once when the bound field is created, then reused for every read and write.
            final TypeAdapter<?> a = i.this.a(context, field, fieldType);
            @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
            @Override void a(JsonWriter writer, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                l t = new l(
                        context, a, fieldType.getType());
                t.write(writer, fieldValue);
            }
            @Override void a(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = a.read(reader);
                // A null for a primitive field leaves the field untouched, keeping its current
                // value.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }
            @Override public boolean a(Object value) throws IOException, IllegalAccessException {
                // Only serialized bindings are written. A field holding a reference to its own
                // owner object is skipped, so that direct self-reference is not written
                // recursively.
                return this.h && field.get(value) != value;
            }
        };
    }

    /**
     * Returns the type adapter for {@code field}. It first looks for a type adapter specified
     * using {@link JsonAdapter}, and if not found, uses a registered type adapter.
     */
    private TypeAdapter<?> a(Gson context, Field field, TypeToken<?> fieldType) {
        // An adapter from the annotation takes priority; if none is present, or d.a returns null,
        // the adapter comes from the context.
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        TypeAdapter<?> adapter;
        if (annotation == null
                || (adapter = d.a(a, context, fieldType, annotation)) == null) {
            adapter = context.getAdapter(fieldType);
        }
        return adapter;
    }

    /**
     * Returns the JSON names of {@code field}: the annotated name and its alternates, or the
     * translated field name if no name annotation is present.
     */
    static List<String> a(FieldNamingStrategy fieldNamingStrategy, Field field) {
        SerializedName annotation = field.getAnnotation(SerializedName.class);
        List<String> fieldNames = new LinkedList<String>();

        // The primary name is always at index 0. The caller serializes only that entry, so this
        // order must be kept.
        if (annotation == null) {
            fieldNames.add(fieldNamingStrategy.translateName(field));

        } else {
            fieldNames.add(annotation.value());
            for (String name : annotation.alternate()) {
                fieldNames.add(name);
            }
        }
        return fieldNames;
    }
    private List<String> a(Field field) {
        return a(b, field);
    }

    private Map<String, b_2> a(Gson context,
                               TypeToken<?> typeToken, Class<?> raw) {
        Map<String, b_2> result = new LinkedHashMap<String, b_2>();
        // Interfaces have no instance fields to bind, so they get an empty map.
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = typeToken.getType();
        // Walks from the declared class up the superclass chain. The map is shared across levels,
        // so a name clash between a subclass and a superclass also fails.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                // These results become the serialize and deserialize flags; a field with neither
                // is not bound.
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                // Needed so private fields can be read and written later; the adapter treats any
                // IllegalAccessException after this as impossible.
                field.setAccessible(true);
                // Resolves type variables in the field against the concrete type being walked.
                Type fieldType = $Gson$Types.resolve(typeToken.getType(), raw, field.getGenericType());

                List<String> fieldNames = a(field);
                b_2 previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    // Alternate names are only accepted on read; only the primary name is written.
                    if (i != 0) serialize = false;
                    b_2 boundField = a(context, field, name,
                            TypeToken.get(fieldType), serialize, deserialize);
                    b_2 replaced = result.put(name, boundField);
                    // Remembers the first clash, but every name is still registered before the
                    // check below throws.
                    if (previous == null) previous = replaced;
                }
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.g);
                }
            }
            // The superclass type is resolved against the current type so inherited generic fields
            // get concrete types.
            typeToken = TypeToken.get($Gson$Types.resolve(typeToken.getType(), raw, raw.getGenericSuperclass()));
            raw = typeToken.getRawType();
        }
        return result;
    }

    /**
     * Returns true if the excluder excludes neither the field's type nor the field itself.
     */
    static boolean a(Field field, boolean transientOrSynthetic, Excluder excluder) {
        return !excluder.excludeClass(field.getType(), transientOrSynthetic)
                && !excluder.excludeField(field, transientOrSynthetic);
    }

    @Override public <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();

        // False only for primitive classes, which this factory does not handle.
        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        // The constructor is looked up once per type, not once per read.
        ObjectConstructor<T> constructor = a.get(type);
        return new a_2<T>(constructor, a(context, type, raw));
    }

    public boolean a(Field field, boolean transientOrSynthetic) {
        return a(field, transientOrSynthetic, c);
    }

    /**
     * Binds a field to a particular JSON name. Fields may be bound for
     * serialization, deserialization, or both.
     */
    static abstract class b_2 {
        final String g;
        final boolean h;
        final boolean i_2;

        protected b_2(String name, boolean serialized, boolean deserialized) {
            this.g = name;
            this.h = serialized;
            this.i_2 = deserialized;
        }

        /**
         * Read this field value from the source, and append its JSON value to the
         * writer
         */
        abstract void a(JsonWriter writer, Object target)
                throws IOException, IllegalAccessException;

        abstract boolean a(Object source) throws IOException, IllegalAccessException;

        /**
         * Reads the next JSON value from the reader into this field of {@code value}.
         */
        abstract void a(JsonReader reader, Object value)
                throws IOException, IllegalAccessException;
    }

    public static final class a_2<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> a;
        private final Map<String, b_2> b;

        private a_2(ObjectConstructor<T> constructor, Map<String, b_2> boundFields) {
            this.a = constructor;
            this.b = boundFields;
        }

        @Override public T read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            T instance = a.construct();

            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    b_2 field = b.get(name);
                    // Unknown names and names bound only for writing are skipped without error.
                    if (field == null || !field.i_2) {
                        reader.skipValue();
                    } else {
                        field.a(reader, instance);
                    }
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            // Called only after every member has been consumed.
            reader.endObject();
            return instance;
        }

        @Override public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            try {
                // Fields are written in map order: subclass fields before superclass fields, each
                // in declared order.
                for (b_2 boundField : b.values()) {
                    if (boundField.a(value)) {
                        out.name(boundField.g);
                        boundField.a(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
