/*
 * Checks that the factory built by InjectedFactory.create hands out a distinct item on each get
 * and passes every item it makes to the injector it was given.
 */
package com.vungle.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import dagger.internal.Factory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class InjectedFactoryTest {

    @Test
    public void everyGetIsANewInjectedItem() {
        List<InjectedModel.Item> injected = new ArrayList<>();
        Factory<InjectedModel.Item> factory = InjectedFactory.create(injected::add);
        InjectedModel.Item first = factory.get();
        InjectedModel.Item second = factory.get();
        assertNotSame(first, second);
        // List equality also proves the order and that nothing else was injected.
        assertEquals(List.of(first, second), injected);
    }
}
