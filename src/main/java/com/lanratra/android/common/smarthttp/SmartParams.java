/*
 * Ordered key and value store; the LinkedHashMap keeps insertion order, so query strings and JSON
 * bodies list keys as they were put.
 */
package com.lanratra.android.common.smarthttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: the query of a GET, the JSON body of a POST.
 */
public class SmartParams {

	private final Map<String, Object> m_params = new LinkedHashMap<String, Object>();

	/**
	 * A repeated key replaces the earlier value but keeps its first position.
	 */
	public void put(String key, Object value) {
		m_params.put(key, value);
	}

	/**
	 * Package-private, so only classes in this package read the map.
	 */
	Map<String, Object> getParams() {
		return m_params;
	}
}
