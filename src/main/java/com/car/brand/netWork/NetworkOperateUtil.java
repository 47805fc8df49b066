/*
 * Holds one lazily created shared instance, built on the first getInstance call; the nested
 * callback interface declares no methods.
 */
package com.car.brand.netWork;

public class NetworkOperateUtil {
	private NetworkOperateUtil() {
	}

	private static NetworkOperateUtil singleton;

	public static NetworkOperateUtil getInstance() {
		if (singleton == null) {
			singleton = new NetworkOperateUtil();
		}
		return singleton;
	}

	public interface NetWorkCallBack {

	}

}
