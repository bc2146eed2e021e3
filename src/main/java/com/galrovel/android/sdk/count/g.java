package com.galrovel.android.sdk.count;

/**
 * 网络请求的回调
 */
public interface g {

	// 请求成功，服务器的应答
	void a(String answer);

	// 请求失败
	void a();
}
