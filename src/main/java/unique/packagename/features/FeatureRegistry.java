/*
 * Holds one lazily created registry whose services are built once, in field initialisers, when the
 * registry is constructed. As a result, every caller of getInstance gets the same balance, rate
 * and geolocation objects.
 */
package unique.packagename.features;

import unique.packagename.activation.ActivationCallback;
import unique.packagename.activation.ActivationCallbackImpl;
import unique.packagename.features.balance.BalanceManager;
import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.features.geolocation.GeoUtils;
import unique.packagename.features.rate.RateService;
import unique.packagename.features.rate.RateServiceImpl;
import unique.packagename.features.ratelistener.RateCallback;

/**
 * Singleton registry of the app's plugin functions. It's used to access
 * the default balance provider, rate service and geolocation helper.
 */
public class FeatureRegistry implements FeatureProvider {
	private static FeatureProvider instance=null;
	public static FeatureProvider getInstance()
	{
		// Locking the class object stops two racing threads from each constructing a registry; the
		// check sits inside the lock, so every call takes it.
		synchronized (FeatureRegistry.class) {
			if (instance == null)
				instance = new FeatureRegistry();
		}
		return instance;
	}

	/**
	 * Created with the registry, so getBalance returns this same object on every call.
	 */
	private BalanceProvider balance = new BalanceManager();
	private RateService history = new RateServiceImpl();
	@SuppressWarnings("unused")
	private RateCallback secondary = null;
	@SuppressWarnings("unused")
	private ActivationCallback activation = new ActivationCallbackImpl();
	private GeoUtils geolocation = new GeoUtils();

	/**
	 * Private, so getInstance is the only way to obtain a registry.
	 */
	private FeatureRegistry() {
	}

	@Override
	public GeoUtils getGeolocation() {
		return this.geolocation;
	}

	@Override
	public BalanceProvider getBalance() {
		return balance;
	}

	@Override
	public RateService getHistory() {
		return this.history;
	}

}
