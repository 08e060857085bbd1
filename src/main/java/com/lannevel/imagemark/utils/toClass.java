/*
 * Declares a class that holds one Gson field, which starts as null.
 */
package com.lannevel.imagemark.utils;

import com.google.gson.Gson;

public class toClass {
	private Gson gson=null;
}
