/*
 * Keeps one process-wide registry of modules and acts as a Module itself, so a single lifecycle
 * call fans out to all of them. getInstance fills the registry on first use, or again after
 * shutdown. It stores each module in a slot-keyed map for lookup and in a list that fixes
 * lifecycle order. init, onStart, onStop, onPause and onResume walk that list forward, skipping
 * disabled modules and reporting any exception so one failing module does not stop the rest;
 * shutdown walks a reversed copy that init prepares. The typed getters cast whatever sits in a
 * fixed slot.
 */
package com.cyvotia.app347272;

import android.content.Context;

import com.cyvotia.app347272.module.AdsModule;
import com.cyvotia.app347272.module.ConfigModule;
import com.cyvotia.app347272.module.ConnectionModule;
import com.cyvotia.app347272.module.ContentSwitcher;
import com.cyvotia.app347272.module.DatabaseManager;
import com.cyvotia.app347272.module.DisplayModule;
import com.cyvotia.app347272.module.FeedModule;
import com.cyvotia.app347272.module.FlurryModule;
import com.cyvotia.app347272.module.ImageCacheModule;
import com.cyvotia.app347272.module.MessageDispatcher;
import com.cyvotia.app347272.module.Module;
import com.cyvotia.app347272.module.PageRouter;
import com.cyvotia.app347272.module.SdkCompatModule;
import com.cyvotia.app347272.module.SessionModule;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.error.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AppComponentManager implements Module {

	/**
	 * Slot values are only map keys for lookup; lifecycle order comes from the sequence of
	 * registerComponent calls in getInstance, not from these numbers.
	 */
	public static int STATS_SLOT = 10;
	private static int DISPLAY_SLOT = 20;
	private static int CONFIG_SLOT = 30;
	private static int SDK_COMPAT_SLOT = 40;
	private static int IMAGE_CACHE_SLOT = 50;
	private static int MESSAGE_SLOT = 60;
	private static int PAGE_ROUTER_SLOT = 70;
	private static int ADS_SLOT = 80;
	private static int FLURRY_SLOT = 90;
	private static int CONTENT_SWITCHER_SLOT = 100;
	private static int SESSION_SLOT = 110;
	private static int CONNECTION_SLOT = 120;
	private static int DATABASE_SLOT = 130;
	private static int FEED_SLOT = 140;

	/**
	 * Created eagerly but empty; modules are added by the first getInstance call.
	 */
	private static AppComponentManager INSTANCE = new AppComponentManager();

	private Map<Integer, Module> components = new TreeMap<Integer, Module>();
	/**
	 * Order in which modules receive init, onStart, onStop, onPause and onResume.
	 */
	private List<Module> registrationOrder = Collections.synchronizedList(new LinkedList<Module>());
	/**
	 * Reverse of registrationOrder, rebuilt by each init and read only by shutdown.
	 */
	private List<Module> destroyOrder = Collections.synchronizedList(new LinkedList<Module>());

	/**
	 * Set once all modules are registered and cleared by shutdown, so the next getInstance
	 * registers fresh module instances.
	 */
	private boolean initialized = false;

	private AppComponentManager(){

	}

	public static AppComponentManager getInstance(){
		if (!INSTANCE.initialized){
			//register components
			// The order of these calls is the order modules get init and the start, stop, pause
			// and resume calls.
			INSTANCE.registerComponent(STATS_SLOT, new StatsModule());
			INSTANCE.registerComponent(DISPLAY_SLOT, new DisplayModule());
			INSTANCE.registerComponent(CONFIG_SLOT, new ConfigModule());
			INSTANCE.registerComponent(SDK_COMPAT_SLOT, new SdkCompatModule());
			INSTANCE.registerComponent(IMAGE_CACHE_SLOT, new ImageCacheModule());
			// Registered sixth although its slot number is 130, so DatabaseManager is initialized
			// before MessageDispatcher and every module registered after this line.
			INSTANCE.registerComponent(DATABASE_SLOT, new DatabaseManager());
			INSTANCE.registerComponent(MESSAGE_SLOT, new MessageDispatcher());
			INSTANCE.registerComponent(PAGE_ROUTER_SLOT, new PageRouter());
			INSTANCE.registerComponent(ADS_SLOT, new AdsModule());
            INSTANCE.registerComponent(FLURRY_SLOT, new FlurryModule());
            INSTANCE.registerComponent(CONTENT_SWITCHER_SLOT, new ContentSwitcher());
            INSTANCE.registerComponent(SESSION_SLOT, new SessionModule());
            INSTANCE.registerComponent(CONNECTION_SLOT, new ConnectionModule());
            INSTANCE.registerComponent(FEED_SLOT, new FeedModule());

			INSTANCE.initialized = true;
		}


		return INSTANCE;
	}

	@Override
	public final boolean isEnabled(){ return true; }

	/*
	 * Provides direct access to these components, used as a convenience so clients do not need to remember the assigned slot number.
	 */
	public final StatsModule getStatsModule(){ return (StatsModule) getComponent(STATS_SLOT); }
	/**
	 * Each getter returns null when its slot is empty, for example after shutdown until
	 * getInstance runs again; a slot holding a different type makes the cast throw
	 * ClassCastException.
	 */
	public final DisplayModule getDisplayModule(){ return (DisplayModule) getComponent(DISPLAY_SLOT); }
	public final ConfigModule getConfigModule(){ return (ConfigModule) getComponent(CONFIG_SLOT); }
	public final SdkCompatModule getSdkCompatModule(){ return (SdkCompatModule) getComponent(SDK_COMPAT_SLOT); }
	public final ImageCacheModule getImageCacheModule(){ return (ImageCacheModule) getComponent(IMAGE_CACHE_SLOT); }
	public final MessageDispatcher getMessageDispatcher(){ return (MessageDispatcher) getComponent(MESSAGE_SLOT); }
	public final PageRouter getPageRouter(){ return (PageRouter) getComponent(PAGE_ROUTER_SLOT); }
	public final AdsModule getAdsModule(){ return (AdsModule) getComponent(ADS_SLOT); }
	public final FlurryModule getFlurryModule(){ return (FlurryModule) getComponent(FLURRY_SLOT); }
    public final ContentSwitcher getContentSwitcher(){ return (ContentSwitcher) getComponent(CONTENT_SWITCHER_SLOT); }
    public final ConnectionModule getConnectionModule(){ return (ConnectionModule) getComponent(CONNECTION_SLOT); }
    public final DatabaseManager getDatabaseManager(){ return (DatabaseManager) getComponent(DATABASE_SLOT); }
    public final FeedModule getFeedModule(){ return (FeedModule) getComponent(FEED_SLOT); }


	/**
	 * Reusing a slot replaces the map entry but appends to the list again, so both modules would
	 * still receive lifecycle calls.
	 */
	private void registerComponent(int slot, Module component){
		components.put(slot, component);
		registrationOrder.add(component);
	}

	public final Module getComponent(int slot){
		return components.get(slot);
	}

	@Override
	public final synchronized void init(Context context) {
		// Rebuilt on every init so shutdown tears down in the reverse of start order: FeedModule
		// first, StatsModule last.
		destroyOrder.clear();
		destroyOrder.addAll(registrationOrder);
		Collections.reverse(destroyOrder);

		Module c;
		for (Iterator<Module> iter = registrationOrder.iterator(); iter.hasNext(); ){
			c = iter.next();
			try {

				// isEnabled is checked again in every loop; an exception, even one thrown by
				// isEnabled, is reported and the loop moves on to the next module.
				if (c.isEnabled()){
					StatsModule.getLogger().info("Creating " + c.getClass().getSimpleName());
					c.init(context);

				}
			} catch (Exception e) {
				ErrorReporter.reportError(e);
			}
		}

		// Logged after the loop even when some modules failed to initialize.
		StatsModule.getLogger().info("System Manager Created");
	}

	@Override
	public final synchronized void shutdown(Context context) {
		Module c;
		for (Iterator<Module> iter = destroyOrder.iterator(); iter.hasNext(); ){
			c = iter.next();
			try {
				if (c.isEnabled()){
					StatsModule.getLogger().info("Destroying " + c.getClass().getSimpleName());
					c.shutdown(context);
				}
			} catch (Exception e) {
				ErrorReporter.reportError(e);
			}
		}

		// destroyOrder is left as it is and replaced by the next init.
		components.clear();
		registrationOrder.clear();
		initialized = false;

		StatsModule.getLogger().info("System Manager Destroyed");
	}

	@Override
	public final synchronized void onStart(Context context){
		Module c;
		// onStart, onStop, onPause and onResume all run in registration order; only shutdown runs
		// in reverse.
		for (Iterator<Module> iter = registrationOrder.iterator(); iter.hasNext(); ){
			c = iter.next();
			try {
				if (c.isEnabled()){
					c.onStart(context);
				}
			} catch (Exception e) {
				ErrorReporter.reportError(e);
			}
		}
	}

	@Override
	public final synchronized void onStop(Context context){
		Module c;
		for (Iterator<Module> iter = registrationOrder.iterator(); iter.hasNext(); ){
			c = iter.next();
			try {
				if (c.isEnabled()){
					c.onStop(context);
				}
			} catch (Exception e) {
				ErrorReporter.reportError(e);
			}
		}
	}

	@Override
	public final synchronized void onPause(Context context) {

		Module c;

		for (Iterator<Module> iter = registrationOrder.iterator(); iter.hasNext(); ){
			c = iter.next();
			try {

				if (c.isEnabled()){
					c.onPause(context);
				}
			} catch (Exception e) {
				ErrorReporter.reportError(e);
			}
		}

	}

	@Override
	public final synchronized void onResume(Context context) {

		Module c;

		for (Iterator<Module> iter = registrationOrder.iterator(); iter.hasNext(); ){
			c = iter.next();
			try {

				if (c.isEnabled()){
					c.onResume(context);
				}
			} catch (Exception e) {
				ErrorReporter.reportError(e);
			}
		}
	}

}
