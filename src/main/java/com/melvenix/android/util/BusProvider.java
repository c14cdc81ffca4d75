/*
 * Holds process-wide Otto event buses, plus static wrappers for the shared one. getInstance lazily
 * builds a single AndroidBus that accepts calls from any thread, and its postOnMain delivers
 * events on the main thread. getBusInAny returns a separate plain Bus, so subscribers on one bus
 * never see events posted to the other.
 */
package com.melvenix.android.util;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {

	private static AndroidBus bus = null;

	public static synchronized AndroidBus getInstance() {
		if (bus == null) {
			bus = new AndroidBus(ThreadEnforcer.ANY);
		}
		return bus;
	}

	private static Bus BUS_IN_ANY = null;

	public static Bus getBusInAny() {
		if (BUS_IN_ANY == null) {
			BUS_IN_ANY = new Bus(ThreadEnforcer.ANY);
		}
		return BUS_IN_ANY;
	}

	private BusProvider() {
	}

	public static class AndroidBus extends Bus {
		private final Handler mainThread = new Handler(Looper.getMainLooper());

		public AndroidBus() {
		}

		public AndroidBus(ThreadEnforcer enforcer) {
			super(enforcer);
		}

		public AndroidBus(ThreadEnforcer enforcer, String identifier) {
			super(enforcer, identifier);
		}

		public AndroidBus(String identifier) {
			super(identifier);
		}

		public void postOnMain(final Object event) {
			// On the main looper the event is delivered at once. From any other thread it is
			// queued to the main handler, so delivery happens after the caller returns.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				super.post(event);
			} else {
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						post(event);
					}
				});
			}
		}
	}

	public static void postOnMain(Object event) {
		try {
			getInstance().postOnMain(event);
		} catch (Exception e) {
			LogUtil.i(e.getMessage());
		}
	}

	/**
	 * These wrappers catch every exception. Otto throws when asked to unregister an object that is
	 * not registered; here that is only logged, and register drops its failures silently.
	 */
	public static void unregister(Object obj) {
		try {
			getInstance().unregister(obj);
		} catch (Exception e) {
			KLog.d("BusProvider", e.getMessage());
		}
	}

	public static void register(Object obj) {
		try {
			getInstance().register(obj);
		} catch (Exception e) {
		}
	}

	public static void post(Object obj) {
		try {
			getInstance().post(obj);
		} catch (Exception e) {
			KLog.d("BusProvider", e.getMessage());
		}
	}

}
