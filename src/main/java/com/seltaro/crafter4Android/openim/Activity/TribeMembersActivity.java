/*
 * Lists the members of the current tribe, whose id is read from shared preferences rather than
 * from the intent. The list view starts empty, bound through an ArrayAdapter to the names list.
 * The getMembers callback fills that same list and notifies the adapter, so rows appear only after
 * the reply. Each row shows the member's IM user id after IMLoginHelper strips the account prefix.
 */
package com.seltaro.crafter4Android.openim.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.openim.helper.TribeHelper;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表 (当前群 id 取自 SharedPreferencesUtil.getTribeId)
 */
public class TribeMembersActivity extends Activity {

	/**
	 * The adapter holds this same instance, so rows appended here show up once
	 * notifyDataSetChanged is called.
	 */
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgk_activity_tribe_members);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		((ListView) findViewById(R.id.list_tribe_members)).setAdapter(adapter);
		TribeHelper.getTribeService().getMembers(new IWxCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object... result) {
				// Treats result[0] as the member list; the unchecked cast throws
				// ClassCastException if the service returns anything else there.
				for (YWTribeMember member : (List<YWTribeMember>) result[0]) {
					names.add(IMLoginHelper.getInstance().getSgkUserId(member.getUserId()));
				}
				adapter.notifyDataSetChanged();
			}

			// On error nothing is shown, and the list stays empty.
			@Override
			public void onError(int code, String info) {
			}

			@Override
			public void onProgress(int progress) {
			}
		}, SharedPreferencesUtil.getTribeId(this));
	}
}
