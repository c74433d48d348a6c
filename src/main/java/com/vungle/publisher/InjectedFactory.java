/*
 * Factory that builds a fresh InjectedModel.Item on every get() call and runs the supplied
 * MembersInjector on it before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class InjectedFactory implements Factory
{

	private final MembersInjector<InjectedModel.Item> injector;

	private InjectedFactory(MembersInjector<InjectedModel.Item> injector)
	{
		// Checked only when assertions are enabled.
		assert injector != null;
		this.injector = injector;
	}

	public static Factory<InjectedModel.Item> create(MembersInjector<InjectedModel.Item> injector)
	{
		return new InjectedFactory(injector);
	}

	@Override
	public final Object get()
	{
		return MembersInjectors.injectMembers(injector, new InjectedModel.Item());
	}

}
