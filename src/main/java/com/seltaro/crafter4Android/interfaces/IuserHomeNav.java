/*
 * Supplies a styled SpannableString title for each navigation position.
 */
package com.seltaro.crafter4Android.interfaces;

import android.text.SpannableString;

public interface IuserHomeNav {
	public SpannableString getTitle(int position);
}
