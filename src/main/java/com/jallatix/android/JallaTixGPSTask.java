/*
 * A task that asks the GPS module for a new location on each run.
 */
package com.jallatix.android;

class JallaTixGPSTask extends JallaTixTask {
	@Override
	public void run() {
		JallaTixGPSModule.getInstance().updateGPSLocation();
	}
}
