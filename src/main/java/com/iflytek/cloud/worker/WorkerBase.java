/*
 * Base for workers: the constructor keeps the application context and runs the init hook, and
 * subclasses set the worker and thread fields, which the shared methods null-check.
 */
package com.iflytek.cloud.worker;

import android.content.Context;
import android.os.HandlerThread;

public abstract class WorkerBase extends BaseService {

	protected Context appContext = null;

	protected Object lock = new Object();
	protected volatile WorkerController worker = null;
	protected volatile HandlerThread thread = null;

	protected WorkerBase(Context context) {
		if (context != null) {
			com.iflytek.cloud.internal.util.ContextHolder.setAppContext(context.getApplicationContext());
			appContext = context.getApplicationContext();
			try {
				// An overriding init runs before subclass field initializers; any exception is
				// printed and swallowed, so construction still finishes.
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With a null context, init is skipped entirely.
			appContext = null;
		}
	}

	protected HandlerThread startThread(String name) {
		thread = new HandlerThread(name);
		thread.start();
		return thread;
	}

	public void setWorkerEnabled(boolean enabled) {
		if (null != worker) {
			worker.setEnabled(enabled);
		}
	}

	protected void init() throws Exception {
	}

	protected String getTag() {
		return getClass().toString();
	}

	protected boolean isWorkerReady() {
		// False until a subclass assigns worker.
		return null != worker && worker.isReady();
	}

	@Override
	protected void finalize() throws Throwable {
		com.iflytek.cloud.internal.util.log.Logger.log(getTag() + " finalize called");
		super.finalize();
	}
}
