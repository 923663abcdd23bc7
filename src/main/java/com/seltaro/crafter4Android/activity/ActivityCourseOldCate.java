/*
 * Shows the course categories as an expandable tree and, when the user picks a leaf, broadcasts
 * the chosen ids and closes. Category JSON is read first from shared preferences under
 * "key_cate_list". If that string is empty it is fetched from the server, and a failed request or
 * a reply with a status other than 1 falls back to the bundled asset file. The group expand
 * listener keeps one top-level group open at a time, and onResetChildStates keeps one second-level
 * item open within a group. Picks arrive through the child click listener or the adapter's
 * onSelectChild callback, and both end in onSelectDone.
 */
package com.seltaro.crafter4Android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterCourseCate;
import com.seltaro.crafter4Android.bean.receive.BeanCourseClassify;
import com.seltaro.crafter4Android.bean.receive.BeanCourseClassifyParent;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 课程分类选择。
 */
public class ActivityCourseOldCate extends BaseActivity implements AdapterCourseCate.onChildSelectListener {
	View top = null;
	ExpandableListView listView = null;
	AdapterCourseCate adapterDemo;
	/**
	 * Position of the last expanded top-level group, or -1 before any group has been expanded; it
	 * is used to collapse that group when another one opens.
	 */
	int cacheGroupid = -1;
	/**
	 * The adapter holds this same list instance, so every loader clears and refills it in place
	 * instead of replacing it.
	 */
	List<BeanCourseClassify> dataList = new ArrayList<BeanCourseClassify>();

	Dialog dialog;
	String notice_url;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_course_old_cate;
	}

	@Override
	protected void onInitView() {
		top = findViewById(R.id.text_layout_common_top_title);
		initListView();

	}

	private void initListView() {
		listView = (ExpandableListView) findViewById(R.id.list_cate);

		adapterDemo = new AdapterCourseCate(this, dataList, listView);
		adapterDemo.setListener(this);
		listView.setAdapter(adapterDemo);
		listView.setGroupIndicator(null);

		listView.setLongClickable(true);
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Example: expanding group 2 and then group 5 collapses group 2 and records 5,
				// while expanding group 2 again when it is already recorded does nothing.
				if (cacheGroupid == -1) {
					cacheGroupid = groupPosition;
				} else if (cacheGroupid != groupPosition) {
					listView.collapseGroup(cacheGroupid);
					cacheGroupid = groupPosition;
				}
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// A parent item toggles its own expansion instead of being selected; any other
				// item is a leaf and ends the selection.
				BeanCourseClassify bean = dataList.get(groupPosition).getChild().get(childPosition);
				if (bean.isParent()) {
					if (bean.isExpanded()) {
						bean.setExpanded(false);
					} else {
						bean.setExpanded(true);
						// Opening one second-level item closes its siblings.
						onResetChildStates(dataList.get(groupPosition), childPosition);
					}
					adapterDemo.notifyDataSetChanged();
				} else {
					LogUtil.e(TAG, bean.getName());
					// The broadcast carries the top-level group id and the tapped second-level id.
					String parentId = dataList.get(groupPosition).getId();
					String childId = bean.getId();

					onSelectDone(parentId, childId);
					listView.collapseGroup(groupPosition);
				}
				// Returning true consumes the click in both branches.
				return true;
			}
		});
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
	}

	/**
	 * Sets expanded to false on every child of parent except the one at index, which is left
	 * unchanged.
	 */
	private void onResetChildStates(BeanCourseClassify parent, int index) {
		int size = parent.getChild().size();
		for (int i = 0; i < size; i++) {
			BeanCourseClassify bean = parent.getChild().get(i);
			if (i != index) {
				bean.setExpanded(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onInitData() {
		onInitDataList();
	}

	private void onInitDataList() {
		// Loads only while the list is empty, and cached JSON always wins over the network. A
		// cached value that parses but has a status other than 1 leaves the list empty, with no
		// network or asset fallback.
		if (dataList == null || dataList.size() < 1) {
			SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(mContext, "cate");
			String json = sp.getString("key_cate_list", "");
			if (!TextUtils.isEmpty(json)) {
				BeanCourseClassifyParent parent = JsonParseUtil.parseBean(json, BeanCourseClassifyParent.class);
				if (parent != null) {
					switch (parent.getStatus()) {
					case 1:
						if (parent.getData() != null) {
							dataList.clear();
							dataList.addAll(parent.getData());
						}
						break;

					default:
						break;
					}
				}
			} else {
				loadCateFromNet();
			}
		}
	}

	/**
	 * Reads cate_list.json from the assets in 1 KB chunks, decodes it as UTF-8 and replaces the
	 * list on status 1. An IOException is printed and leaves the list unchanged.
	 */
	void loadCateFromFile() {
		AssetManager am = getAssets();
		if (am != null) {
			InputStream is = null;
			ByteArrayOutputStream bos = null;
			try {
				is = am.open("cate_list.json");
				bos = new ByteArrayOutputStream();
				int num = -1;
				byte[] buffer = new byte[1024];
				while ((num = is.read(buffer)) != -1) {
					bos.write(buffer, 0, num);
				}
				String json = new String(bos.toByteArray(), "utf-8");
				BeanCourseClassifyParent parent = JsonParseUtil.parseBean(json, BeanCourseClassifyParent.class);
				if (parent != null) {
					switch (parent.getStatus()) {
					case 1:
						if (parent.getData() != null) {
							dataList.clear();
							dataList.addAll(parent.getData());
							adapterDemo.notifyDataSetChanged();
						}
						break;

					default:
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed whether reading succeeded or not.
				try {
					if (is != null) {
						is.close();
					}
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * On success, a reply that does not parse (null) changes nothing, while a parsed status other
	 * than 1 falls back to the asset file, as a request failure also does.
	 */
	void loadCateFromNet() {
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.COURSE_LIST_BY_CATE, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				loadCateFromFile();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				BeanCourseClassifyParent parent = JsonParseUtil.parseBean(response, BeanCourseClassifyParent.class);
				if (parent != null) {
					switch (parent.getStatus()) {
					case 1:
						if (parent.getData() != null) {
							dataList.clear();
							dataList.addAll(parent.getData());
							adapterDemo.notifyDataSetChanged();
						}
						break;

					default:
						loadCateFromFile();
						break;
					}
				}
			}
		});
	}
	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	public void onSelectChild(int groupPosition, int childPosition, int position) {
		// The adapter calls this for a third-level item: position indexes the grandchild list
		// under the second-level item at childPosition. The broadcast sends the top-level id
		// together with the grandchild id, so the middle level's id is not included.
		LogUtil.e(TAG, dataList.get(groupPosition).getChild().get(childPosition).getChild().get(position).getName());
		String parentId = dataList.get(groupPosition).getId();
		String childId = dataList.get(groupPosition).getChild().get(childPosition).getChild().get(position).getId();

		onSelectDone(parentId, childId);

		// The middle item and the group are collapsed so the tree is reset.
		dataList.get(groupPosition).getChild().get(childPosition).setExpanded(false);
		listView.collapseGroup(groupPosition);
	}

	/**
	 * Sends the ids under a fixed broadcast action with the extras cate_group_id and
	 * cate_child_id, then finishes this screen.
	 */
	private void onSelectDone(String groupid, String childid) {
		Intent intent = new Intent("com.seltaro.crafter4Android.refresh_course_list_by_cate_id");
		intent.putExtra("cate_group_id", groupid);
		intent.putExtra("cate_child_id", childid);
		mContext.sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered on resume and unregistered again on pause.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
