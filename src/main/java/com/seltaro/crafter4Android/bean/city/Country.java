/*
 * An empty class in the city bean package with no fields or methods.
 */
package com.seltaro.crafter4Android.bean.city;

public class Country {
}
