/*
 * A lazy singleton module whose thread serves the ad request slot and the ad resource slot. Both
 * slots are bound to its handler, so their results come back on that thread.
 */
package com.jallatix.android;

/**
 * The ads: 1005 requests an ad page (params AdSize, NetworkState, PublisherID, Keyword; result
 * BannerHTML and LpgCache), 1013 caches each resource of it before the request finishes.
 */
public class JallaTixAdModule extends JallaTixModule {
	private static JallaTixAdModule instance;

	public static synchronized JallaTixAdModule getInstance() {
		if (instance == null) {
			instance = new JallaTixAdModule();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way in and only one handler thread is started.
	 */
	private JallaTixAdModule() {
		super("JallaTixAdModule");
		slotList.add(new JallaTixAdReqSlot(handler));
		slotList.add(new JallaTixAdResSlot(handler));
	}
}
