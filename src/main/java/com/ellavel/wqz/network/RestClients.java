/*
 * Caches one Retrofit proxy per service interface and rebuilds it only when the requested endpoint
 * differs from the one it was built with.
 */
package com.ellavel.wqz.network;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;

/**
 * 各接口的Retrofit实例：服务地址不变时复用同一个
 */
final class RestClients {

	private static final Map<Class<?>, String> sEndpoints = new HashMap<Class<?>, String>();

	private static final Map<Class<?>, Object> sServices = new HashMap<Class<?>, Object>();

	private RestClients() {
	}

	/**
	 * Synchronized so the two maps always change together and two threads cannot build separate
	 * proxies for one service at once. A first call stores a new proxy, a repeat with the same
	 * address returns it, and a changed address replaces it.
	 */
	static synchronized <T> T create(String endpoint, Class<T> service) {
		// On the first call get returns null, which never equals the endpoint, so a proxy is
		// built; endpoint itself must not be null.
		if (!endpoint.equals(sEndpoints.get(service))) {
			sEndpoints.put(service, endpoint);
			sServices.put(service, new RestAdapter.Builder().setEndpoint(endpoint).build().create(service));
		}
		return service.cast(sServices.get(service));
	}
}
