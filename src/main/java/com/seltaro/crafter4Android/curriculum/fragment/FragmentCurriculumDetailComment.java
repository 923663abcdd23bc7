/*
 * Shows a course's comments in a list, under a header with the average rating and a button to
 * write or modify the user's own comment. onInitView reads the fragment arguments and builds the
 * list and header, and onInitData attaches an adapter that shares the commentsInfo list and starts
 * refreshData. The request's results come back through the cache and server parse overrides, which
 * refill that list. An empty or failed load is shown as one placeholder item of data type 3 or 2.
 * Deleting a comment sends its own request and marks the item's delete status while it runs.
 * Scroll events are forwarded to the host activity's scroll view only while this page is the
 * pager's current item.
 */
package com.seltaro.crafter4Android.curriculum.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.ActivityCurriculumDetail;
import com.seltaro.crafter4Android.curriculum.adapter.AdapterCurriculumDetailComment;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifComment;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifCommentItem;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailData;
import com.seltaro.crafter4Android.curriculum.interfaces.OnDiscussLayoutCallback;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

public class FragmentCurriculumDetailComment extends BaseCurriculumDetailFragment implements AbsListView.OnScrollListener, OnDiscussLayoutCallback {

	private TextView tv_comentStatus;
	private RatingBar rb_praise;
	private ImageView iv_iconComentStatus;
	private LinearLayout ll_gotoComment; // 评论和修改评论的跳转布局
	private TextView tv_praisePercent;
	private TextView tv_praise_value; // 平均评分值
	private AdapterCurriculumDetailComment adaperCurriculum;
	private BeanCurriculumDetailData curriculumDetailInfo;
	private List<BeanCurriculumDetailBreifCommentItem> commentsInfo;
	private String url;
	/**
	 * Holds the message that onNetTaskFinish shows as a toast: error text on failure, and null
	 * after a successful or empty load so no toast appears.
	 */
	private String netResult = "";
	private Request getRequest; // 网络数据获取器
	
	private String user_id; // 用户id

	@Override
	protected int getFragmentLayout() {
		return R.layout.sgk_fragment_curriculum_detail_comment;
	}

	@Override
	protected void onInitView() {
		Bundle bundle = getArguments();
		// Page position of this fragment, compared with the pager's current item and
		// ActivityCurriculumDetail.current_page to tell whether this page is the visible one.
		index = bundle.getInt("index", 0);
		curriculum_id = bundle.getString("curriculum_id");
		curriculumDetailInfo = (BeanCurriculumDetailData) bundle.getSerializable("curriculum_detailinfo");
	
		progressBar = (ProgressBar) findViewById(R.id.progress_refresh);
		listview = (MyListView) findViewById(R.id.lv_comment);
		listview.initListView(context, 0, Integer.MAX_VALUE);
		// A transparent selector means rows show no highlight when pressed.
		listview.setSelector(new ColorDrawable(getResources().getColor(R.color.sgk_transparent)));
		initHeaderView();

	}

	/**
	 * Runs from onInitView, before onInitData calls setAdapter; older platform versions reject
	 * headers added after an adapter is set.
	 */
	private void initHeaderView() {
		View header = LayoutInflater.from(context).inflate(R.layout.sgk_layout_curriculum_detail_comment_header, null);
		ll_gotoComment = (LinearLayout) header.findViewById(R.id.ll_gotocomment);
		iv_iconComentStatus = (ImageView) header.findViewById(R.id.iv_mark_comment);
		tv_comentStatus = (TextView) header.findViewById(R.id.tv_comment_status);
		tv_praise_value = (TextView) header.findViewById(R.id.tv_praise_value);
		rb_praise = (RatingBar) header.findViewById(R.id.rb_praise);
		listview.addHeaderView(header);
	}

	/**
	 * 设置评论状态
	 * 
	 * @param buy_status  2：已购买，未评价；3：已评价，可修改；其他：隐藏评论入口
	 */
	public void setCommentStatus(String buy_status) {
		if ("2".equals(buy_status)) {
			ll_gotoComment.setVisibility(View.VISIBLE);
			tv_comentStatus.setText("评价课程");
			tv_comentStatus.setTextColor(getResources().getColor(R.color.sgk_red_common_bg));
		} else if ("3".equals(buy_status)) {// 已经评论过，显示修改评论入口
			ll_gotoComment.setVisibility(View.VISIBLE);
			tv_comentStatus.setText("修改评论");
			tv_comentStatus.setTextColor(getResources().getColor(R.color.sgk_red_common_bg));
		} else {
			// INVISIBLE rather than GONE keeps the entry's space, so the header keeps the same
			// height.
			ll_gotoComment.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onInitData() {
		url = SgkRequestAPI.CURRICULUM_DETAIL_COMMENT;
		commentsInfo = new ArrayList<BeanCurriculumDetailBreifCommentItem>();
		// The adapter gets the same list object, so every later clear/add on commentsInfo must be
		// followed by a notifyDataSetChanged call.
		adaperCurriculum = new AdapterCurriculumDetailComment(context, commentsInfo);
		listview.setAdapter(adaperCurriculum);
		if (curriculumDetailInfo != null) {
			initBaseInfo(curriculumDetailInfo);
		}
		refreshData();
	}

	@Override
	public void initBaseInfo(BeanCurriculumDetailData curriculum_detailInfo) {
		if (curriculum_detailInfo != null) {
			this.curriculumDetailInfo = curriculum_detailInfo;
			// new_praise is a string on a scale twice the RatingBar's, so it is halved, e.g. "9"
			// gives 4.5 stars. A null or empty value gives 0; a non-numeric value throws here.
			float step = TextUtils.isEmpty(curriculum_detailInfo.getNew_praise()) ? 0 : Float.valueOf(curriculum_detailInfo.getNew_praise()) / 2;
			rb_praise.setRating(step);
			rb_praise.setVisibility(View.VISIBLE);
			tv_praise_value.setText(curriculum_detailInfo.getNew_praise());
			setCommentStatus(this.curriculumDetailInfo.getBuy_state()); // 设置相应的状态
		}
	}

	@Override
	public void onReLoad() {
		// Clearing first removes stale rows and any placeholder before the new load fills the
		// list.
		commentsInfo.clear();
		adaperCurriculum.notifyDataSetChanged(commentsInfo);
		refreshData();
	}

	@Override
	public void refreshData() {
		// Returns without a new request while isRefreshing is set, so repeated calls do not stack
		// requests.
		if(isRefreshing){
			return;
		}
		listview.onLoadStop(null);
		// The course id is appended with "&id=", so the URL constant must already contain a query
		// string.
		getRequest = Request.getGetRequest(context, url + "&id=" + curriculum_id, handler, true);
		getRequest.setCacheTime(5 * 60 * 1000L); // 5min
		DataLogic.onLoadData(getRequest);
	}

	/**
	 * 添加评论数据
	 * 
	 * @param mData
	 *            评论数据bean
	 * @param is_updata
	 *            是否是修改评论
	 */
	public void addCommentData(BeanCurriculumDetailBreifCommentItem mData, boolean is_updata) {
		if (mData != null) {

			// 如果当前是空数据或错误数据
			if (commentsInfo.size() == 1 && (commentsInfo.get(0).getDataType() == 3 || commentsInfo.get(0).getDataType() == 2)) {
				// Removes the lone empty or error placeholder so the new comment is not shown
				// beside it.
				commentsInfo.clear();
				adaperCurriculum.notifyDataSetChanged(commentsInfo);
			}
			if (is_updata) {
				// selfComment is set by onClick when the modify page is opened; if it is null or
				// no longer in the list, remove does nothing. The updated comment is then appended
				// at the end, so its position in the list changes.
				commentsInfo.remove(selfComment);
			}
			commentsInfo.add(mData);
			adaperCurriculum.notifyDataSetChanged(commentsInfo);
		}
	}

	@Override
	protected void onParseJsonDataFromServer(Bean bean) {
		boolean isDiscussEmpty = true; // 是否为空数据
		if (null != bean) {
			BeanCurriculumDetailBreifComment breifComment = JsonParseUtil.getBean(bean.getJson(), BeanCurriculumDetailBreifComment.class);
			if (null == breifComment) {
				// An unparsable response replaces the whole list with the error placeholder and
				// queues the parse-error toast.
				netResult = getString(R.string.sgk_tip_data_parse_error);
				onRefreshFail();
				return;
			} else {
				if (breifComment.getStatus() == 1) { // 处理正常数据
					List<BeanCurriculumDetailBreifCommentItem> data = breifComment.getData();
					// Status 1 with a null or empty data list is shown the same way as the
					// dedicated empty status below.
					isDiscussEmpty = (data == null || data.size() == 0);
					if (isDiscussEmpty)
						onRefreshEmpty();
					else {
						// 添加评论信息显示到评论列表
						commentsInfo.clear();
						commentsInfo.addAll(data);
						adaperCurriculum.notifyDataSetChanged(commentsInfo);
					}
					// A successful load clears the message, so onNetTaskFinish shows no toast.
					netResult = null;
				} else if (breifComment.getStatus() == -110603) { // 处理空数据
					onRefreshEmpty();
					netResult = null;
				} else {
					// 网络获取错误提示
					netResult = breifComment.getInfo();
					// Any other status shows the server's info text as a toast and the error
					// placeholder as the list.
					onRefreshFail();
				}
			}

		} else {// 如果没有获取到课程数据
			netResult = getString(R.string.sgk_tip_data_parse_error);
			onRefreshFail();
		}
	}

	@Override
	protected void onParseJsonDataFromCache(Bean bean) {
		BeanCurriculumDetailBreifComment breifComment = JsonParseUtil.getBean(bean.getJson(), BeanCurriculumDetailBreifComment.class);
		// Unlike the server path, a cached entry that fails to parse or has no data leaves the
		// list as it is, with no placeholder.
		if (null == breifComment || null == breifComment.getData()) {
			return;
		}
		List<BeanCurriculumDetailBreifCommentItem> data = breifComment.getData();
		commentsInfo.clear();
		commentsInfo.addAll(data);
		adaperCurriculum.notifyDataSetChanged(commentsInfo);
	}

	@Override
	protected void onNetTaskStart() {
		// Shows the progress bar while the request runs; onNetTaskFinish hides it.
		setProgressVisible(true);
	}

	@Override
	protected void onParseJsonError() {
		netResult = getString(R.string.sgk_tip_network_failed);
		onRefreshFail();
	}

	@Override
	protected void onNetTaskFinish() {
		setProgressVisible(false);
		// Only the page the activity reports as current shows the toast, so hidden pager pages
		// stay silent.
		if (!TextUtils.isEmpty(netResult) && index == ActivityCurriculumDetail.current_page) {
			ToastUtil.show(context, netResult);
		}
		adaperCurriculum.notifyDataSetChanged();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetListener() {
		ll_gotoComment.setOnClickListener(this);
		listview.setOnScrollListener(this);
		adaperCurriculum.setDiscussLayoutCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_gotocomment: // 跳转到课程评价或修改评价页面
			// Buy state "2" opens the new-comment page; "3" first has to find the user's own
			// comment to prefill the modify page.
			if ("2".equals(curriculumDetailInfo.getBuy_state())) {
				GoToOtherActivity.go2CurriculumComment((Activity) context, curriculum_id, curriculumDetailInfo.getOrder_id());
			} else if ("3".equals(curriculumDetailInfo.getBuy_state())) {
				if (commentsInfo != null) {
					// Takes the first comment whose uid matches the logged-in user's; with no uid
					// or no match, nothing opens.
					String uid = SgkUserInfoUtil.query(context, "uid");
					for (int i = 0; i < commentsInfo.size(); i++) {
						if (!TextUtils.isEmpty(uid) && uid.equals(commentsInfo.get(i).getUid())) {
							// Remembered so addCommentData can replace this entry when the
							// modified comment comes back.
							selfComment = commentsInfo.get(i);
							GoToOtherActivity.go2CurriculumModifyComment((Activity) context, curriculum_id, curriculumDetailInfo.getOrder_id(), selfComment.getId(), selfComment.getContent(), selfComment.getPraise());
							break;
						}
					}
				}
			}
			break;
		case R.id.bt_letter:// 私信
			GoToOtherActivity.go2ChatActivity(context, user_id);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		LogUtil.e(TAG, "onScroll---" + index);
		ActivityCurriculumDetail activity = (ActivityCurriculumDetail) getActivity();
		if (activity != null) {
			ViewPager mViewPager = activity.mViewPager;
			// Only the visible pager page drives the outer scroll view, so lists on other pages do
			// not move it.
			if (mViewPager.getCurrentItem() == index) {
				ViewGroupScrollView myScrollView = activity.myScrollView;
				updateParentsViewArgument(myScrollView, view, firstVisibleItem);
			}
		}
	}

	/**
	 * Replaces every row with one placeholder of data type 2; addCommentData recognises it and
	 * removes it before adding a comment.
	 */
	private void onRefreshFail() {
		BeanCurriculumDetailBreifCommentItem item = new BeanCurriculumDetailBreifCommentItem();
		item.setDataType(2);
		commentsInfo.clear();
		commentsInfo.add(item);
		adaperCurriculum.notifyDataSetChanged(commentsInfo);
	}

	/**
	 * Same as onRefreshFail but with data type 3, the empty-list placeholder.
	 */
	private void onRefreshEmpty() {
		BeanCurriculumDetailBreifCommentItem item = new BeanCurriculumDetailBreifCommentItem();
		item.setDataType(3);
		commentsInfo.clear();
		commentsInfo.add(item);
		adaperCurriculum.notifyDataSetChanged(commentsInfo);
	}

	/**
	 * Set in onClick and read in addCommentData; it is null until the user opens the modify page.
	 */
	private BeanCurriculumDetailBreifCommentItem selfComment;

	@Override
	public void onDiscussDelete(int index) {
	}

	@Override
	public void onCommentDelete(int index) {
		// The parameter hides the page index field; here it is a position in commentsInfo.
		final BeanCurriculumDetailBreifCommentItem item = commentsInfo.get(index);
		AsyncHttpUtil.getHttpClient(context).get(SgkRequestAPI.CURRICULUM_COMMENT_DELETE+"&id="+item.getId(), new TextHttpResponseHandler(){

			// Set only when the server answers status 1; onFinish reads it to decide whether to
			// remove the item.
			boolean success = false;
			
			@Override
			public void onStart() {
				// Delete status 1 marks the row as pending; onFinish sets 2 on success or 0 so a
				// failed row returns to normal.
				item.setDelete_status(1);
				adaperCurriculum.notifyDataSetChanged(commentsInfo);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				BaseSerializableBean bean = JsonParseUtil.getBean(responseString, BaseSerializableBean.class);
				if(bean != null){
					if(bean.getStatus() == 1){
						ToastUtil.show(context, bean.getInfo());
						success = true;
					}
					else{
						// A non-1 status uploads the request URL and raw response to the error log
						// and shows the server's info text.
						GoToOtherActivity.go2UploadErrorLog(getContext(), null, SgkRequestAPI.CURRICULUM_COMMENT_DELETE+"&id="+item.getId(), responseString, null);
						ToastUtil.show(context, bean.getInfo());
					}
				}
				else{
					GoToOtherActivity.go2UploadErrorLog(getContext(), null, SgkRequestAPI.CURRICULUM_COMMENT_DELETE+"&id="+item.getId(), responseString, null);
					ToastUtil.show(context, R.string.sgk_tip_data_parse_error);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				GoToOtherActivity.go2UploadErrorLog(getContext(), null, SgkRequestAPI.CURRICULUM_COMMENT_DELETE+"&id="+item.getId(), responseString, null);
				// Shows the response body if there is one, otherwise the generic network-failure
				// text.
				ToastUtil.show(context, TextUtils.isEmpty(responseString)?getString(R.string.sgk_tip_network_failed):responseString);
			}

			@Override
			public void onFinish() {
				// onFinish runs after onSuccess or onFailure, so the pending mark is always
				// cleared here.
				item.setDelete_status(success ? 2:0);
				if(success){ // 如果删除成功
					commentsInfo.remove(item);
					if(commentsInfo.size() == 0){
						// Deleting the last comment leaves the empty placeholder rather than a
						// blank list.
						onRefreshEmpty();
					}
				}
				adaperCurriculum.notifyDataSetChanged(commentsInfo);
			}
			
		});
	}

}
