/*
 * Checks two dagger.internal helpers. DelegateFactory refuses a get before any provider is set,
 * refuses a null provider and refuses a second provider. MembersInjectors.injectMembers returns
 * the very instance it injects, and the noOp injector injects nothing yet rejects null.
 */
package dagger.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import dagger.MembersInjector;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DelegateFactoryTest {

    @Test
    public void handsOnOnceSetAndRefusesMisuse() {
        DelegateFactory<String> factory = new DelegateFactory<>();
        // This get must come before any provider is set, since afterwards it would succeed.
        assertThrows(IllegalStateException.class, factory::get);
        assertThrows(IllegalArgumentException.class, () -> factory.setDelegatedProvider(null));
        factory.setDelegatedProvider(() -> "value");
        assertEquals("value", factory.get());
        assertThrows(IllegalStateException.class, () -> factory.setDelegatedProvider(() -> "other"));
    }

    @Test
    public void injectorsInjectAndReturnTheInstance() {
        List<Object> injected = new ArrayList<>();
        MembersInjector<Object> injector = injected::add;
        Object instance = new Object();
        assertSame(instance, MembersInjectors.injectMembers(injector, instance));
        // Exactly one add shows the injector ran once for the call.
        assertEquals(1, injected.size());
        assertSame(instance, MembersInjectors.injectMembers(MembersInjectors.noOp(), instance));
        assertThrows(NullPointerException.class,
                () -> MembersInjectors.<Object>noOp().injectMembers(null));
    }
}
