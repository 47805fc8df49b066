package com.iflytek.cloud.worker;

/**
 * Root of the speech services; WorkerBase builds its worker thread handling on it.
 */
public abstract class BaseService {

	protected BaseService() {
	}
}
