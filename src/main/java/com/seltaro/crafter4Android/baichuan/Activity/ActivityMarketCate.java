/*
 * Shows a two-column grid of categories to choose from, with the source picked by the IS_PRODUCT
 * extra. Product categories come from the SharedPreferences cache, or from an HTTP GET whose
 * successful response is then cached. Course categories come from the local database through
 * CourseDao, or from ResourseLoadHelper when that database holds no course resources. Every path
 * appends into catesList, which the adapter already holds, and then calls notifyDataSetChanged.
 * The shopping icon opens BCGoToUtil.goToShopping, and activity results are passed on to the
 * Baichuan CallbackContext.
 */
package com.seltaro.crafter4Android.baichuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.baichuan.Adapter.MarketTabAdapter;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.make.bean.CourseMakeResourse;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.method.ResourseLoadHelper;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityMarketCate extends BaseActivity {

	/**
	 * Read from the IS_PRODUCT extra in onInitData (false when absent); it picks the data source
	 * and is also handed to the adapter.
	 */
	private boolean isProduct;
	/**
	 * Only assigned in the course branch of onInitData, so it stays null while product categories
	 * are shown.
	 */
	protected CourseDao courseDao;
	
	private TextView title;
	private RecyclerView mRecyclerView;
	/**
	 * The same list instance is given to MarketTabAdapter, so every load path must add to it in
	 * place rather than replace it, or the grid would not see the data.
	 */
	private List<CourseCate> catesList = new ArrayList<>();
	private MarketTabAdapter marketTabAdapter;
	private ImageView iv_go_shopping;
	
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_tab_market;
	}

	@Override
	protected void onInitView() {
		title = (TextView) findViewById(R.id.text_layout_common_top_title);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_market);
		// The shared tab layout has a bottom bar and list padding that this screen drops.
		RelativeLayout topic_view_bottom = (RelativeLayout) findViewById(R.id.topic_view_bottom);
		topic_view_bottom.setVisibility(View.GONE);
		mRecyclerView.setPadding(0, 0, 0, 0);
		iv_go_shopping = (ImageView) findViewById(R.id.iv_go_shopping);
		iv_go_shopping.setVisibility(View.VISIBLE);
		iv_go_shopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BCGoToUtil.goToShopping(ActivityMarketCate.this);
			}
		});
	}

	@Override
	protected void onInitData() {
		// 判断显示数据内容、加载数据
		isProduct = getIntent().getBooleanExtra("IS_PRODUCT", false);
		title.setText("选择分类");
		
		// The adapter is created over the still-empty list; the rows appear later when a load path
		// fills catesList and notifies.
		marketTabAdapter = new MarketTabAdapter(this, catesList, isProduct);
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setAdapter(marketTabAdapter);
		if(isProduct){
			// A cached category list is used as is, and the network is asked only when nothing is
			// cached.
			if (SharedPreferencesUtil.getProductCate(mContext) != null) {
				catesList.addAll(SharedPreferencesUtil.getProductCate(mContext));
				marketTabAdapter.notifyDataSetChanged();
			}else {
				getProductCates();
			}
		}else{
			courseDao = CourseDao.getInstance(mContext);
			// An empty course table means the resources have to be fetched from
			// COURSEMAKE_RESOURSE; otherwise the categories are read from the database.
			if (courseDao.isCourseResourseNull()) {
				initCourseResourse(SgkRequestAPI.COURSEMAKE_RESOURSE);
			} else {
				initCourseMakeResourse();
			}
		}
	}

	@Override
	protected void onAdapterLayout() {
		// 配置视图默认参数
	}

	@Override
	protected void onSetLinstener() {
		// 设置监听器
	}
	@Override
	protected void onRegistReceiver() {
		// 注册广播接收器
	}

	@Override
	protected void onUnRegistReceiver() {
		// 取消注册广播接收器
	}

	@Override
	public void onClick(View v) {
		// 统一监听
	}
	/**
	 * 从本地数据库加载分类数据
	 * 
	 */
	private void initCourseMakeResourse() {
		setProgressVisible(true);
		// The database query runs in doInBackground, and onCompleted adds its result; the cast
		// assumes findCourseCategory returns an ArrayList<CourseCate>.
		AsyncTaskUtil.asyncTask(((Activity) mContext), new MyAsyncTask<Object>() {

			@Override
			public Object doInBackground() {
				return courseDao.findCourseCategory();
			}

			@Override
			public void onCompleted(Object param) {
				catesList.addAll((ArrayList<CourseCate>) param);
				marketTabAdapter.notifyDataSetChanged();
				setProgressVisible(false);
			}
		});
	}

	/**
	 * @param url
	 *            : 接口URL
	 */
	protected void initCourseResourse(String url) {
		ResourseLoadHelper.onCourseResourseLoad(mContext, url, true, new ResourseLoadHelper.onResourseLoadListener() {

			@Override
			public void onResourseLoadStart() {
				setProgressVisible(true);
			}

			@Override
			public void onResourseLoadFinish(CourseMakeResourse resourse) {
				setProgressVisible(false);
				// A null resource leaves the grid empty, with no message shown.
				if (resourse != null) {
					catesList.addAll(resourse.getData());
					marketTabAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	protected void setProgressVisible(boolean isVisible) {
		
	}
	
	/**
	 * 作品市集的分类
	 */
	private void getProductCates() {
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.SGK_MARKET_PRODUCT_CATE_LIST, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The response is parsed with the same bean as the course categories; only status
				// 1 counts as success, any other status shows its info text as a toast, and an
				// unparsable body is ignored.
				CourseMakeResourse cmr = JsonParseUtil.parseBean(responseString, CourseMakeResourse.class);
				if (cmr != null) {
					if (cmr.getStatus() == 1) {
						catesList.addAll(cmr.getData());
						marketTabAdapter.notifyDataSetChanged();
						// The raw JSON is stored rather than the list, and the next opening of
						// this screen reads it back through getProductCate instead of calling the
						// network.
						SharedPreferencesUtil.saveProductCate(mContext, responseString);
					}else {
						ToastUtil.show(mContext, cmr.getInfo());
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this activity, so no result is returned to the caller.
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 交给百川SDK处理回调结果
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}
}
