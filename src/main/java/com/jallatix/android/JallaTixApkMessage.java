/*
 * A resource download run by JallaTixApkRunnable. As a subclass, it skips the net module's
 * clustering, which matches only the exact class.
 */
package com.jallatix.android;

/** An APK download, shown in a notification under apkName. */
class JallaTixApkMessage extends JallaTixResMessage {
	String apkName;

	@Override
	public Runnable createMessageRunnable() {
		return new JallaTixApkRunnable(this);
	}
}
