/*
 * Builds request parameters as an insertion-ordered map: "url" comes first, then each name paired
 * with the value at the same index.
 */
package com.galrovel.android.sdk.count;

import java.util.LinkedHashMap;
import java.util.Map;

public class h {

	// 请求参数：url及各个参数
	public static Map<String, String> a(String url, String[] names, String[] values) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("url", url);
		for (int i = 0; i < names.length; i++) {
			map.put(names[i], values[i]);
		}
		return map;
	}
}
