/*
 * Obtains the advertising ID for an AdSpotManager on its own thread. If the shared params already
 * hold a non-empty ID, it finishes at once. Otherwise it asks DeviceIDManger for the ID and leaves
 * completion to AdIdCallback, which writes the same manager and pending fields. Whatever the
 * outcome, an AdIdTimeoutTask that receives this thread is scheduled to run one second later.
 */
package com.igaworks.displayad.a;

import android.content.Context;

import com.igaworks.core.DeviceIDManger;
import com.igaworks.displayad.common.Logger;

import java.util.Timer;

class AdIdThread extends Thread{
	final AdSpotManager spotController;
	Context context;
	/**
	 * Starts true; every finishing path, here or in AdIdCallback, sets it false.
	 */
	boolean pending;
	
	public AdIdThread(AdSpotManager spotController, Context context) {
		super();
		this.spotController = spotController;
		this.context = context;
		pending = true;
	}
	
	
	//Marks the advertising ID lookup as finished
	protected void onAdIdComplete() {
		if (AdSpotManager.logger == null) AdSpotManager.logger = new Logger();
		AdSpotManager.logger.log(AdSpotManager.TAG, "ADIDThread onPostExecute", 2, false);

		spotController.setInitCompleted(true);
		spotController.initializing = false;
	}
	
	
	@Override
	public void run() {
		super.run();
		
		try{			
			String aid = spotController.params.getAdId();
			if (aid != null && aid.length()>0){
				spotController.setInitCompleted(true);
			    spotController.initializing = false;
			    pending = false;
			}else{	
				DeviceIDManger.getInstance(context).getAndroidADID(context, new AdIdCallback(this));
			}
		}catch(Exception ex){
			ex.printStackTrace();
			// A failed lookup still ends initialization, so resume does not find initializing
			// stuck at true.
			spotController.setInitCompleted(true);
			spotController.initializing = false;
			pending = false;
		}

		try{
			//Follow-up task after one second
			Timer resetTimer = new Timer();
			resetTimer.schedule(new AdIdTimeoutTask(this), 1000L);
		}catch(Exception ex){}

	}

}
