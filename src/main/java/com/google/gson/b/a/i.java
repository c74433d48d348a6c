package com.google.gson.b.a;

import com.google.gson.q;
import com.google.gson.s;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.t;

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
public final class i implements t {
    private final com.google.gson.b.c_2 a;
    private final com.google.gson.d b;
    private final com.google.gson.b.d c;

    public i(com.google.gson.b.c_2 constructorConstructor, com.google.gson.d fieldNamingStrategy, com.google.gson.b.d excluder) {
        this.a = constructorConstructor;
        this.b = fieldNamingStrategy;
        this.c = excluder;
    }

    private b_2 a(
            final com.google.gson.e context, final Field field, final String name,
            final com.google.gson.c.a_2<?> fieldType, boolean serialize, boolean deserialize) {
        // Primitive fields are recorded here so that a JSON null read into them is never stored.
        final boolean isPrimitive = com.google.gson.b.i.a((Type) fieldType.getRawType());

        return new b_2(name, serialize, deserialize) {
            // Resolved once when the bound field is created, then reused for every read and write.
            final s<?> a = i.this.a(context, field, fieldType);
            @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
            @Override void a(JsonWriter writer, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                l t = new l(
                        context, a, fieldType.getType());
                t.a(writer, fieldValue);
            }
            @Override void a(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = a.b(reader);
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
     * using {@link com.google.gson.a.b_2}, and if not found, uses a registered type adapter.
     */
    private s<?> a(com.google.gson.e context, Field field, com.google.gson.c.a_2<?> fieldType) {
        // An adapter from the annotation takes priority; if none is present, or d.a returns null,
        // the adapter comes from the context.
        com.google.gson.a.b_2 annotation = field.getAnnotation(com.google.gson.a.b_2.class);
        s<?> adapter;
        if (annotation == null
                || (adapter = d.a(a, context, fieldType, annotation)) == null) {
            adapter = context.a(fieldType);
        }
        return adapter;
    }

    /**
     * Returns the JSON names of {@code field}: the annotated name and its alternates, or the
     * translated field name if no name annotation is present.
     */
    static List<String> a(com.google.gson.d fieldNamingStrategy, Field field) {
        com.google.gson.a.c_2 annotation = field.getAnnotation(com.google.gson.a.c_2.class);
        List<String> fieldNames = new LinkedList<String>();

        // The primary name is always at index 0. The caller serializes only that entry, so this
        // order must be kept.
        if (annotation == null) {
            fieldNames.add(fieldNamingStrategy.a(field));

        } else {
            fieldNames.add(annotation.a());
            for (String name : annotation.b()) {
                fieldNames.add(name);
            }
        }
        return fieldNames;
    }
    private List<String> a(Field field) {
        return a(b, field);
    }

    private Map<String, b_2> a(com.google.gson.e context,
                               com.google.gson.c.a_2<?> typeToken, Class<?> raw) {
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
                Type fieldType = com.google.gson.b.b_2.a(typeToken.getType(), raw, field.getGenericType());

                List<String> fieldNames = a(field);
                b_2 previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    // Alternate names are only accepted on read; only the primary name is written.
                    if (i != 0) serialize = false;
                    b_2 boundField = a(context, field, name,
                            com.google.gson.c.a_2.get(fieldType), serialize, deserialize);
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
            typeToken = com.google.gson.c.a_2.get(com.google.gson.b.b_2.a(typeToken.getType(), raw, raw.getGenericSuperclass()));
            raw = typeToken.getRawType();
        }
        return result;
    }

    /**
     * Returns true if the excluder excludes neither the field's type nor the field itself.
     */
    static boolean a(Field field, boolean transientOrSynthetic, com.google.gson.b.d excluder) {
        return !excluder.a(field.getType(), transientOrSynthetic)
                && !excluder.a(field, transientOrSynthetic);
    }

    @Override public <T> s<T> a(com.google.gson.e context, com.google.gson.c.a_2<T> type) {
        Class<? super T> raw = type.getRawType();

        // False only for primitive classes, which this factory does not handle.
        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        // The constructor is looked up once per type, not once per read.
        com.google.gson.b.h<T> constructor = a.a(type);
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

    public static final class a_2<T> extends s<T> {
        private final com.google.gson.b.h<T> a;
        private final Map<String, b_2> b;

        private a_2(com.google.gson.b.h<T> constructor, Map<String, b_2> boundFields) {
            this.a = constructor;
            this.b = boundFields;
        }

        @Override public T b(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            T instance = a.a();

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
                throw new q(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            // Called only after every member has been consumed.
            reader.endObject();
            return instance;
        }

        @Override public void a(JsonWriter out, T value) throws IOException {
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
