/*
 * A singleton module whose one slot fetches the configuration. Its handleMessage merges each
 * returned JSON object into the kept object before the slot sees the message, so readers on other
 * threads see only merged keys.
 */
package com.jallatix.android;

import android.os.Message;

import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/** Loads the configuration (3000) and keeps what it got, key by key, for getConfigureData. */
class JallaTixConfigureModule extends JallaTixModule {
	private static JallaTixConfigureModule instance;

	static synchronized JallaTixConfigureModule getInstance() {
		if (instance == null) {
			instance = new JallaTixConfigureModule();
		}
		return instance;
	}

	/**
	 * Shared between the module thread, which writes it, and any caller of getConfigureData, so
	 * every access locks on it.
	 */
	private final JSONObject configure = new JSONObject();

	private JallaTixConfigureModule() {
		super("JallaTixConfigureModule");
		slotList.add(new JallaTixConfigureGetSlot(handler));
	}

	/** A returned configuration is kept before its slot tells the action. */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.obj instanceof JallaTixConfigureMessage) {
			byte[] body = ((JallaTixConfigureMessage) msg.obj).result.getByteArray("ResponseBody");
			try {
				JSONObject json = new JSONObject(EncodingUtils.getString(body, "UTF-8"));
				synchronized (configure) {
					// Keys are merged one by one: a later response overwrites only the keys it
					// carries, and the others stay.
					for (Iterator<String> i = json.keys(); i.hasNext();) {
						String key = i.next();
						configure.put(key, json.get(key));
					}
				}
			} catch (Exception e) {
			}
		}
		// Routes the message to its slot whether or not the body parsed.
		return super.handleMessage(msg);
	}

	/** null while the key has not been loaded. */
	Object getConfigureData(String key) {
		synchronized (configure) {
			return configure.opt(key);
		}
	}
}
