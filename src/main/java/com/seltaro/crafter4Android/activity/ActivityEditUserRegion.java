/*
 * Lets the user pick a region by drilling down a three-level list of countries, provinces and
 * cities, all fetched in one GET request. The chosen name is saved locally, posted to the server
 * and returned to the caller as the "address" extra. The loaded tree is kept in data, and the
 * country and province fields remember the path picked so far. currentType tells item clicks and
 * the back key which level is on screen. changeType swaps the adapter's list and allows
 * pull-to-refresh only at the country level, where a refresh reloads the whole tree.
 */
package com.seltaro.crafter4Android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterActRegion;
import com.seltaro.crafter4Android.bean.receive.BeanBaseRegion;
import com.seltaro.crafter4Android.bean.receive.BeanEditUserRegion;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.List;

import org.apache.http.Header;

/**
 * 编辑个人信息-地区
 * 
 */
public class ActivityEditUserRegion extends BaseActivity implements
		AdapterView.OnItemClickListener {

	PullToRefreshListView mListView = null;
	AdapterActRegion mAdapter = null;

	private BeanEditUserRegion country;
	private BeanEditUserRegion province;
	private BeanEditUserRegion city;

	/**
	 * Level now on screen, one of TYPE_COUNTRY, TYPE_PROVINCE or TYPE_CITY; onItemClick and
	 * onKeyDown read it to route clicks and back presses.
	 */
	private int currentType = 0;

	/**
	 * Whole region tree from the last successful load; its top list is what the country level
	 * shows.
	 */
	private BeanBaseRegion data = null;

	private final int TYPE_COUNTRY = 0;
	private final int TYPE_PROVINCE = 1;
	private final int TYPE_CITY = 2;

	/**
	 * After a province with children is picked this holds the province name and a space, so
	 * onClickCity can append the city; province "North" and city "Lake" give "North Lake".
	 */
	private StringBuffer sb = null;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_edit_user_region;
	}

	@Override
	protected void onInitView() {
		mListView = (PullToRefreshListView) findViewById(R.id.list_activity_region);
		mAdapter = new AdapterActRegion(ActivityEditUserRegion.this);
		mListView.setAdapter(mAdapter);

		((TextView) findViewById(R.id.text_layout_common_top_title))
				.setText(getString(R.string.sgk_eidt_info_region));
	}

	@Override
	protected void onInitData() {
		loadData();
	}

	/**
	 * Fetches the whole tree and resets the screen to the country level on success; an empty body
	 * or unparseable JSON only shows a toast and leaves the current list as it is.
	 */
	private void loadData() {
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.GET_USER_LOCATION,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (!TextUtils.isEmpty(responseString)) {
							data = JsonParseUtil.getBean(responseString,
									BeanBaseRegion.class);
							if (data == null) {
								// 解析数据为空。
								onFail(mContext
										.getString(R.string.sgk_tip_data_parse_error));
							} else {
								changeType(TYPE_COUNTRY, data.getData());
							}
						} else {
							onFail(mContext
									.getString(R.string.sgk_tip_network_failed));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						// 获取数据失败
						onFail(mContext.getString(R.string.http_rsp_is_null));
					}

					// onFinish runs after either callback, so the refresh indicator stops whether
					// the load worked or not.
					@Override
					public void onFinish() {
						mListView.onRefreshComplete();
					}
				});
	}

	private void onFail(String msg) {
		ToastUtil.show(mContext, msg);
	}

	/**
	 * The parameter named typeCity carries any of the three levels. Pull-to-refresh is enabled
	 * only at the country level because a refresh reloads the tree and jumps back to countries.
	 */
	private void changeType(int typeCity, List<BeanEditUserRegion> lis) {
		mAdapter.update(lis);
		this.currentType = typeCity;
		if (typeCity == TYPE_COUNTRY) {
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The subtraction turns the list's click position into an adapter index: the first data
		// row arrives as 1 and becomes 0.
		position = position - 1;
		switch (currentType) {
		case TYPE_COUNTRY:
			onClickCountry(position);
			break;
		case TYPE_PROVINCE:
			onClickProvince(position);
			break;
		case TYPE_CITY:
			onClickCity(position);
			break;
		}
	}

	private void onClickCountry(int position) {
		// Indexes the top list of data, which is the list the adapter shows at the country level.
		country = data.getData().get(position);
		if (country != null) {
			// A country with children descends to its provinces; a country without them ends the
			// choice with just its own name.
			if (country.isParent()) {
				// 有城市列表
				changeType(TYPE_PROVINCE, country.getChild());
			} else {
				// 无城市列表。直接跳回页面。
				updateInfo(country.getRegion_name());
			}
		}
	}

	/**
	 * Saves locally, starts the server post without waiting, then returns the region and closes.
	 * The post's result is only logged, so the caller gets the region even when the post fails.
	 */
	private void updateInfo(final String region) {
		SgkUserInfoUtil.updateRegion(mContext, region);
		sendHttp(region);
		Intent data = new Intent();
		data.putExtra("address", region);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 更新服务器上的信息
	 * 
	 * @param region
	 */
	private void sendHttp(String region) {
		RequestParams params = new RequestParams();
		// The update call changes one field per request, named by "field" and set to "value".
		params.put("field", "region");
		params.put("value", region);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.UPDATE_USER_INFO, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						LogUtil.e(TAG, "onSuccess    " + responseString);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						LogUtil.e(TAG, "onFailure    " + responseString);

					}
				});
	}

	private void onClickProvince(int position) {
		// Relies on country having been set by the earlier onClickCountry.
		province = country.getChild().get(position);
		if (province != null) {
			if (province.isParent()) {
				changeType(TYPE_CITY, province.getChild());
				// A new buffer each time a province with cities is entered, so a name from an
				// earlier visited province is not carried over.
				sb = new StringBuffer();
				sb.append(province.getRegion_name()).append(" ");
			} else {
				// A province without cities returns only the province name; the country name is
				// not included.
				updateInfo(province.getRegion_name());
			}
		}
	}

	private void onClickCity(int position) {
		// province is the one whose children are on screen, set in onClickProvince.
		city = province.getChild().get(position);
		if (city != null) {
			String name = city.getRegion_name();
			sb.append(name);
			updateInfo(sb.toString());
		}
	}

	/**
	 * The back key moves up one level instead of leaving; the screen closes only from the country
	 * level.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (currentType) {
			case TYPE_COUNTRY:
				finish();
				return true;
			case TYPE_PROVINCE: {
				changeType(TYPE_COUNTRY, data.getData());
				return true;
			}
			case TYPE_CITY: {
				// Going back from cities shows the provinces of the remembered country again.
				changeType(TYPE_PROVINCE, country.getChild());
				return true;
			}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_back:
			// The arrow in the top bar goes through the activity's normal back handling.
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered while the screen is visible and removed again in onPause.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
