/*
 * Names the two HTTP methods, GET and POST, as constants.
 */
package com.seltaro.crafter4Android.network;

public enum HttpType {
	GET, POST
}
