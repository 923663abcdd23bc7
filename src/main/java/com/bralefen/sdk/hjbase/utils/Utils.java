/*
 * Small view and list helpers: hiding the soft keyboard for a view's window, and a null-safe check
 * that a list has elements.
 */
package com.bralefen.sdk.hjbase.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class Utils {

    public static void hideImm(View view) {
        // A null view does nothing; the flags value 0 asks for no special hide behaviour.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
