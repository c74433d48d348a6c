package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for Gson's package-private @JsonAdapter lookup (not public in Gson): builds the adapter
 * named by the annotation, a TypeAdapter or a TypeAdapterFactory.
 */
final class JsonAdapterAnnotationTypeAdapterFactory {
    static TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructorConstructor,
            Gson context, TypeToken<?> type, JsonAdapter annotation) {
        Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();
        TypeAdapter<?> adapter;
        if (instance instanceof TypeAdapter) {
            adapter = (TypeAdapter<?>) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            adapter = ((TypeAdapterFactory) instance).create(context, type);
        } else {
            // A JsonSerializer or JsonDeserializer named by @JsonAdapter ends up here and is
            // rejected, unlike Gson, which wraps it in a tree-based adapter.
            throw new IllegalArgumentException("@JsonAdapter value must be a TypeAdapter or a "
                    + "TypeAdapterFactory: " + annotation.value().getName());
        }
        return adapter != null && annotation.nullSafe() ? adapter.nullSafe() : adapter;
    }
}
