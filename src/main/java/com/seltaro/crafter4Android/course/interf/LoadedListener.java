/*
 * Callback interface with one no-argument method, onLoaded, that returns nothing.
 */
package com.seltaro.crafter4Android.course.interf;

public interface LoadedListener {
    public void onLoaded();
}
