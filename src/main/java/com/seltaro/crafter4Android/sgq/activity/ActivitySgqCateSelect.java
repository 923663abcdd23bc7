/*
 * Edit screen for the user's circles. onInitData loads joined and not-joined circles from the
 * local database, and onAdapterLayout binds them to the two grids, so it needs the lists
 * onInitData builds. The two click listeners move items between the lists, which are the adapters'
 * own data, and each move calls refresh. The finish override does all saving. It writes both lists
 * back to the database, posts the joined ids to the server and returns the joined list as the
 * activity result.
 */
package com.seltaro.crafter4Android.sgq.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.sgq.adapter.AdapterActSgqInitCate;
import com.seltaro.crafter4Android.sgq.adapter.AdapterSgqCateSelectEdit;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.db.SqgDBOperations;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.draggridview.DynamicGridView;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 编辑我的圈子: 点已加入的圈子移出, 点未加入的圈子加入 ("全部" 圈子不可移出), 点 "申请圈子" 去申请;
 * 返回时保存, 发给服务器 (同第一次选圈子), 并把已加入的圈子交回
 */
public class ActivitySgqCateSelect extends BaseActivity {

	private ImageView img_layout_common_top_left;
	private DynamicGridView gv_sgq_cate_selected;
	private GridView gv_sgq_cate_unselect;
	/**
	 * Joined circles shown in the drag grid; items moved in by a tap get is_select "1".
	 */
	private ArrayList<SgqCateInfo> selectList;
	/**
	 * Not-joined circles plus the apply tile ("3") and any blank padding tiles ("4"); those two
	 * kinds have no cate_id.
	 */
	private ArrayList<SgqCateInfo> unselectList;
	private AdapterSgqCateSelectEdit selectAdapter;
	private AdapterActSgqInitCate unselectAdapter;
	private SqgDBOperations sgqDb;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_sgq_cate_select;
	}

	@Override
	protected void onInitView() {
		img_layout_common_top_left = (ImageView) findViewById(R.id.img_layout_common_top_left);
		gv_sgq_cate_selected = (DynamicGridView) findViewById(R.id.gv_sgq_cate_selected);
		gv_sgq_cate_unselect = (GridView) findViewById(R.id.gv_sgq_cate_unselect);
	}

	@Override
	protected void onInitData() {
		// finish writes through this object, so onInitData must run before finish is called.
		sgqDb = new SqgDBOperations(this);
		selectList = sgqDb.querySelectedCates();
		unselectList = sgqDb.queryUnselectedCates();
		// 库里不存 is_select: 圈子格子存下的 "申请圈子" 与补位的空格没有 cate_id, 还原格子的标记 ("3" 申请圈子, "4" 空格);
		// 登录后同步存下的是服务器的未加入圈子, 没有 "申请圈子", 补上一格
		boolean hasApply = false;
		// Example: a row with empty cate_id and name "申请圈子" gets "3", a row with empty cate_id and
		// empty name gets "4", and rows with a cate_id are left untouched.
		for (SgqCateInfo sci : unselectList) {
			if (TextUtils.isEmpty(sci.getCate_id())) {
				sci.setIs_select(TextUtils.isEmpty(sci.getCate_name()) ? "4" : "3");
				hasApply |= "3".equals(sci.getIs_select());
			}
		}
		// The added apply tile is appended, so it appears after all stored not-joined rows.
		if (!hasApply) {
			SgqCateInfo apply = new SgqCateInfo();
			apply.setIs_select("3");
			apply.setCate_name("申请圈子");
			unselectList.add(apply);
		}
	}

	@Override
	protected void onAdapterLayout() {
		selectAdapter = new AdapterSgqCateSelectEdit(this, selectList, 4, gv_sgq_cate_selected, false);
		gv_sgq_cate_selected.setAdapter(selectAdapter);
		unselectAdapter = new AdapterActSgqInitCate(this, unselectList, true);
		gv_sgq_cate_unselect.setAdapter(unselectAdapter);
	}

	@Override
	protected void onSetLinstener() {
		img_layout_common_top_left.setOnClickListener(this);
		gv_sgq_cate_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SgqCateInfo sci = selectList.get(position);
				// Circle id "1" never leaves the joined grid; tapping it does nothing.
				if (!"1".equals(sci.getCate_id())) {
					// Reset to "0" before the move; the circle is appended to the end of the
					// not-joined list, after the apply and padding tiles.
					sci.setIs_select("0");
					unselectList.add(selectList.remove(position));
					refresh();
				}
			}
		});
		gv_sgq_cate_unselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SgqCateInfo sci = unselectList.get(position);
				// The apply tile only opens the apply screen and stays where it is.
				if ("3".equals(sci.getIs_select())) {// 申请圈子
					startActivity(new Intent(ActivitySgqCateSelect.this, ActivitySgqApply.class));
				} else if (!"4".equals(sci.getIs_select())) {// "4" 为补位的空格
					// The circle is removed by its tapped position and appended to the end of the
					// joined grid with is_select "1".
					unselectList.remove(position);
					sci.setIs_select("1");
					selectList.add(sci);
					refresh();
				}
			}
		});
	}

	private void refresh() {
		// The drag grid adapter is handed the list again through its own notifyDataSetChanged
		// overload; the other adapter uses the plain call, since both lists were changed in place.
		selectAdapter.notifyDataSetChanged(selectList);
		unselectAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The top-bar back button goes through finish, so leaving this way saves and posts.
		if (v.getId() == R.id.img_layout_common_top_left) {
			finish();
		}
	}

	@Override
	public void finish() {
		// Both lists are saved locally before the request, so the local choice is kept even if the
		// post fails; the apply and padding tiles are passed in too, which is why onInitData
		// rebuilds their marks.
		sgqDb.addSelectedCates(selectList);
		sgqDb.addUnselectCates(unselectList);
		// Ids are sent in selectList order; for example, joined circles with ids "1", "7", "3"
		// send circleList ["1","7","3"]. Taps never move the apply or padding tiles into
		// selectList.
		ArrayList<String> circleList = new ArrayList<String>();
		for (SgqCateInfo sci : selectList) {
			circleList.add(sci.getCate_id());
		}
		RequestParams param = new RequestParams();
		param.put("circleList", circleList);
		// 用 application 的 context 发送, 本页 onDestroy 取消的请求不含它
		AsyncHttpUtil.doPost(getApplicationContext(), SgkRequestAPI.SGQ_CHOICE_CIRCLE, param, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failure shows the response text as a toast; a success needs no action.
				ToastUtil.show(getApplicationContext(), responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}
		});
		// The caller gets the joined list under "select_cates" with RESULT_OK, parcelled through
		// SgqCateInfo's Parcelable.
		Intent data = new Intent();
		data.putParcelableArrayListExtra("select_cates", selectList);
		setResult(RESULT_OK, data);
		// setResult must come before super.finish for the result to reach the caller.
		super.finish();
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}
}
