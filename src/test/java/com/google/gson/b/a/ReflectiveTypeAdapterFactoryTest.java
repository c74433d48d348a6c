/*
 * Checks the reflective type adapter factory registered on a Gson with identity field naming and
 * the default excluder. One test round-trips a plain class, one reads an alternate JSON name and
 * null for a primitive, and one expects two fields that share a JSON name to be rejected.
 */
package com.google.gson.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;

import java.util.Collections;

import org.junit.Test;

public class ReflectiveTypeAdapterFactoryTest {

    static class Plain {
        int x = 7;
        @SerializedName(value = "n", alternate = "num") int count;
    }

    static class Clash {
        int a;
        @SerializedName("a") int b;
    }

    /**
     * An empty instance-creator map makes the factory build objects through their own
     * constructors, so field initializers such as x = 7 run.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(
            new ReflectiveTypeAdapterFactory(new ConstructorConstructor(Collections.emptyMap()),
                    FieldNamingPolicy.IDENTITY, Excluder.DEFAULT)).create();

    @Test public void roundTripsAPlainClass() {
        Plain p = new Plain();
        p.x = 3;
        p.count = 4;
        String json = gson.toJson(p);
        // Identity naming keeps the plain field as "x", while count is written under its primary
        // serialized name "n" and not under "num".
        assertEquals("{\"x\":3,\"n\":4}", json);
        Plain back = gson.fromJson(json, Plain.class);
        assertEquals(3, back.x);
        assertEquals(4, back.count);
    }

    @Test public void readsAnAlternateNameAndKeepsAPrimitiveOnNull() {
        // "num" is accepted only when reading. The null for the primitive x is skipped, so x keeps
        // the 7 its initializer set.
        Plain p = gson.fromJson("{\"x\":null,\"num\":5}", Plain.class);
        assertEquals(7, p.x);
        assertEquals(5, p.count);
    }

    @Test public void twoFieldsWithOneJsonNameFail() {
        // Both a and b map to the JSON name "a". The failure comes when the class's adapter is
        // built, which here happens inside toJson.
        assertThrows(IllegalArgumentException.class, () -> gson.toJson(new Clash()));
    }
}
