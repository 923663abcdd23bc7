/*
 * Shows the user's play history as a pull-to-refresh list loaded from the COURSE_PLAY_LIST
 * endpoint. The view setup binds the adapter to the shared playList, and both the first data load
 * and every refresh gesture call getPlayList. Its response handler rewrites that list in place and
 * then notifies the adapter. The refresh spinner is switched on when the request starts and off
 * when it finishes.
 */
package com.seltaro.crafter4Android.course.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.adapter.AdapterPlayRecorded;
import com.seltaro.crafter4Android.course.bean.PlayList;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumHomeEmpty;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityPlayRecorded extends BaseActivity {

	private TextView topTitle;
	private SwipeRefreshLayout srl;
	private RecyclerView mRecyclerView;
	private AdapterPlayRecorded mAdapter;
	private LinearLayoutManager lLM;
	/**
	 * Backing list that the adapter holds by reference, so rows change only by mutating this
	 * instance followed by notifyDataSetChanged, never by assigning a new list.
	 */
	private List<BaseSerializableBean> playList ;
	
	@Override
	protected int getActivityLayout() {
		return R.layout.activity_play_recorded;
	}

	@Override
	protected void onInitView() {
		topTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
		topTitle.setText("播放记录");
		
		// Must be created before the adapter on the later line, because the adapter is constructed
		// with this same list object.
		playList = new ArrayList<BaseSerializableBean>();
		srl =(SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl.setColorSchemeResources(R.color.sgk_red_text_color);
		lLM = new LinearLayoutManager(mContext);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_play_list);
		mRecyclerView.setLayoutManager(lLM);
		mAdapter = new AdapterPlayRecorded(mContext, false, playList);
		mRecyclerView.setAdapter(mAdapter);
		
		
	}

	@Override
	protected void onInitData() {
		// Initial load; the pull-to-refresh listener reuses the same request, so both paths share
		// one result-handling routine.
		getPlayList();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getPlayList();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}
	
	private void getPlayList(){
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.COURSE_PLAY_LIST, new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				// Shows the spinner for programmatic loads too, not only when the user pulls to
				// refresh.
				srl.setRefreshing(true);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Leaves the current rows untouched; the spinner is still cleared in onFinish.
				ToastUtil.show(mContext, "访问网络失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String response) {
				// A null result means the body could not be parsed into PlayList and is reported
				// with a toast without touching the list.
				PlayList mBean = JsonParseUtil.parseBean(response, PlayList.class);
				if(mBean!=null){
					// Only status 1 is treated as success; any other status shows the server's
					// info text.
					if(mBean.getStatus()==1){
						if(mBean.getData()!=null){
							if(mBean.getData().size()>0){
								// Clear then addAll keeps the adapter's reference valid while
								// replacing the previous rows.
								playList.clear();
								playList.addAll(mBean.getData());
								mAdapter.notifyDataSetChanged();
							}
						}else{
							// With no data array, the list is reduced to a single
							// BeanCurriculumHomeEmpty entry instead of play records.
							playList.clear();
							playList.add(new BeanCurriculumHomeEmpty());
							mAdapter.notifyDataSetChanged();
						}
					}else{
						// Same single-placeholder state as a missing data array, plus a toast of
						// the server message.
						playList.clear();
						playList.add(new BeanCurriculumHomeEmpty());
						mAdapter.notifyDataSetChanged();
						ToastUtil.show(mContext, mBean.getInfo());
					}
				}else{
					ToastUtil.show(mContext, "数据解析失败");
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either onSuccess or onFailure, so the spinner always stops.
				srl.setRefreshing(false);
			}
		});
	}
	
}
