package dagger.internal;

import dagger.MembersInjector;

public final class MembersInjectors
{

	/**
	 * 
	 * @param <T>
	 *            type of object being injected
	 * @return an injector that only checks the instance for null
	 */
	public static <T> MembersInjector<T> noOp()
	{
		// One shared instance serves every T because it only checks for null and never touches
		// members.
		return (MembersInjector<T>) NoOpMembersInjector.INSTANCE;
	}

	/**
	 * Returns the same instance so the call can be used inline.
	 */
	public static <T> T injectMembers(MembersInjector<T> injector, T instance)
	{
		injector.injectMembers(instance);
		return instance;
	}

	/**
	 * An enum gives a single instance per class loader and stays one through serialization.
	 */
	private static enum NoOpMembersInjector implements MembersInjector<Object>
	{
		INSTANCE;

		@Override
		public void injectMembers(Object instance)
		{
			// Fails on null even though nothing is injected.
			Preconditions.checkNotNull(instance);
		}
	}
}
