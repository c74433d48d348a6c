/*
 * Provider placeholder that forwards get() to a Provider supplied later, exactly once. Calling
 * get() before setDelegatedProvider, or setting it twice, throws IllegalStateException.
 */
package dagger.internal;

import javax.inject.Provider;

/**
 * 
 * @param <T>
 *            Type of object to provide.
 */
public final class DelegateFactory<T> implements Factory<T>
{
	private Provider<T> provider;

	public void setDelegatedProvider(Provider<T> provider)
	{
		if (provider == null)
		{
			throw new IllegalArgumentException();
		}
		if (this.provider != null)
		{
			throw new IllegalStateException();
		}
		this.provider = provider;
	}

	@Override
	public T get()
	{
		if (provider == null)
		{
			throw new IllegalStateException();
		}
		return provider.get();
	}
}
