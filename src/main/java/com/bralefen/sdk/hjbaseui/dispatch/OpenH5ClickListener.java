/*
 * Click handler that opens another ActivityH5Inner on the activity's rightUrl, passed as the "URL"
 * extra, and carries over the current share value.
 */
package com.bralefen.sdk.hjbaseui.dispatch;

import android.content.Intent;
import android.view.View;

class OpenH5ClickListener implements View.OnClickListener {
	final ActivityH5Inner activity;

	OpenH5ClickListener(ActivityH5Inner activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent i = new Intent(activity, ActivityH5Inner.class);
		i.putExtra("URL", activity.rightUrl);
		i.putExtra("share", activity.share);
		activity.startActivity(i);
	}
}
