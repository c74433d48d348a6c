package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Stand-in for Gson's package-private runtime-type wrapper (not public in Gson): reads with the
 * field's adapter, and writes with the adapter for the value's runtime class when that class is
 * more specific than the declared type.
 */
final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
    private final Gson context;
    private final TypeAdapter<T> delegate;
    private final Type type;

    TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @SuppressWarnings("unchecked")
    @Override public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> adapter = delegate;
        // A type variable says nothing of the value; a declared class is refined by a subclass only
        // (a primitive's boxed value is no refinement).
        if (value != null && value.getClass() != type && (type instanceof TypeVariable
                || type instanceof Class && ((Class<?>) type).isAssignableFrom(value.getClass()))) {
            TypeAdapter<T> runtime = (TypeAdapter<T>) context.getAdapter(value.getClass());
            // A reflective adapter for the runtime class yields to one registered for the declared type.
            if (!(runtime instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                adapter = runtime;
            }
        }
        adapter.write(out, value);
    }
}
