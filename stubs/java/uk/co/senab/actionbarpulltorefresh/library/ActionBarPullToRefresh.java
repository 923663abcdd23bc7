package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

/** Stand-in for ActionBar-PullToRefresh's setup builder: it readies a PullToRefreshLayout. */
public class ActionBarPullToRefresh {
	public static SetupWizard from(Activity activity) {
		return new SetupWizard(activity);
	}

	public static class SetupWizard {
		private final Activity activity;

		SetupWizard(Activity activity) {
			this.activity = activity;
		}

		/** Every child of the layout may start a pull; that is the only way the layout works here. */
		public SetupWizard allChildrenArePullable() {
			return this;
		}

		public void setup(PullToRefreshLayout layout) {
			layout.setup(activity);
		}
	}
}
