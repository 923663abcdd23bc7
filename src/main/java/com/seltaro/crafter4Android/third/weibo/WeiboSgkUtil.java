/*
 * Declares an empty class in the Weibo package with no members.
 */
package com.seltaro.crafter4Android.third.weibo;

public class WeiboSgkUtil {
}
