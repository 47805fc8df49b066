// Stand-in for iFlytek's BaseService (the speech service can't be had here): the root of its services, which the app's WorkerBase extends.
package com.iflytek.cloud.worker;

/**
 * Root of the speech services; WorkerBase builds its worker thread handling on it.
 */
public abstract class BaseService {

	protected BaseService() {
	}
}
