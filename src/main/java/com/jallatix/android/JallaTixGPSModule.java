/*
 * Eagerly created singleton, so JallaTixAppInfo.appContext must be set before the class is first
 * used. The constructor registers a JallaTixGPSTask with period 3600 only when a LocationManager
 * exists. updateGPSLocation replaces the stored string only when enablelocation is enabled and a
 * last known fix exists.
 */
package com.jallatix.android;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 * Keeps the last known location, refreshed by a periodic task.
 * */
class JallaTixGPSModule {
	private static JallaTixGPSModule ourInstance = new JallaTixGPSModule();

	public static JallaTixGPSModule getInstance() {
		return ourInstance;
	}

	private JallaTixGPSTask task;
	
	private String location;
	
	private JallaTixGPSModule() {
		LocationManager m = (LocationManager) JallaTixAppInfo.appContext.getSystemService(Context.LOCATION_SERVICE); 
		if(m != null){
			task = new JallaTixGPSTask();
			task.periodTime = 3600;
			JallaTixTaskModule.getInstance().registerJallaTixTask(task);
		}
		
		// "0 0" stays in place until a fix is read, including when location is disabled or no
		// provider is available.
		location = "0 0";
	}

	@Override
	protected void finalize() throws Throwable {

		JallaTixTaskModule.getInstance().unregisterJallaTixTask(task);
		
		super.finalize();
	}
	
	/**
	 * Returns "longitude latitude".
	 * */
	public String getLocation(){
		return location;
	}
	
	public void updateGPSLocation(){
		// Boolean.TRUE.equals treats a missing or non-Boolean setting as disabled.
		if(Boolean.TRUE.equals(JallaTixConfigureModule.getInstance().getConfigureData("enablelocation"))){
			LocationManager locationManager;
			locationManager = (LocationManager)JallaTixAppInfo.appContext.getSystemService(Context.LOCATION_SERVICE);
			// Passing true considers only enabled providers, and the result is null when none is
			// enabled.
			String bestProvider = locationManager.getBestProvider(new Criteria(), true);

			if(bestProvider != null){
				Location lastKnown = locationManager.getLastKnownLocation(bestProvider);

				if(lastKnown != null){
					location = String.valueOf(lastKnown.getLongitude()) + " " + String.valueOf(lastKnown.getLatitude());
				}
			}
		}
	}
}
