/*
 * Declares a public class that has no fields or methods.
 */
package com.seltaro.crafter4Android.network;

public class OkHttpUtils {
}
