// Stand-in for iFlytek's WorkerController (the speech service can't be had here): the handler of a service's worker thread that the app's WorkerBase uses.
package com.iflytek.cloud.worker;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a service's work on its worker thread. It is ready while enabled and while that thread is alive.
 */
public class WorkerController extends Handler {

	private volatile boolean enabled = true;

	public WorkerController(Looper looper) {
		super(looper);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isReady() {
		return enabled && getLooper().getThread().isAlive();
	}
}
