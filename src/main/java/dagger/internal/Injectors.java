package dagger.internal;

import dagger.MembersInjector;

public final class Injectors
{

	/**
	 * 
	 * @param <T>
	 *            type of object being injected
	 * @return an injector that only checks the instance for null
	 */
	public static <T> MembersInjector<T> noOpInjector()
	{
		// One shared instance serves every T because it only checks for null and never touches
		// members.
		return (MembersInjector<T>) NoOpInjector.INSTANCE;
	}

	public static <T> T inject(MembersInjector<T> injector, T instance)
	{
		injector.injectMembers(instance);
		return instance;
	}

	private static enum NoOpInjector implements MembersInjector<Object>
	{
		INSTANCE;

		@Override
		public void injectMembers(Object instance)
		{
			Preconditions.checkNotNull(instance);
		}
	}
}
