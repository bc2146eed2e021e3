package com.galrovel.android.sdk.count;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class s {

	// 时间转为可读文本
	public static String a(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}
}
