/*
 * Formats millisecond times or Dates with a given pattern, and parses day strings back to
 * milliseconds, in the default time zone.
 */
package com.lannevel.imagemark.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

	public String generateTime(String pattern, long millis) {
		return generateTime(pattern, new Date(millis));
	}

	public String generateTime(String pattern, Date date) {
		// SimpleDateFormat is not thread-safe, so each call builds its own.
		return new SimpleDateFormat(pattern).format(date);
	}

	// "yyyy-MM-dd" 转为毫秒数, 无法解析时返回0
	public long formatToLong(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
