/*
 * Shows the comment list of one course, identified by the intent extra course_id, with a bottom
 * bar for writing comments. A refresh replaces dataList with the first page, and scrolling to the
 * bottom appends the next page keyed by the last comment's lasttime. Both go through DataLogic
 * with the shared handler and come back in the two parse callbacks. Tapping a row stores
 * commentUserID and commentID as the reply target, which onSendComment posts and onCancelComment
 * clears. Deletions are applied to the list at once and undone if the server does not confirm
 * them.
 */
package com.seltaro.crafter4Android.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.adapters.AdapterActCourseComment;
import com.seltaro.crafter4Android.bean.receive.BeanCourseCommentDelParent;
import com.seltaro.crafter4Android.bean.receive.BeanCourseCommentList;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailComment;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.tabmy.activity.base.BaseActivityMsg;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

public class ActivityCourseCommentList extends BaseActivityMsg implements AdapterActCourseComment.OnCommentDelete , OnRefreshListener , CommonFooter.OnReloadListener {

	private EditText commentInput = null;
	private AdapterActCourseComment adapter;
	private List<BeanCourseDetailComment> dataList = new ArrayList<BeanCourseDetailComment>();
	
	private String courseId = null;
	/**
	 * Uploader of the course; getAdapter compares it with the logged-in uid to decide whether the
	 * adapter runs in creator mode.
	 */
	private String createrId = null;
	/**
	 * Reply target set by onListItemClick: the user and comment being answered. Both values go out
	 * unchanged in touid and comment_id on the next send.
	 */
	private String commentUserID = null;
	private String commentID = null;
	private Button commentSend = null;
	private Button cancelButton;
	ProgressBar progressBar ,commentProgress;
	View editLayout = null;
	private View backView;
	
	@Override
	protected void onInitView() {
		courseId = getIntent().getStringExtra("course_id");
		createrId = getIntent().getStringExtra("user_id");
		super.onInitView();
		// The generic bottom bar is hidden and the comment input bar shown in its place; the back
		// arrow used on this screen is the one inside that input bar.
		this.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		editLayout = this.findViewById(R.id.ll_common_edit_bottom);
		editLayout.setVisibility(View.VISIBLE);
		commentInput = (EditText) findViewById(R.id.edit_common_bottom);
		commentSend = (Button) findViewById(R.id.btn_common_send);
		courseId = getIntent().getStringExtra("course_id");
		commentProgress = (ProgressBar) findViewById(R.id.progress_bar_send);
		backView = editLayout.findViewById(R.id.img_back);
		cancelButton = (Button) findViewById(R.id.btn_common_cancel);
	}

	@Override
	protected void onInitData() {
		onRefreshData();
	}

	@Override
	protected void onAdapterLayout() {
		
	}

	@Override
	protected void onSetLinstener() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnReloadListener(this);
		
		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while the input holds at least one character, so
				// deleting the last character disables it again.
				int len = s.toString().length();
				if(len > 0) {
					commentSend.setEnabled(true);
				} else {
					commentSend.setEnabled(false);
				}
			}
		});
		
		commentSend.setOnClickListener(this);
		backView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			InputManagerUtil.collapseSoftInputMethod(mContext ,v);
			break;
		case R.id.btn_common_cancel:
			onCancelComment();
			break;
		case R.id.btn_common_send:
			onSendComment();
			break;
		default:
			break;
		}
	}
	
	private void onCancelComment() {
		commentInput.setHint("");
		// Clearing both ids drops the reply target, so the next send carries empty touid and
		// comment_id. The cancel button then gives way to the back arrow again.
		commentUserID = "";
		commentID = "";
		InputManagerUtil.collapseSoftInputMethod(mContext, commentInput);
		cancelButton.setVisibility(View.INVISIBLE);
		backView.setVisibility(View.VISIBLE);
	}
	
	private void onSendComment() {
		// A guest is sent to login and nothing is posted; the typed text stays in the field.
		if (!SgkUserInfoUtil.userHasLogin(this)) {
			GoToOtherActivity.go2Login(this);
		} else {
			String comment = commentInput.getText().toString();
			RequestParams params = new RequestParams();
			params.add("hand_id", courseId);
			params.add("comment", comment);
			params.add("touid", commentUserID);
			params.add("comment_id", commentID);
			// Swaps the send button for the progress spinner until either callback restores it, so
			// the hidden button cannot post the same text a second time.
			canSendComment(false);
			AsyncHttpUtil.doPost(mContext, SgkRequestAPI.COURSE_COMMENT_ADD_COMMENT, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					// The input and the reply target are reset before the reply is parsed, so they
					// clear even when the body cannot be read.
					onCancelComment();
					commentInput.setText("");
					LogUtil.e(TAG, responseBody);
					canSendComment(true);
					InputManagerUtil.collapseSoftInputMethod(mContext, commentInput);
					BeanCourseCommentDelParent bean = JsonParseUtil.parseBean(responseBody, BeanCourseCommentDelParent.class);
					if(bean == null) {
						ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
					} else if(1 == bean.getStatus()) {
						// On status 1 the returned comment is inserted at index 0, the top of the
						// list; other statuses are only logged.
						dataList.add(0, bean.getData());
						adapter.notifyDataSetChanged();
					} else {
						LogUtil.e(TAG, bean.getInfo());
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
					// A failed post also discards the typed text and the reply target, so nothing
					// is kept for a retry.
					onCancelComment();
					commentInput.setText("");
					LogUtil.e(TAG, responseBody);
					canSendComment(true);
					InputManagerUtil.collapseSoftInputMethod(mContext, commentInput);
				}
			});
		}
	}
	
	/**
	 * true shows the send button and hides the spinner; false does the reverse.
	 */
	private void canSendComment(boolean flag) {
		if(flag) {
			commentSend.setVisibility(View.VISIBLE);
			commentProgress.setVisibility(View.INVISIBLE);
		} else {
			commentSend.setVisibility(View.INVISIBLE);
			commentProgress.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	protected void onRegistReceiver() {
		
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	public void onDelete(int position) {
		// The row is removed before the request is sent, and is put back if the request fails
		// or the server replies with an error status.
		final BeanCourseDetailComment bean = dataList.remove(position);
		// The original index is kept for restoring. Math.min clamps it if the list has shrunk in
		// the meantime, so index 5 with only 3 items left reinserts at 3.
		final int index = position;
		String comment_id = bean.getComment_id();
		String hand_id = bean.getHand_id();
		String key = bean.getKey();
		// The parameters are appended with &, so COURSE_COMMENT_LIST_DELETE must already contain a
		// query string.
		String url = SgkRequestAPI.COURSE_COMMENT_LIST_DELETE + "&comment_id=" + comment_id + "&hand_id=" + hand_id + "&key=" + key;
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				LogUtil.e(TAG, responseBody);
				BeanCourseCommentDelParent result = JsonParseUtil.parseBean(responseBody, BeanCourseCommentDelParent.class);
				// The row is restored only when the reply parses and its status is not 1; an
				// unparseable body leaves it removed.
				if (result != null && 1 != result.getStatus()) {
					dataList.add(Math.min(index, dataList.size()), bean);
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				LogUtil.e(TAG, responseBody);
				dataList.add(Math.min(index, dataList.size()), bean);
				adapter.notifyDataSetChanged();
			}
		});
		// Runs right after the request is queued so the row disappears before any reply arrives.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		String url = SgkRequestAPI.COURSE_COMMENT_LIST_BY_ID + courseId;
		Request request = Request.getGetRequest(mContext, url, handler);
		// Marked as a refresh, unlike the load-more requests, and the pull indicator is shown
		// until a parse callback completes it.
		request.setRefresh(true);
		pullToRefreshLayout.setRefreshing(true);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		// Requires at least one comment in dataList, because the last one's lasttime is the paging
		// cursor; on an empty list get(-1) throws.
		String url = SgkRequestAPI.COURSE_COMMENT_LIST_BY_ID +
				courseId + "&lasttime=" + dataList.get(dataList.size() -1).getLasttime();
		
		listView.onLoadStart(url);
		Request request = Request.getGetRequest(mContext, url, handler);
		request.setLoadMore(true);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		// The pull indicator is stopped first so that it ends even when the status is not 1 or the
		// body does not parse.
		pullToRefreshLayout.setRefreshComplete();
		BeanCourseCommentList bean = JsonParseUtil.parseBean(result.getJson(), BeanCourseCommentList.class);
		if(bean != null) {
			switch (bean.getStatus()) {
			case 1:
				if(bean.getData() != null) {
					// A refresh replaces the whole list. Status 1 with null data keeps the old
					// rows and only shows the server message.
					dataList.clear();
					dataList.addAll(bean.getData());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(this, bean.getInfo());
				}
				break;

			default:
				ToastUtil.show(this, bean.getInfo());
				break;
			}
		}
	}
	
	@Override
	protected void onParseMoreDataFromServer(Bean result) {
		super.onParseMoreDataFromServer(result);
		BeanCourseCommentList bean = JsonParseUtil.parseBean(result.getJson(), BeanCourseCommentList.class);
		if(bean != null) {
			switch (bean.getStatus()) {
			case 1:
				listView.onLoadStop();
				if(bean.getData() != null) {
					dataList.addAll(bean.getData());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(this, bean.getInfo());
				}
				break;
			// no more pages to load
			case Code.COURSE_COMMETN_NO_MORE:
				// This code switches the footer to its end state instead of stopping it, and shows
				// no message.
				listView.onLoad2End();
				break;
			default:
				listView.onLoadStop();
				ToastUtil.show(this, bean.getInfo());
				break;
			}
		}
	}
	
	@Override
	protected void onParseJsonError() {
		super.onParseJsonError();
		// Both the footer and the pull indicator are reset because the error can come from either
		// a refresh or a load-more request.
		listView.onLoadFail();
		pullToRefreshLayout.setRefreshComplete();
	}
	
	
	@Override
	public void onRefreshStarted(View view) {
		onRefreshData();
	}

	@Override
	public void onScrollToBottom() {
		onLoadMoreData();
	}
	
	@Override
	protected void onListItemClick(View view, int position) {
		BeanCourseDetailComment comment = dataList.get(position);
		// A new target is set unless the tapped comment's author is already the target. Tapping
		// another comment by that same author keeps the earlier commentID.
		if(TextUtils.isEmpty(commentUserID) || !commentUserID.equals(comment.getUser_id())){
			backView.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			InputManagerUtil.showSoftInputMethodAlways(this, commentInput);
			// The hint names the user being answered, filled from the format string
			// sgk_course_commnet.
			String text = String.format(getString(R.string.sgk_course_commnet), comment.getUser_name());
			commentInput.setText("");
			commentInput.setHint(text);
			commentUserID = comment.getUser_id();
			commentID = comment.getComment_id();
		}
	}
	
	@Override
	protected String onGetTitle() {
		return getString(R.string.sgk_course_comment_title);
	}
	
	@Override
	protected BaseAdapter getAdapter() {
		// The adapter receives dataList, the list this activity edits and then signals with
		// notifyDataSetChanged. Creator mode is on only when createrId is non-empty and equals the
		// stored uid.
		adapter = new AdapterActCourseComment(mContext, dataList);
		adapter.setActionListener(this);
		if(!TextUtils.isEmpty(createrId)) {
			adapter.setCreater(createrId.equals(SgkUserInfoUtil.query(mContext, "uid")));
		}else {
			adapter.setCreater(false);
		}
		return adapter;
	}
	
	@Override
	public void reload() {
		// A reload from the footer retries onLoadMoreData, with the same lasttime cursor if the
		// list is unchanged.
		onLoadMoreData();
	}
	
	@Override
	public void loadMore() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
