/*
 * Empty class with no members; nothing here can be called.
 */
package com.seltaro.crafter4Android.utils;

public class ShareUtil {
}
