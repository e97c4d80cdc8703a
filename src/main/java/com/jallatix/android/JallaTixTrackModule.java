/*
 * A singleton module that holds the eight track slots on its thread; each action code goes to the
 * slot whose messageCode matches.
 */
package com.jallatix.android;

/** The tracks: 2000 resend stored tracks, 2001 system events, 2003 raw URL, 2004-2008. */
public class JallaTixTrackModule extends JallaTixModule {
	private static JallaTixTrackModule instance;

	public static synchronized JallaTixTrackModule getInstance() {
		if (instance == null) {
			instance = new JallaTixTrackModule();
		}
		return instance;
	}

	/**
	 * The order here matters only if two slots share a code, in which case the first one added
	 * wins.
	 */
	private JallaTixTrackModule() {
		super("JallaTixTrackModule");
		slotList.add(new JallaTixTrackInitSlot(handler));
		slotList.add(new JallaTixTrackSystemSlot(handler));
		slotList.add(new JallaTixTrackStreamSlot(handler));
		slotList.add(new JallaTixTrackAdImpSlot(handler));
		slotList.add(new JallaTixTrackAdClickSlot(handler));
		slotList.add(new JallaTixTrackBaiduSlot(handler));
		slotList.add(new JallaTixTrackDeviceInfoSlot(handler));
		slotList.add(new JallaTixTrackSNSSlot(handler));
	}
}
