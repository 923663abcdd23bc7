/*
 * Shows one private-message conversation and sends new messages to the same peer, with the peer id
 * taken from the starting intent. Older history is loaded by pulling down and is prepended to the
 * list. Newer messages are fetched after the last loaded message and appended, both on open and
 * whenever a PER_MSG broadcast arrives. When an order number is passed in, an order summary is
 * sent automatically once. The raw JSON from the send reply and from newer-message fetches goes
 * through onResultBack, which appends to the same list the adapter shows.
 */
package com.seltaro.crafter4Android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterActLetterDetail;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.bean.receive.BeanMsgLetter;
import com.seltaro.crafter4Android.bean.receive.BeanMsgLetterList;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ActivityMsgLetterDetail extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Kept oldest-first. Newer pages are appended at the end and older pages are inserted at index
	 * 0, so the two fetch methods read their dateline cursor from the last and the first element.
	 */
	List<BeanMsgLetter> dataList = new ArrayList<BeanMsgLetter>();
	String subject;//课程名称
	private String orider_uname;//课程买家
	private String mobile;//课程电话
	private String fromOrderList;//从订单列表进来
	private String add_time;//时间
	private String order_status;//状态
	private String[] curriculum_contact_way;//下单电话
	/**
	 * Peer id from the "user_id" extra, sent as "uid" with every request; the value "0" switches
	 * the bottom bar to a back-only bar with no input.
	 */
	String UID;

	View bottomNormal;
	View bottomEdit;
	PullToRefreshListView listView;
	BaseAdapter adapter;

	EditText editText;
	Button buttonSend;
	ProgressBar progressSend;
	private String order_sn;


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down fetches older history, not newer, because the conversation grows at the
		// bottom.
		onLoadMoreData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	@Override
	protected void onRefreshData() {
		RequestParams params = new RequestParams();
		params.put("uid", UID);
		params.put("act", "up");
		// 取最后一条的时间
		if(dataList.size()>0){
			params.put("dateline", dataList.get(dataList.size() - 1).getDateline());
		}
		Request request = Request.getPostRequest(this, 
				SgkRequestAPI.MESSAGE_LIST_LETTER_BY_ID, params, handler);
		request.setRefresh(true);// 设置是刷新
		DataLogic.onLoadData(request);
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		// An empty list has no first dateline to page back from, so the pull indicator is just
		// closed.
		if(dataList.size()<1){
			listView.onRefreshComplete();
		}else{
			RequestParams params = new RequestParams();
			params.put("uid", UID);
			params.put("act", "down");
			// 取第一条的时间
			params.put("dateline", dataList.get(0).getDateline());
			Request request = Request.getPostRequest(this, 
					SgkRequestAPI.MESSAGE_LIST_LETTER_BY_ID, params, handler);
			request.setLoadMore(true);
			DataLogic.onLoadData(request);
		}
	}

	@Override
	protected void onParseMoreDataFromServer(Bean result) {
		super.onParseMoreDataFromServer(result);
		// Closed before parsing, so the indicator stops even when parsing fails.
		listView.onRefreshComplete();
		String json = result.getJson();
		BeanMsgLetterList bean = JsonParseUtil.parseBean(json,
				BeanMsgLetterList.class);
		if (bean == null) {
			ToastUtil.showDataParseFailed(mContext);
		} else {
			if (1 == bean.getStatus()) {
				if(bean.getData()!=null){
					List<BeanMsgLetter> lis = bean.getData();
					int temp = lis.size();
					// Inserting at index 0 keeps the oldest-first order. Example: with 5 older
					// messages, setSelection(5) keeps the message that was on top before the load
					// at the top of the view.
					dataList.addAll(0, lis);
					adapter.notifyDataSetChanged();
					listView.getRefreshableView().setSelection(temp);
				}
			} else {
				ToastUtil.show(mContext, bean.getInfo());
			}
		}
	}

	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		listView.onRefreshComplete();
		String json = result.getJson();
		// Uses the same append path as the send reply.
		onResultBack(json);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_msg_letter_detail;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onInitView() {
		Intent intent = getIntent();
		UID = intent.getStringExtra("user_id");
		subject = intent.getStringExtra("subject");
		orider_uname = intent.getStringExtra("orider_uname");
		mobile = intent.getStringExtra("mobile");
		order_sn = intent.getStringExtra("order_sn");
		add_time = intent.getStringExtra("add_time");
		order_status = intent.getStringExtra("order_status");
		fromOrderList = intent.getStringExtra("curriculum_come_from");
		// May be null; onSendLetter checks this before joining the numbers.
		curriculum_contact_way = intent.getStringArrayExtra("contact_way");
		// 保存当前聊天用户ID，当在当前聊天页面时，不需要语音提示
		CrafterApplication.cunrrentContactUserId = UID;

		bottomNormal  = findViewById(R.id.ll_normal_back);
		bottomEdit = findViewById(R.id.ll_bottom);

		editText = (EditText) findViewById(R.id.edit_common_bottom);
		buttonSend = (Button) findViewById(R.id.btn_common_send);
		progressSend  = (ProgressBar) findViewById(R.id.progress_bar_send);

		((TextView) findViewById(R.id.text_layout_common_top_title)).setText("聊天记录");

		// Example: UID "0" shows ll_normal_back and hides the input bar ll_bottom; any other id
		// shows the input bar.
		if("0".equals(UID)){
			bottomNormal.setVisibility(View.VISIBLE);
			bottomEdit.setVisibility(View.GONE);
		}else{
			bottomEdit.setVisibility(View.VISIBLE);
			bottomNormal.setVisibility(View.GONE);
		}
		
		listView = (PullToRefreshListView) findViewById(R.id.list_activity_msg_letter_detail);
		listView.getRefreshableView().setSelector(new ColorDrawable(getResources().getColor(R.color.sgk_transparent)));
		adapter = new AdapterActLetterDetail(this, dataList);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onInitData() {
		onRefreshData();
		// Opening with an order number sends the composed order summary once, right after the
		// first fetch is started.
		if(!TextUtils.isEmpty(order_sn)){//带有订单号时
			onSendLetter();//发送消息
		}
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		listView.setOnRefreshListener(this);
		// Relies on the visibility set in onInitView. Both bars contain a view with id img_back,
		// so only the visible bar gets the listener.
		if (bottomEdit.getVisibility() == View.VISIBLE) {
			bottomEdit.findViewById(R.id.img_back).setOnClickListener(this);
		}
		if (bottomNormal.getVisibility() == View.VISIBLE) {
			bottomNormal.findViewById(R.id.img_back).setOnClickListener(this);
		}
		buttonSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.btn_common_send:
			onSendLetter();
			break;

		default:
			break;
		}
	}
	/**
	 * 发送消息
	 */
	private void onSendLetter() {
		// Returns before order_sn is cleared, so a user who is not logged in loses no order
		// details.
		if(!SgkUserInfoUtil.userHasLogin(mContext)){
			GoToOtherActivity.go2Login(this);
			return;
		}
		String msg = editText.getText().toString();
		if(!TextUtils.isEmpty(order_sn)){//带有订单号时拼接订单信息
			if(!TextUtils.isEmpty(subject)){
				// Plain assignment, so the typed text is replaced when a subject exists; every
				// later line appends with +=.
				msg = "课程名称："+subject+"\n";
			}
			if(!TextUtils.isEmpty(orider_uname)){
				msg += "买家姓名:"+orider_uname+"\n";
			}
			if(!TextUtils.isEmpty(mobile)){
				msg += "手机号:"+mobile+"\n";
			}
			if(!TextUtils.isEmpty(order_sn)){
				msg += "订单号:"+order_sn+"\n";
			}
			// When the caller is the order list, add_time is used as given; otherwise it is passed
			// through XUtils.msecToDate.
			if(!TextUtils.isEmpty(fromOrderList)&&!TextUtils.isEmpty(add_time)){
				msg += "下单时间:"+add_time+"\n";
			}else if(!TextUtils.isEmpty(add_time)){
				msg += "下单时间:"+XUtils.msecToDate(add_time)+"\n";
			}
			if(!TextUtils.isEmpty(order_status)){
				msg += "订单状态:"+order_status;
			}
			if(curriculum_contact_way!=null&&curriculum_contact_way.length>0){//下单时电话
				msg += "\n预约电话:";
				// Joins the numbers with commas and adds none after the last one, e.g. {"a","b"}
				// gives "a,b".
				for (int i = 0; i < curriculum_contact_way.length; i++) {
					if(i==curriculum_contact_way.length - 1){
						msg += curriculum_contact_way[i];
					}else{
						msg += curriculum_contact_way[i]+",";
					}
				}
			}
			// From here on, clicks take the else branch, where empty input is rejected.
			order_sn = null;//拼接完了就设置为空，不再拼接
		} else {
			if (TextUtils.isEmpty(msg)) {
				ToastUtil.show(mContext, R.string.sgk_tip_content_not_null);
				return;
			}
		}
		// Hides the send button and shows the spinner until one of the callbacks below restores
		// it.
		onSendButtonToggle(false);
		RequestParams params = new RequestParams();
		params.put("uid", UID);
		params.put("msg", msg);
		AsyncHttpUtil.doPost(mContext, SgkRequestAPI.MESSAGE_SEND_MSG, params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtil.e(TAG, responseString);
						// On failure the typed text stays in the box, so the user can send it
						// again.
						onSendButtonToggle(true);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.e(TAG, responseString);
						editText.setText("");
						onSendButtonToggle(true);
						// The send reply is parsed as a message list, and its data is appended
						// like a newer-message fetch.
						onResultBack(responseString);
					}
				});
	}

	/**
	 * Parses a message-list reply. On status 1 it appends any data and scrolls to the newest
	 * message; a null parse shows a parse-failure toast.
	 */
	private void onResultBack(String json) {
		BeanMsgLetterList bean = JsonParseUtil.parseBean(json, BeanMsgLetterList.class);
		if (bean == null) {
			ToastUtil.showDataParseFailed(mContext);
		} else {
			switch (bean.getStatus()) {
			case 1:
				if(bean.getData()!=null){
					dataList.addAll(bean.getData());
					adapter.notifyDataSetChanged();
					// Example: after appending, 12 items give selection index 11, the last row.
					int size = dataList.size() - 1;
					listView.getRefreshableView().setSelection(size);
				}
				break;
			// This status is ignored on purpose: no toast and no change to the list.
			case - 110301:
				break;
			default:
				ToastUtil.show(mContext, bean.getInfo());
				break;
					
			}
		}
	}
	/**
	 * true shows the send button and hides the spinner; false does the reverse.
	 */
	private void onSendButtonToggle(boolean flag) {
		if(flag){
			buttonSend.setVisibility(View.VISIBLE);
			progressSend.setVisibility(View.GONE);
		}else{
			buttonSend.setVisibility(View.GONE);
			progressSend.setVisibility(View.VISIBLE);
		}
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each matching broadcast starts an incremental fetch after the last loaded message.
			if ("com.seltaro.crafter4Android.BroadCastAction.PER_MSG_BROADCASE_ACTION".equals(action)) {
				onRefreshData();
			}
		}
	};

	@Override
	protected void onRegistReceiver() {
		IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.BroadCastAction.PER_MSG_BROADCASE_ACTION");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onUnRegistReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 聊天页面销毁后，需销毁此ID
		CrafterApplication.cunrrentContactUserId = null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister call in onPause, so the shake listener is active only while
		// this screen is in front.
		XUtils.registerFeedbackShake(this);;
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
