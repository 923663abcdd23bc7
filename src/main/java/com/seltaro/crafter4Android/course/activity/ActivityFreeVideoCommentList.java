/*
 * Shows a paged list of comments on the video class named by the "class_id" intent extra, and lets
 * a logged-in user post a comment, reply to one, or delete one. A refresh resets page to 1 and
 * hands a GET request to DataLogic. The reply comes back through onParseJsonDataFromServer, which
 * replaces the list, while scrolling to the bottom or reloading fetches the current page and
 * onParseMoreDataFromServer appends it. Tapping a row stores a reply target that onSendComment
 * sends along and onCancelComment clears. dataList is the list the adapter displays, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.seltaro.crafter4Android.course.activity;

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
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.Code;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.adapter.AdapterVideoCourseComment;
import com.seltaro.crafter4Android.course.bean.ClassComment;
import com.seltaro.crafter4Android.course.bean.ClassCommentAddOrDel;
import com.seltaro.crafter4Android.course.bean.ClassDetailInfo.CommentBean;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.tabmy.activity.base.BaseActivityMsg;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.scrollview.CommonFooter;

/** 免费视频评论列表 */
public class ActivityFreeVideoCommentList extends BaseActivityMsg implements AdapterVideoCourseComment.OnCommentDelete, OnRefreshListener, CommonFooter.OnReloadListener {
	
	private EditText commentInput = null;
	private View backView;
	
	private Button cancelButton;
	
	private AdapterVideoCourseComment adapter;
	private List<CommentBean> dataList = new ArrayList<CommentBean>();
	
	/**
	 * Next page to request: set to 1 by a refresh and increased only after a page with data is
	 * parsed, so after the first load it is 2 and load-more asks for page 2.
	 */
	private int 			page;		//请求页数
	
	private String class_id = null;
	
	
	/**
	 * Reply target, sent as touid and comment_id: null until a row is tapped, and an empty string
	 * after a cancel, which makes the next send a plain comment.
	 */
	private String commentUserID = null;
	private String commentID = null;
	private Button commentSend = null;
	ProgressBar commentProgress;
	
	ProgressBar progressBar;
	
	@Override
	protected void onInitView() {
		class_id = getIntent().getStringExtra("class_id");
		super.onInitView();
		// Hides the base bottom bar and shows the comment input bar in its place.
		findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		editLayout = findViewById(R.id.ll_common_edit_bottom);
		editLayout.setVisibility(View.VISIBLE);
		commentInput = (EditText) findViewById(R.id.edit_common_bottom);
		commentSend = (Button) findViewById(R.id.btn_common_send);
		class_id = getIntent().getStringExtra("class_id");
		commentProgress = (ProgressBar) findViewById(R.id.progress_bar_send);
		backView = editLayout.findViewById(R.id.img_back);
		cancelButton = (Button) findViewById(R.id.btn_common_cancel);
	}
	
	
	@Override
	protected void onInitData() {
		onRefreshData();
	}
	
	View editLayout = null;
	
	@Override
	protected void onAdapterLayout() {
	
	}
	
	@Override
	protected void onSetLinstener() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnReloadListener(this);
		// Send is enabled whenever the text is non-empty, so a single space (length 1) also
		// enables it.
		commentInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				int len = s.toString().length();
				if (len > 0) {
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
			InputManagerUtil.collapseSoftInputMethod(mContext, v);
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
	
	/**
	 * Clears the reply target and its hint, then swaps the cancel button back for the back arrow.
	 */
	private void onCancelComment() {
		commentInput.setHint("");
		commentUserID = "";
		commentID = "";
		InputManagerUtil.collapseSoftInputMethod(mContext, commentInput);
		cancelButton.setVisibility(View.INVISIBLE);
		backView.setVisibility(View.VISIBLE);
	}
	
	
	private void onSendComment() {
		// A user who is not logged in is sent to login, and the typed text stays in the field.
		if (!SgkUserInfoUtil.userHasLogin(this)) {
			GoToOtherActivity.go2Login(this);
		} else {
			String comment = commentInput.getText().toString();
			RequestParams params = new RequestParams();
			params.put("class_id", class_id);
			params.put("touid", commentUserID);
			params.put("comment", comment);
			params.put("comment_id", commentID);
			
			// Swaps the send button for a spinner so it can't be pressed again until this request
			// answers.
			canSendComment(false);
			AsyncHttpUtil.doPost(mContext, SgkRequestAPI.VIDEO_CLASS_COMMENT, params, new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					// Success and failure both clear the reply target and the typed text, so a
					// failed comment is not kept in the field.
					onCancelComment();
					commentInput.setText("");
					LogUtil.e(TAG, responseString);
					canSendComment(true);
					InputManagerUtil.collapseSoftInputMethod(mContext, commentInput);
					ClassCommentAddOrDel bean = JsonParseUtil.parseBean(responseString, ClassCommentAddOrDel.class);
					if (bean == null) {
						ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
					} else {
						// Status 1 means the server stored the comment, and the returned comment
						// is put at the top of the list without a reload.
						if (1 == bean.getStatus()) {
							dataList.add(0, bean.getData());
							adapter.notifyDataSetChanged();
						} else {
							LogUtil.e(TAG, bean.getInfo());
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					onCancelComment();
					commentInput.setText("");
					LogUtil.e(TAG, responseString);
					canSendComment(true);
					InputManagerUtil.collapseSoftInputMethod(mContext, commentInput);
				}
			});
		}
	}
	
	private void canSendComment(boolean flag) {
		if (flag) {
			commentSend.setVisibility(View.VISIBLE);
			commentProgress.setVisibility(View.INVISIBLE);
		} else {
			commentSend.setVisibility(View.INVISIBLE);
			commentProgress.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onRegistReceiver() {}
	
	@Override
	protected void onUnRegistReceiver() {}
	
	@Override
	public void onDelete(int position) {
		// The row is removed locally before the request is sent and is put back if the request
		// fails or the server replies with an error status.
		final CommentBean bean = dataList.remove(position);
		// Kept so a failed delete can put the row back; Math.min caps it, so a row removed from
		// position 5 goes back at 3 if only 3 rows remain.
		final int index = position;
		String comment_id = bean.getComment_id();
		RequestParams params = new RequestParams();
		params.put("comment_id", comment_id);
		params.put("class_id", class_id);
		String url = SgkRequestAPI.CLASS_COMMENT_DEL;
		AsyncHttpUtil.doPost(mContext, url, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.e(TAG, responseString);
				ClassCommentAddOrDel result = JsonParseUtil.parseBean(responseString, ClassCommentAddOrDel.class);
				// Only a parsed reply with a status other than 1 restores the row; an unparseable
				// reply leaves it removed.
				if (result != null && 1 != result.getStatus()) {
					dataList.add(Math.min(index, dataList.size()), bean);
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.e(TAG, responseString);
				dataList.add(Math.min(index, dataList.size()), bean);
				adapter.notifyDataSetChanged();
			}
		});
		// Runs as soon as the request is queued, so the row disappears before any reply arrives.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		page = 1;
		// class_id is sent both in the query string and in the params.
		String url = SgkRequestAPI.CLASS_ALL_COMMENT + "&class_id=" + class_id + "&page=" + page;
		
		RequestParams params = new RequestParams();
		params.put("class_id", class_id);
		Request request = Request.getGetRequest(mContext, url, params, handler);
		request.setRefresh(true);
		// The indicator is stopped in onParseJsonDataFromServer or onParseJsonError.
		pullToRefreshLayout.setRefreshing(true);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		// Uses page without increasing it, so a failed load is retried with the same page number
		// through reload.
		String url = SgkRequestAPI.CLASS_ALL_COMMENT + "&class_id=" + class_id + "&page=" + page;
		listView.onLoadStart(url);
		RequestParams params = new RequestParams();
		params.put("class_id", class_id);
		Request request = Request.getGetRequest(mContext, url, params, handler);
		request.setLoadMore(true);
		DataLogic.onLoadData(request);
	}
	
	@Override
	protected void onParseJsonDataFromServer(Bean result) {
		super.onParseJsonDataFromServer(result);
		pullToRefreshLayout.setRefreshComplete();
		ClassComment bean = JsonParseUtil.parseBean(result.getJson(), ClassComment.class);
		if (bean != null) {
			switch (bean.getStatus()) {
			case 1:
				if (bean.getData() != null) {
					
					// A refresh replaces the whole list, and page goes from 1 to 2.
					dataList.clear();
					dataList.addAll(bean.getData());
					adapter.notifyDataSetChanged();
					page++;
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
		ClassComment bean = JsonParseUtil.parseBean(result.getJson(), ClassComment.class);
		if (bean != null) {
			switch (bean.getStatus()) {
			case 1:
				listView.onLoadStop();
				if (bean.getData() != null) {
					dataList.addAll(bean.getData());
					adapter.notifyDataSetChanged();
					page++;
				} else {
					ToastUtil.show(this, bean.getInfo());
				}
				break;
			// The server's no-more code ends paging at the footer and leaves page unchanged.
			case Code.CLASS_COMMETN_NO_MORE:
				listView.onLoad2End();
				break;
			default:
				listView.onLoadStop();
				ToastUtil.show(this, bean.getInfo());
				break;
			}
		} else {
			// A reply that can't be parsed marks the footer as failed, and the footer's reload
			// calls reload() to fetch the same page again.
			listView.onLoadFail();
		}
	}
	
	@Override
	protected void onParseJsonError() {
		super.onParseJsonError();
		// Stops both the load-more footer and the pull-to-refresh indicator, so either kind of
		// request is covered.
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
		CommentBean comment = dataList.get(position);
		// Tapping a comment by the user already being replied to does nothing, so the first
		// comment_id chosen for that user is kept.
		if (TextUtils.isEmpty(commentUserID) || !commentUserID.equals(comment.getUser_id())) {
			backView.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			InputManagerUtil.showSoftInputMethodAlways(this, commentInput);
			String text = String.format(getString(R.string.sgk_course_commnet), comment.getUsername());
			// Clears any typed text and shows "reply to username" as the hint.
			commentInput.setText("");
			commentInput.setHint(text);
			commentUserID = "" + comment.getUser_id();
			commentID = comment.getComment_id();
		}
	}
	
	@Override
	protected String onGetTitle() {
		return getString(R.string.sgk_comment_title);
	}
	
	@Override
	protected BaseAdapter getAdapter() {
		// The adapter is given dataList itself, and this activity receives its delete callbacks in
		// onDelete.
		adapter = new AdapterVideoCourseComment(mContext, dataList);
		adapter.setActionListener(this);
		return adapter;
	}


	@Override
	public void loadMore() {

		
	}


	/**
	 * Retries the load-more request after a failure.
	 */
	@Override
	public void reload() {
		onLoadMoreData();
	}
}
