/*
 * Shows the detail of one market topic whose id and type arrive in the launching intent.
 * onInitData checks both extras, picks a RecyclerView layout and adapter by type, then calls
 * getTopic, which fetches the topic over HTTP and hands the parsed data to that adapter. Type "1"
 * uses MarketTopicOneAdapter on a two-column grid with a full-width first row. Types "2" and "3"
 * share MarketTopicTwoAdapter on a vertical list and differ only in its last constructor flag. The
 * fetched bean is also kept in a field so the share button can read it later; until the response
 * arrives, sharing does nothing.
 */
package com.seltaro.crafter4Android.baichuan.Activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.baichuan.Adapter.MarketTopicOneAdapter;
import com.seltaro.crafter4Android.baichuan.Adapter.MarketTopicTwoAdapter;
import com.seltaro.crafter4Android.baichuan.beans.MarketTopicABean;
import com.seltaro.crafter4Android.baichuan.beans.MarketTopicAInfo;
import com.seltaro.crafter4Android.baichuan.beans.MarketTopicBBean;
import com.seltaro.crafter4Android.baichuan.beans.MarketTopicBItemBean;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityMarketTopic extends BaseActivity {
	/**
	 * Both extras are required, and onInitData finishes the activity if either is empty.
	 * topic_type selects the adapter, the response bean class and the share call.
	 */
	String topic_id;
	String topic_type;
	/**
	 * Read from the IS_PRODUCT extra, defaulting to false, and only passed through to whichever
	 * adapter is built.
	 */
	private boolean isProduct;
	private List<BaseSerializableBean> catesList = new ArrayList<BaseSerializableBean>();
	private ImageView img_back;
	private LinearLayout ll_shared;
	private TextView title;
	private RecyclerView mRecyclerView;
	private MarketTopicOneAdapter topicAdapter; //类型1
	/**
	 * Filled only by a successful type "1" response and null until then, so the adapter starts
	 * with no data and a type "1" share click is ignored.
	 */
	private MarketTopicAInfo marketTopicAInfo;
	/**
	 * Filled only by a successful type "2" or "3" response; while null, the share click for those
	 * types does nothing.
	 */
	private MarketTopicBItemBean marketTopicBItemBean;
	private MarketTopicTwoAdapter topicTwoAdapter; //类型2、3
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_tab_market;
	}

	@Override
	protected void onInitView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		ll_shared = (LinearLayout) findViewById(R.id.ll_shared);
		title = (TextView) findViewById(R.id.text_layout_common_top_title);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_market);
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onInitData() {
		Intent it = getIntent();
		isProduct = it.getBooleanExtra("IS_PRODUCT", false);
		topic_id = it.getStringExtra("topic_id");
		topic_type = it.getStringExtra("topic_type");
		
		
		// A missing id or type can neither build the request nor choose a layout, so the screen
		// closes before any view setup or network call.
		if(TextUtils.isEmpty(topic_id) || TextUtils.isEmpty(topic_type)){
			ToastUtil.show(mContext, "市集专题获取失败");
			this.finish();
			return;
		}
		
		title.setText("专题详情");
		
		if("1".equals(topic_type)){
			// marketTopicAInfo is still null here; the adapter receives the real data through
			// refreshAdapter once getTopic succeeds.
			topicAdapter = new MarketTopicOneAdapter(this, marketTopicAInfo,isProduct);
			final GridLayoutManager manager = new GridLayoutManager(this, 2);
			   manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Position 0 spans both columns of the 2-span grid, so the first item sits
					// alone on a full row and each later item takes half; for example, positions 1
					// and 2 share the second row.
					return position == 0 ? 2 : 1;
				}
			});
			mRecyclerView.setLayoutManager(manager);
			mRecyclerView.setAdapter(topicAdapter);
			mRecyclerView.setBackgroundResource(R.color.sgk_common_bg_f4f4f4);
		
		}else if("2".equals(topic_type)){
			// Type "2" passes false as the last adapter flag and type "3" below passes true; the
			// layout and background are otherwise the same.
			topicTwoAdapter=new MarketTopicTwoAdapter(this, marketTopicBItemBean, isProduct,false);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			mRecyclerView.setAdapter(topicTwoAdapter);
			mRecyclerView.setBackgroundResource(R.color.sgk_white);
			
		}else if("3".equals(topic_type)){
			topicTwoAdapter=new MarketTopicTwoAdapter(this, marketTopicBItemBean, isProduct,true);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			mRecyclerView.setAdapter(topicTwoAdapter);
			mRecyclerView.setBackgroundResource(R.color.sgk_white);
			
		}
		
		// A topic_type other than "1", "2" or "3" leaves the list without an adapter, and the
		// response handler then matches no branch.
		getTopic();
		
		
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		img_back.setOnClickListener(this);
		ll_shared.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		case R.id.ll_shared:
			if("1".equals(topic_type)){
				// Type "1" shares through the longer goToShare overload and appends the
				// sgkfrom=share parameter to the server's share URL; the click does nothing until
				// the detail has loaded.
				if(marketTopicAInfo != null)
					GoToOtherActivity.goToShare(ActivityMarketTopic.this, marketTopicAInfo.getHost_pic(), marketTopicAInfo.getShare_url()+"&sgkfrom=share",marketTopicAInfo.getTopic_name(), 6, marketTopicAInfo.getTopic_des(), topic_id, "shijiTopic",null);
			}else if(marketTopicBItemBean != null){
				// Types "2" and "3" use the shorter overload, which takes no share URL, and
				// likewise wait for marketTopicBItemBean to be loaded.
				GoToOtherActivity.goToShare(ActivityMarketTopic.this, marketTopicBItemBean.getHost_pic(), marketTopicBItemBean.getTopic_name(), marketTopicBItemBean.getTopic_des(), topic_id, "shijiTopic");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onUnRegistReceiver() {

	}

	private void getTopic(){
		String url = SgkRequestAPI.SGK_MARKET_TOPIC_DETAIL+"&topic_id="+topic_id;
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A transport or HTTP failure shows the raw response text and closes the screen,
				// since there is nothing to display.
				ToastUtil.show(mContext, "市集专题获取失败->"+responseString);
				finish();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if("1".equals(topic_type)){
					//类型1对应的返回bean
					MarketTopicABean mtab=JsonParseUtil.parseBean(responseString, MarketTopicABean.class);
					// A null parse result or missing data closes the screen with a generic
					// message. A parsed body whose status isn't 1 closes it with the server's own
					// info text.
					if(mtab != null && mtab.getData() != null){
						if(mtab.getStatus() == 1){
							marketTopicAInfo = mtab.getData();
							topicAdapter.refreshAdapter(marketTopicAInfo);
						}else{
							ToastUtil.show(mContext, mtab.getInfo());
							finish();
						}
					}else{
						ToastUtil.show(mContext, "市集专题获取失败");
						finish();
					}
				}else if("2".equals(topic_type)){
					//类型2、3对应的返回bean
					MarketTopicBBean mtbb = JsonParseUtil.parseBean(responseString, MarketTopicBBean.class);
					// Same checks as type "1", but the body is parsed as MarketTopicBBean; the "3"
					// branch below repeats this code exactly.
					if(mtbb!=null && mtbb.getData()!= null){
						if(mtbb.getStatus()==1){
							marketTopicBItemBean = mtbb.getData();
							topicTwoAdapter.refreshAdapter(marketTopicBItemBean);
						}else{
							ToastUtil.show(mContext, mtbb.getInfo());
							finish();
						}
					}else{
						ToastUtil.show(mContext, "市集专题获取失败");
						finish();
					}
				
				}else if("3".equals(topic_type)){
					//类型2、3对应的返回bean
					MarketTopicBBean mtbb = JsonParseUtil.parseBean(responseString, MarketTopicBBean.class);
					if(mtbb!=null && mtbb.getData()!= null){
						if(mtbb.getStatus()==1){
							marketTopicBItemBean = mtbb.getData();
							topicTwoAdapter.refreshAdapter(marketTopicBItemBean);
						}else{
							ToastUtil.show(mContext, mtbb.getInfo());
							finish();
						}
					}else{
						ToastUtil.show(mContext, "市集专题获取失败");
						finish();
					}
				}
			}
		});



	}
	
	/**
	 * Empty body, so any call to it shows no progress indicator on this screen.
	 */
	protected void setProgressVisible(boolean isVisible) {
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
