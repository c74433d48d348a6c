/*
 * Binds a BaseClient to an Activity and passes its offerwall callbacks to registered listeners.
 * Instances come from create, which sets the Activity before initialization. Open, close and
 * incoming messages first run the BaseClient handler, then notify each listener in registration
 * order. Balance messages are posted to the Activity's UI thread.
 */
package com.obrorio.android.offerwall;

import android.app.Activity;

import com.obrorio.android.BaseClient;

import java.util.ArrayList;
import java.util.List;

public class OfferwallController extends BaseClient
{
	protected Activity activity = null;
	/**
	 * Duplicates are kept, so a listener added twice is notified twice.
	 */
	private final List<OfferwallListener> listeners = new ArrayList<OfferwallListener>();


	/**
	 * Creates a new client associated with the given Activity.
	 * The Activity is not checked for null.
	 */
	public static OfferwallController create(Activity parent)
	{
		OfferwallController client = BaseClient.newInstance(OfferwallController.class);
		// Assigned before initialize() so that getActivity() already returns the parent while
		// initialization runs.
		client.activity = parent;
		client.initialize();

		return client;
	}

	public void addListener(OfferwallListener listener)
	{
		this.listeners.add(listener);
	}

	@Override
	public void openOfferwall(String channelId)
	{
		super.openOfferwall(channelId);
	}

	@Override
	public void setParameter(String key, String value)
	{
		super.setParameter(key, value);
	}

	@Override
	protected Activity getActivity()
	{
		return activity;
	}

	@Override
	public String getIdentifier()
	{
		return super.getIdentifier();
	}

	@Override
	public void setIdentifier(String identifier)
	{
		super.setIdentifier(identifier);
	}

	@Override
	public void handleOfferwallClose(String channelId)
	{
		super.handleOfferwallClose(channelId);
		if (this.listeners != null)
		{
			// a positive balance means the offerwall closed with new currency
			boolean new_currency = getBalance(getChannel(channelId)) > 0;
			// The balance is read once before the loop, so every listener gets the same kind of
			// close callback.
			for (OfferwallListener listener : this.listeners)
			{
				if (new_currency)
				{
					listener.onOfferwallCloseWithBalance(channelId);
				}
				else
				{
					listener.onOfferwallClose(channelId);
				}
			}
		}
	}

	@Override
	public String getVersion()
	{
		// If super returns "1.2", this yields "sdk.1.2".
		return "sdk." + super.getVersion();
	}

	@Override
	public void handleOfferwallOpen(String channelId)
	{
		super.handleOfferwallOpen(channelId);
		if (this.listeners != null)
		{
			for (OfferwallListener listener : this.listeners)
			{
				listener.onOfferwallOpen(channelId);
			}
		}
	}

	@Override
	public void update()
	{
		super.update();
	}

	@Override
	protected void handleMessage(final String message)
	{
		super.handleMessage(message);

		// Formatted once and shared by every listener's posted callback.
		final String msg = formatMessage(message);
		if (this.listeners != null)
		{
			for (final OfferwallListener listener : this.listeners)
			{
				// runOnUiThread runs the callback at once when already on the UI thread and
				// otherwise queues it. getActivity() must be non-null here.
				getActivity().runOnUiThread(new Runnable()
				{
					public void run()
					{
						listener.onBalanceUpdate(msg);
					}
				});

			}
		}
	}

	@Override
	public int getInt(String key)
	{
		return super.getInt(key);
	}

	@Override
	public boolean getBoolean(String key)
	{
		return super.getBoolean(key);
	}

	@Override
	public void prepare(String channelId)
	{
		super.prepare(channelId);
	}

	/**
	 * The default handlers reduce each callback to an onEvent name, so a subclass may override
	 * only onEvent.
	 */
	public abstract static class OfferwallListener
	{
		// offerwall opened
		public void onOfferwallOpen(String channelId)
		{
			onEvent("offerwall_open");
		}

		// offerwall closed
		public void onOfferwallClose(String channelId)
		{
			onEvent("offerwall_close");
		}

		// offerwall closed with a balance update
		public void onOfferwallCloseWithBalance(String channelId)
		{
			// By default onEvent receives "balance_update" then "offerwall_close". onBalanceUpdate
			// gets the channel id here, not a formatted message.
			onBalanceUpdate(channelId);
			onOfferwallClose(channelId);
		}

		// balance updated
		public void onBalanceUpdate(String msg)
		{
			onEvent("balance_update");
		}

		// receives the event name from the default handlers above
		@Deprecated
		public void onEvent(String msg) {}
	}

}
