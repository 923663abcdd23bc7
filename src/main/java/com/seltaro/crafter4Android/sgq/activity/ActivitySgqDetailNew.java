/*
 * Shows one circle post, or one competition work when isOpus is set, with its comments in a
 * RecyclerView, and lets the user comment, reply, delete comments, like, collect, vote and delete
 * the post. onInitData reads the Intent extras, may fill the list at once from a passed item, and
 * then always fetches the detail by item_id; a good reply replaces slii and rebuilds the rows
 * through initData. detailList holds the post at index 0 followed by its comments, and the
 * SgqDetailhCallBackNew methods are how row actions reach this activity. Each network reply
 * updates slii and then notifies the adapter for the rows it changed. isSending is shared by
 * publishing and deleting comments, so only one of those requests runs at a time.
 */
package com.seltaro.crafter4Android.sgq.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivitySearch;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.interfaces.SgqDetailhCallBackNew;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.sgq.adapter.AdapterSgqDetailNew;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentBean;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqDetailBean;
import com.seltaro.crafter4Android.sgq.bean.SgqDetailSourceInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListItemInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqPicInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserInfo;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ProgressDialogUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.RelativeLayoutKeyboardListener;

import java.util.ArrayList;

import org.apache.http.Header;

public class ActivitySgqDetailNew extends BaseActivity implements SgqDetailhCallBackNew {
	protected ImageView topLeft;
	protected ImageView topRight;
	protected TextView mTopTitle = null;
	/**
	 * Stays -1 when no "title" extra is given; onInitData then shows a fixed title text.
	 */
	private int titleTextResId = -1;
	private ArrayList<SgqUserInfo> laudList = new ArrayList<SgqUserInfo>();
	private ArrayList<SgqCommentInfo> commentList = new ArrayList<SgqCommentInfo>();
	/**
	 * Rows handed to the adapter: the post at index 0, then its comments in order; initData clears
	 * and refills this same list object.
	 */
	private ArrayList<BaseSerializableBean> detailList = new ArrayList<BaseSerializableBean>();
	private ImageView iv_sgq_comment_back;
	private ImageView iv_sgq_comment_send;
	private EditText et_sgq_comment_input;
	private RelativeLayoutKeyboardListener mRlKeyboardListener;
	private RecyclerView rv_sgq_detail;
	private String item_id;
	/**
	 * Uid of the comment author being replied to; it is sent as to_uid. Null or empty means the
	 * comment goes to the post itself. It is cleared when the soft keyboard hides.
	 */
	private String comment_to_id;
	/**
	 * Remembers the last reply target after comment_to_id is cleared, so that tapping the same
	 * author's comment again can bring back the draft in reply_text.
	 */
	private String comment_to_id_copy;
	/**
	 * Index in detailList of the first comment; initData sets it to 1 because only the post comes
	 * before the comments.
	 */
	private int firstCommentPos;
	private AdapterSgqDetailNew mAdapter;
	private ArrayList<String> sgq_pics;
	private String reply_id;
	/**
	 * Draft reply text kept by the TextWatcher while a reply target is set; it survives the
	 * keyboard hiding.
	 */
	private String reply_text;
	/**
	 * True while a comment publish or delete request is running; both requests check it before
	 * starting and clear it in every callback.
	 */
	private boolean isSending = false;
	/**
	 * In opus mode the "SgqItem" extra is not read, the title comes from extras, and deleting uses
	 * the opus endpoint with opus_id.
	 */
	private boolean isOpus;
	private LinearLayoutManager llm;

	private SgqListItemInfo slii;
	private boolean isAnmin;
	/**
	 * Position passed in as "pos" (-1 when absent); it is put back into the result Intent when the
	 * post is deleted.
	 */
	private int sgqItemPos;
	private boolean isFromUserHome;

	/**
	 * When set, comment deletion sends is_integrated=1 and post deletion adds is_integrated=1 to
	 * the URL.
	 */
	private boolean isFromZHQ;

	PopupWindow mPopWindowPublish;

	/**
	 * Opens the image viewer at index pos over sgq_pics; that list is only built in clickSgqPic
	 * and stays null before then.
	 */
	private void openBigPics(int pos) {
		Intent intent = new Intent(this, ActivitySgqShowIM.class);
		intent.putExtra("index", pos);
		intent.putStringArrayListExtra("imageUrl", sgq_pics);
		ActivityHandover.startActivity(this, intent);
	}

	@Override
	public void onClick(View v) {
		// The back button hides the keyboard and then closes the screen. The send button does
		// nothing until slii exists, either from the extra or from the detail reply; a user who is
		// not logged in is sent to login instead of publishing.
		switch (v.getId()) {
		case R.id.iv_sgq_comment_back:
			InputManagerUtil.collapseSoftInputMethod(mContext, et_sgq_comment_input);
			finish();
			break;
		case R.id.iv_sgq_comment_send:
			if (slii != null) {
				if (!SgkUserInfoUtil.userHasLogin(this)) {
					GoToOtherActivity.goToLogin(this);
				} else {
					publishComment();
				}
			}
			// The keyboard collapses whether or not a comment was sent.
			InputManagerUtil.collapseSoftInputMethod(mContext, et_sgq_comment_input);
			break;

		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_sgq_detail_new;
	}

	@Override
	protected void onInitView() {
		mTopTitle = (TextView) findViewById(R.id.text_layout_common_top_title);
		topLeft = (ImageView) findViewById(R.id.img_layout_common_top_left);
		topLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup is built on the first tap only and shown again on later taps.
				if (mPopWindowPublish == null) {
					mPopWindowPublish = AlertDialogUtil.showPopWindowPublish(mContext, mPopWindowPublish);
				}
				mPopWindowPublish.showAsDropDown(findViewById(R.id.top_title));
			}
		});
		topRight = (ImageView) findViewById(R.id.img_layout_common_top_right);
		topRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivitySgqDetailNew.this, ActivitySearch.class);
				ActivityHandover.startActivity(ActivitySgqDetailNew.this, intent);
			}
		});

		iv_sgq_comment_back = (ImageView) findViewById(R.id.iv_sgq_comment_back);
		iv_sgq_comment_send = (ImageView) findViewById(R.id.iv_sgq_comment_send);
		et_sgq_comment_input = (EditText) findViewById(R.id.et_sgq_comment_input);
		mRlKeyboardListener = (RelativeLayoutKeyboardListener) findViewById(R.id.rl_sgq_detail);
		rv_sgq_detail = (RecyclerView) findViewById(R.id.rv_sgq_detail);
	}

	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		isOpus = intent.getBooleanExtra("isOpus", false);
		isFromUserHome = intent.getBooleanExtra("isFromUserHome", false);
		isFromZHQ = intent.getBooleanExtra("is_from_zhq", false);

		// Only the non-opus path reads the passed item, so in opus mode slii stays null until the
		// detail reply arrives.
		if (!isOpus) {
			mTopTitle.setText("手工圈详情");
			slii = (SgqListItemInfo) intent.getSerializableExtra("SgqItem");
		} else {
			titleTextResId = intent.getIntExtra("title", -1);
			if (titleTextResId == -1) {
				mTopTitle.setText("手工客");
			} else {
				mTopTitle.setText(titleTextResId);
			}
		}
		isAnmin = intent.getBooleanExtra("isAdmin", false);
		sgqItemPos = intent.getIntExtra("pos", -1);
		// This item_id is replaced by the passed item's id when an item was given.
		item_id = intent.getStringExtra("item_id");

		mAdapter = new AdapterSgqDetailNew(mContext, detailList, isAnmin, isFromZHQ);

		// With an item passed, the rows are built at once so the screen is not empty while the
		// detail request runs.
		if (slii != null) {
			initData();
			mAdapter.setSelfSgq(isSelf(slii.getUid()));
			mAdapter.setCommentNum(slii.getComment_num());
			item_id = slii.getItem_id();
		}
		mAdapter.setSgqDetailCB(this);
		llm = new LinearLayoutManager(this);
		rv_sgq_detail.setLayoutManager(llm);
		rv_sgq_detail.setAdapter(mAdapter);
		// The detail is requested in every case, and its reply rebuilds the rows from scratch.
		getSgqDetail(SgkRequestAPI.SGQ_CIRCLE_DETAIL + "&item_id=" + item_id);

	}

	/**
	 * Rebuilds detailList from slii: it sets the adapter's self and comment-count values, attaches
	 * source info, then adds the post and its comments. For example, a post with 3 comments gives
	 * 4 rows, firstCommentPos 1, and the comments at rows 1 to 3.
	 */
	private void initData() {
		mAdapter.setSelfSgq(isSelf(slii.getUid()));
		mAdapter.setCommentNum(slii.getComment_num());
		detailList.clear();
		// An empty id in slii keeps the item_id already known from the Intent.
		if (!TextUtils.isEmpty(slii.getItem_id())) {
			item_id = slii.getItem_id();
		}
		// "study" maps hand_id and hand_subject into the source info. "competition" also copies
		// the vote state, which doOpusVoteResult later updates. Any other source clears the source
		// info.
		if ("study".equals(slii.getSource())) {
			// 跟课程
			SgqDetailSourceInfo sdsi = new SgqDetailSourceInfo();
			sdsi.setSource(slii.getSource());
			sdsi.setSource_id(slii.getHand_id());
			sdsi.setSource_name(slii.getHand_subject());
			slii.setSgqSourceInfo(sdsi);
		} else if ("competition".equals(slii.getSource())) {
			// 跟比赛
			SgqDetailSourceInfo sdsi = new SgqDetailSourceInfo();
			sdsi.setSource(slii.getSource());
			sdsi.setSource_id(slii.getC_id());
			sdsi.setSource_name(slii.getC_name());
			sdsi.setIs_vote(slii.getIs_vote());
			sdsi.setVote_num(slii.getVotes());
			sdsi.setEvent_status(slii.getEvent_status());
			slii.setSgqSourceInfo(sdsi);
		} else {
			slii.setSgqSourceInfo(null);
		}
		detailList.add(slii);
		commentList = slii.getComment();
		if (commentList != null && commentList.size() > 0) {
			// Only the first comment carries the first-comment flag.
			commentList.get(0).setFirstComment(true);
		}

		// After the post is added the size is 1, so comments start at index 1.
		firstCommentPos = detailList.size();// 第一条评论的位置

		if (commentList != null) {
			detailList.addAll(commentList);
		}

	}

	/**
	 * Loads the post detail with a GET request. A transport failure shows the reply text, uploads
	 * an error log and closes the screen.
	 */
	private void getSgqDetail(String url) {
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				ProgressDialogUtil.showDefaultProgress(mContext, "正在努力加载详情", false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ProgressDialogUtil.dismiss();
				ToastUtil.show(mContext, responseString);
				GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.SGQ_CIRCLE_DETAIL + "&item_id=" + item_id, responseString, null);
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				ProgressDialogUtil.dismiss();
				doSgqDetailResult(responseString);
			}
		});
	}

	/**
	 * An empty body does nothing. Status 1 replaces slii and rebuilds every row. Any other status
	 * uploads a log and shows the server info. An unparseable body only uploads a log. In the last
	 * two cases any rows built from the Intent stay on screen.
	 */
	private void doSgqDetailResult(String responseBody) {
		if (!TextUtils.isEmpty(responseBody)) {
			SgqDetailBean sdb = JsonParseUtil.getBean(responseBody, SgqDetailBean.class);
			if (sdb != null) {
				LogUtil.i(TAG, sdb.toString());
				if (sdb.getStatus() == 1) {
					slii = sdb.getData();
					initData();
					mAdapter.notifyDataSetChanged();
				} else {
					GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.SGQ_CIRCLE_DETAIL + "&item_id=" + item_id, responseBody, null);
					ToastUtil.show(mContext, sdb.getInfo());
				}
			} else {
				GoToOtherActivity.go2UploadErrorLog(mContext, null, SgkRequestAPI.SGQ_CIRCLE_DETAIL + "&item_id=" + item_id, responseBody, null);
			}
		}
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		iv_sgq_comment_back.setOnClickListener(this);
		iv_sgq_comment_send.setOnClickListener(this);
		// The draft is recorded only while a reply target is set; typing a comment to the post is
		// not stored.
		et_sgq_comment_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (!TextUtils.isEmpty(comment_to_id)) {
					reply_text = et_sgq_comment_input.getText().toString();
					LogUtil.i("test", reply_text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable eidt) {
			}
		});

		mRlKeyboardListener.setOnSoftKeyboardChangedListener(new RelativeLayoutKeyboardListener.OnSoftKeyboardChangedListener() {
			@Override
			public void onmLayout(boolean changed, int l, int t, int r, int b) {
			}

			@Override
			public void onSoftKeyboardUp() {
			}

			// Hides the reply mode but keeps the draft. Clearing the field fires onTextChanged
			// while comment_to_id is still set, which would overwrite reply_text with an empty
			// string, so the draft is saved first and put back afterwards. comment_to_id_copy is
			// left alone so commentClick can restore the draft.
			@Override
			public void onSoftKeyboardDown() {
				// 软键盘下降的时候回调
				if (!TextUtils.isEmpty(comment_to_id)) {
					String textTemp = reply_text;
					et_sgq_comment_input.getText().clear();
					reply_text = textTemp;
					et_sgq_comment_input.setHint(R.string.course_detail_publish_comment_hint);
					comment_to_id = "";
					reply_id = "";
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

	/**
	 * 发布评论
	 */
	private void publishComment() {
		// Rejects the request if a send or delete is running, if the trimmed text is empty, or if
		// SGKTextUtil finds its length outside 0 to 140. Otherwise it posts content and item_id,
		// plus to_uid when replying.
		if (isSending) {
			ToastUtil.show(mContext, R.string.toast_qa_publish_comment_sending);
		} else {
			String comment = et_sgq_comment_input.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				ToastUtil.show(mContext, R.string.toast_course_publish_comment_empty);
			} else {
				if (!SGKTextUtil.isStringLengthValid(comment, 0, 140)) {
					ToastUtil.show(mContext, R.string.toast_course_publish_comment_over_max_length);
				} else {
					isSending = true;
					RequestParams params = new RequestParams();
					params.put("content", comment);
					params.put("item_id", item_id);
					if (!TextUtils.isEmpty(comment_to_id)) {
						params.put("to_uid", comment_to_id);
					}
					LogUtil.i(TAG, params.toString());
					// All three success callbacks go to doPublishCommentResult, because the reply
					// may come from the database layer or the network.
					LoadDataRequest request = getAsyncRequest(mContext, SgkRequestAPI.SGQ_CIRCLE_SEND_COMMENT, HttpType.POST, params, new LoadDataCallBack() {

						@Override
						protected void onDataFromDBNotRefresh(String json) {
							LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + json);
							doPublishCommentResult(json);
						}

						@Override
						protected void onDataFromDBNeedRefresh(String json) {
							LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + json);
							doPublishCommentResult(json);
						}

						@Override
						protected void onDataFromNetSuccess(String json) {
							LogUtil.e(TAG, "onDataFromNetSuccess --   " + json);
							doPublishCommentResult(json);
						}

						@Override
						protected void onLoadDataFailed(String reason) {
							// Clearing the flag on failure lets the user try again.
							isSending = false;
							LogUtil.e(TAG, "onDataError --   " + reason);
							ToastUtil.show(mContext, reason);
						}
					});
					// The request skips the local cache in both directions and always goes to the
					// network.
					request.needSave2DB = false;
					request.cacheTime = 0;
					request.loadFromNet = true;
					LoadDataLogic.getInstance(mContext).loadData(request);
				}
			}
		}
	}

	/**
	 * isSending is cleared first, whatever the reply. On status 1 with data, the new comment is
	 * added to both slii's comment list and detailList, and the comment count goes up; for example
	 * "4" becomes "5", and an empty count becomes "1".
	 */
	private void doPublishCommentResult(String responseBody) {
		isSending = false;
		if (!TextUtils.isEmpty(responseBody)) {
			SgqCommentBean sgqCommentBean = JsonParseUtil.getBean(responseBody, SgqCommentBean.class);
			if (sgqCommentBean != null && sgqCommentBean.getStatus() == 1) {
				LogUtil.i(TAG, sgqCommentBean.toString());
				if (sgqCommentBean.getData() != null) {
					// If a comment already sits at firstCommentPos it keeps the first-comment flag
					// and the new comment does not; with no comments yet, the new one becomes the
					// first.
					if (detailList != null && detailList.size() > firstCommentPos) {
						// The cast holds because initData places only comments after the post.
						SgqCommentInfo sci = (SgqCommentInfo) detailList.get(firstCommentPos);
						sci.setFirstComment(true);
						sgqCommentBean.getData().setFirstComment(false);
					} else {
						sgqCommentBean.getData().setFirstComment(true);
					}

					String commentNum = mAdapter.getCommentNum();
					if (TextUtils.isEmpty(commentNum)) {
						mAdapter.setCommentNum("1");
						slii.setComment_num("1");
					} else {
						int cnum = Integer.valueOf(commentNum);
						mAdapter.setCommentNum(cnum + 1 + "");
						slii.setComment_num(cnum + 1 + "");
					}

					if (slii.getComment() == null) {
						// Keeps slii's own comment list in step with the rows, so a later rebuild
						// from slii still shows this comment.
						slii.setComment(new ArrayList<SgqCommentInfo>());
					}
					slii.getComment().add(sgqCommentBean.getData());

					detailList.add(sgqCommentBean.getData());
					// Row 1 is refreshed, then the appended row is announced. For example, with 4
					// rows the new comment lands at index 4, which is also where the list scrolls.
					mAdapter.notifyItemChanged(1);
					mAdapter.notifyItemInserted(detailList.size() - 1);
					if (llm != null) {
						llm.scrollToPosition(detailList.size() - 1);
					}
				}
				// All reply state is reset after a status 1 reply, even without data. Other
				// statuses leave the typed text in place.
				et_sgq_comment_input.getText().clear();
				et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
				comment_to_id_copy = "";
				comment_to_id = "";
				reply_id = "";
				reply_text = "";
			}
		}
	}

	@Override
	public void onClickCommentDelete(int pos, String comment_id) {
		deleteComment(pos, comment_id);
	}

	/**
	 * Uses the same isSending gate as publishing. It sends the comment id, item_id and the post's
	 * cate_id; pos and comment_id are captured for the result handler.
	 */
	private void deleteComment(final int pos, final String comment_id) {
		if (isSending) {
			ToastUtil.show(mContext, R.string.toast_qa_publish_comment_sending);
		} else {
			RequestParams params = new RequestParams();
			params.put("comment_id", comment_id);
			params.put("item_id", item_id);
			params.put("cate_id", slii.getCate_id());
			if (isFromZHQ)
				params.put("is_integrated", "1");// 只用在综合圈
			LogUtil.i(TAG, params.toString());
			isSending = true;
			LoadDataRequest request = getAsyncRequest(mContext, SgkRequestAPI.SGQ_CIRCLE_DELETE_COMMENT, HttpType.POST, params, new LoadDataCallBack() {

				@Override
				protected void onDataFromDBNotRefresh(String json) {
					LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + json);
					doDeleteCommentResult(json, comment_id, pos);
				}

				@Override
				protected void onDataFromDBNeedRefresh(String json) {
					LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + json);
					doDeleteCommentResult(json, comment_id, pos);
				}

				@Override
				protected void onDataFromNetSuccess(String json) {
					LogUtil.e(TAG, "onDataFromNetSuccess --   " + json);
					doDeleteCommentResult(json, comment_id, pos);
				}

				@Override
				protected void onLoadDataFailed(String reason) {
					isSending = false;
					LogUtil.e(TAG, "onDataError --   " + reason);
					ToastUtil.show(mContext, reason);
				}
			});
			request.needSave2DB = false;
			request.cacheTime = 0;
			request.loadFromNet = true;
			LoadDataLogic.getInstance(mContext).loadData(request);
		}
	}

	/**
	 * On status 1 it removes the comment with the matching id from slii's list, and the row at the
	 * adapter's pos from detailList. It then lowers the count in slii and the adapter, for example
	 * "5" to "4", and refreshes row 1. Any other status shows the server info.
	 */
	private void doDeleteCommentResult(String responseBody, String comment_id, int pos) {
		isSending = false;
		if (!TextUtils.isEmpty(responseBody)) {
			BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
			if (bjb != null) {
				if (bjb.getStatus() == 1) {
					ArrayList<SgqCommentInfo> tempCommentList = slii.getComment();
					for (int i = 0; i < tempCommentList.size(); i++) {
						SgqCommentInfo sgqCommentInfo = tempCommentList.get(i);
						if (comment_id.equals(sgqCommentInfo.getId())) {
							tempCommentList.remove(i);
						}
					}
					detailList.remove(pos);
					mAdapter.notifyItemRemoved(pos);
					String commentNum = slii.getComment_num();
					int cnum = Integer.valueOf(commentNum);
					slii.setComment_num(cnum - 1 + "");

					mAdapter.setCommentNum(cnum - 1 + "");

					mAdapter.notifyItemChanged(1);
					
				} else {
					ToastUtil.show(mContext, bjb.getInfo());
				}
			}
		}
	}

	/**
	 * 判断某个item_uid是否是自己
	 */
	private boolean isSelf(String item_uid) {
		// Returns true only when both the logged-in uid and item_uid are non-empty and equal.
		String myUid = SgkUserInfoUtil.query(mContext, "uid");
		if (!TextUtils.isEmpty(myUid) && !TextUtils.isEmpty(item_uid) && myUid.equals(item_uid)) {
			return true;
		}
		return false;
	}

	/**
	 * Sizes a picture grid from a cell h = (screen width - 92dp) / 3. If dip2px gives 276px for
	 * 92dp and 15px for 5dp on a 1080px screen, h is 268. Then 0 pictures give 0, 1 gives 2.5h =
	 * 670 (times singleScale when horizontal), 2 or 3 give 268, 4 to 6 give 2h + 15 = 551, and 7
	 * or more give 3h + 30 = 834.
	 */
	private void resetGridHeight(int count, View gv, boolean singleIsHorizontal, float singleScale) {
		int h = (DeviceUtil.getScrrenWidth(mContext) - DensityUtil.dip2px(mContext, 92)) / 3;
		int space = DensityUtil.dip2px(mContext, 5);
		int height = h;
		if (count == 0) {
			height = 0;
		}

		if (count == 1) {
			if (singleIsHorizontal) {
				height = (int) (h * 2.5 * singleScale);
			} else {
				height = (int) (h * 2.5);
			}
		}

		if (count > 3) {
			height = h * 2 + space;
		}

		if (count > 6) {
			height = h * 3 + space * 2;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gv.getLayoutParams();
		// Only the height of the view's existing RelativeLayout params is changed; the params
		// object is not set again here.
		lp.height = height;
	}

	/**
	 * True when the logged-in uid matches the uid of any manager of the circle. False for a null
	 * circle, an empty manager list or no logged-in uid.
	 */
	public boolean isAdmin(SgqListCircleInfo sgqCircleInfo) {
		boolean result = false;
		if (sgqCircleInfo != null) {
			ArrayList<SgqUserInfo> admins = sgqCircleInfo.getManager();
			if (admins != null && admins.size() > 0) {
				String myUid = SgkUserInfoUtil.query(mContext, "uid");
				if (!TextUtils.isEmpty(myUid)) {
					if (admins != null) {
						for (SgqUserInfo sgqUserInfo : admins) {
							String mUid = sgqUserInfo.getUid();
							if (!TextUtils.isEmpty(mUid)) {
								if (myUid.equals(mUid)) {
									result = true;
									break;
								}
							}
						}
					}
				}
			}
		}
		return result;

	}

	@Override
	public void opusVotes(final TextView tv) {
		// The vote button is disabled until a reply or failure comes back, so one tap sends one
		// vote request.
		tv.setClickable(false);
		String dataUrl = SgkRequestAPI.SGQ_COMPETITION_OPUS_VOTES + "&opus_id=" + slii.getOpus_id();
		AsyncHttpUtil.doGet(mContext, dataUrl, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				ProgressDialogUtil.showDefaultProgress(mContext, "操作进行中请稍等", false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				tv.setClickable(true);
				ToastUtil.show(mContext, responseString);
				ProgressDialogUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				ProgressDialogUtil.dismiss();
				doOpusVoteResult(tv, responseBody);
			}
		});
	}

	private void doOpusVoteResult(TextView tv, String responseBody) {
		// The button was disabled in opusVotes and is enabled again whatever the reply. The
		// failure path enables it as well.
		tv.setClickable(true);
		if (!TextUtils.isEmpty(responseBody)) {
			BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
			if (bjb != null) {
				// On success the vote count goes up, for example "12" to "13", or to 1 when empty.
				// The count and the voted flag are stored both in slii and in its source info, and
				// row 0 is redrawn.
				if (bjb.getStatus() == 1) {
					tv.setText("已投票");
					String voteNum = slii.getVotes();
					int num;
					if (TextUtils.isEmpty(voteNum)) {
						num = 1;
					} else {
						num = Integer.parseInt(voteNum) + 1;
					}
					slii.setVotes(num + "");
					slii.setIs_vote("1");
					// This assumes source info is present; initData creates it for "study" and
					// "competition" sources only.
					slii.getSgqSourceInfo().setVote_num(num + "");
					slii.getSgqSourceInfo().setIs_vote("1");
					mAdapter.notifyItemChanged(0);
				}
				ToastUtil.show(mContext, bjb.getInfo());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/*-----------------------回调方法-------------------------*/

	/**
	 * 点赞
	 */
	@Override
	public void laud(int position) {
		// Likes the post; the reply's status decides what changes locally.
		laudOption(position, true);

	}

	/**
	 * 取消点赞
	 */
	@Override
	public void laudCancel(int position) {
		laudOption(position, false);
	}

	/**
	 * Picks the like or cancel endpoint by isLaud, always for slii's item_id; both share one
	 * result handler.
	 */
	private void laudOption(final int position, final boolean isLaud) {
		String dataUrl;
		if (isLaud) {
			dataUrl = SgkRequestAPI.SGQ_CIRCLE_LAUD + "&item_id=" + slii.getItem_id();
		} else {
			dataUrl = SgkRequestAPI.SGQ_CIRCLE_LAUD_CANCEL + "&item_id=" + slii.getItem_id();
		}
		AsyncHttpUtil.doGet(mContext, dataUrl, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				ProgressDialogUtil.showDefaultProgress(mContext, "操作进行中请稍等", false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, responseString);
				ProgressDialogUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				ProgressDialogUtil.dismiss();
				doLaudResult(position, isLaud, responseBody);
			}
		});
	}

	/**
	 * The branch comes from the server status, not from isLaud. Status 1 adds one like, puts the
	 * current user at the front of laud_list and sets is_laud to "1". Status 2 removes one like
	 * and removes the user. Row 0 is redrawn for any parsed reply.
	 */
	private void doLaudResult(int position, boolean isLaud, String responseBody) {
		if (!TextUtils.isEmpty(responseBody)) {
			BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
			if (bjb != null) {
				if (bjb.getStatus() == 1) {

					String laud_num = slii.getLaud_num();
					int current_laud_num;
					if (!TextUtils.isEmpty(laud_num)) {
						current_laud_num = Integer.parseInt(laud_num) + 1;
					} else {
						current_laud_num = 1;
					}
					// Only a negative stored count can reach this clamp; for example "-3" plus one
					// gives -2, which becomes 0.
					if (current_laud_num < 0) {
						current_laud_num = 0;
					}
					slii.setLaud_num(current_laud_num + "");

					SgqUserInfo sui = new SgqUserInfo();
					sui.setUid(SgkUserInfoUtil.query(mContext, "uid"));
					sui.setUname(SgkUserInfoUtil.query(mContext, "uname"));
					sui.setAvatar(SgkUserInfoUtil.query(mContext, "avatar"));
					if (slii.getLaud_list() == null) {
						slii.setLaud_list(new ArrayList<SgqUserInfo>());
					}
					slii.getLaud_list().add(0, sui);
					slii.setIs_laud("1");
				} else if (bjb.getStatus() == 2) {

					String laud_num = slii.getLaud_num();
					// An empty count stays 0, and "0" minus one is clamped back to 0.
					int current_laud_num = 0;
					if (!TextUtils.isEmpty(laud_num)) {
						current_laud_num = Integer.parseInt(laud_num) - 1;
					}
					if (current_laud_num < 0) {
						current_laud_num = 0;
					}
					slii.setLaud_num(current_laud_num + "");
					slii.setIs_laud("0");

					removeSelfFromLaudList();
				}
				mAdapter.notifyItemChanged(0);
			}
		}
	}

	/**
	 * Removes the first laud_list entry whose uid matches the logged-in user. It does nothing when
	 * there is no uid or no match.
	 */
	private void removeSelfFromLaudList() {
		ArrayList<SgqUserInfo> laud_list = slii.getLaud_list();
		if (laud_list != null && laud_list.size() != 0) {
			SgqUserInfo sgqUserInfoTemp = null;
			String uid = SgkUserInfoUtil.query(mContext, "uid");
			LogUtil.i(TAG, "myUid--" + uid);
			if (!TextUtils.isEmpty(uid)) {
				for (SgqUserInfo sgqUserInfo : laud_list) {
					if (uid.equals(sgqUserInfo.getUid())) {
						sgqUserInfoTemp = sgqUserInfo;
						break;
					}
				}
			}
			if (sgqUserInfoTemp != null) {
				laud_list.remove(sgqUserInfoTemp);
			}
		}
	}

	/**
	 * 评论
	 */
	@Override
	public void commentClick(int position, String item_id, String comment_id, String to_uid, String to_name) {
		// An empty comment_id means a comment on the post: all reply state is cleared and the
		// keyboard opens. Otherwise the position must be a comment row inside the list; position 0
		// is the post.
		if (TextUtils.isEmpty(comment_id)) {// 点击了本贴评论
			et_sgq_comment_input.getText().clear();
			et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
			comment_to_id_copy = "";
			comment_to_id = "";
			reply_id = "";
			reply_text = "";

			et_sgq_comment_input.requestFocus();
			InputManagerUtil.showSoftInputMethod(mContext);
		} else {// 点击了别个的贴评论
			if (position > 0 && position < detailList.size() && detailList.get(position) instanceof SgqCommentInfo) {
				SgqCommentInfo ci = (SgqCommentInfo) detailList.get(position);
				// The same author as the remembered target restores the draft. For example: tap
				// A's comment, type "hi", hide the keyboard (the target is cleared, the draft
				// kept), then tap A again and "hi" comes back. Tapping B instead clears the field
				// and shows B's name in the hint.
				if (!TextUtils.isEmpty(comment_to_id_copy) && comment_to_id_copy.equals(ci.getUid())) { // 如果是同一个人
					comment_to_id = comment_to_id_copy;

					LogUtil.i("test", reply_text);
					if (!TextUtils.isEmpty(reply_text)) {
						// comment_to_id is already set here, so the TextWatcher stores the same
						// text into reply_text again.
						et_sgq_comment_input.setText(reply_text);
					} else {
						et_sgq_comment_input.setHint("回复" + ci.getUname() + ":");
						et_sgq_comment_input.getText().clear();
					}
				} else {
					comment_to_id = comment_to_id_copy = ci.getUid();
					et_sgq_comment_input.setHint("回复" + ci.getUname() + ":");
					et_sgq_comment_input.getText().clear();
				}
				reply_id = ci.getId();

				et_sgq_comment_input.requestFocus();
				InputManagerUtil.showSoftInputMethod(mContext);
			}
		}
	}

	/**
	 * 删除本贴
	 */
	@Override
	public void delete(View view, int position) {
		// Deletes the whole post rather than a comment.
		deleteSqgItem();
	}

	private void deleteSqgItem() {
		String url;
		// Opus mode deletes by opus_id. Arriving from the user home page adds realDel=1. Otherwise
		// the circle delete is used, with is_integrated=1 when the screen came from that circle.
		if (isOpus) {
			url = SgkRequestAPI.SGK_OPUS_DEL + "&opus_id=" + slii.getOpus_id();
		} else {
			if (isFromUserHome) {
				url = SgkRequestAPI.SGQ_CIRCLE_DEL + "&item_id=" + item_id + "&realDel=1";
			} else {// 要考虑从综合圈进来的

				url = SgkRequestAPI.SGQ_CIRCLE_DEL + "&item_id=" + item_id;
				if (isFromZHQ) {
					url = url + "&is_integrated=1";
				}
			}
		}
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				ProgressDialogUtil.showDefaultProgress(mContext, "删除中...", false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, responseString);
				ProgressDialogUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				ProgressDialogUtil.dismiss();
				onDeleteSqgItem(responseBody);
			}
		});
	}

	private void onDeleteSqgItem(String json) {
		// On status 1 it returns RESULT_OK with sgqItemPos and closes the screen; the server info
		// is shown as a toast in every parsed case.
		BaseSerializableBean bjb = JsonParseUtil.parseBean(json, BaseSerializableBean.class);
		if (bjb != null) {
			if (bjb.getStatus() == 1) {
				// 成功
				Intent intent = new Intent();
				intent.putExtra("pos", sgqItemPos);
				setResult(RESULT_OK, intent);
				finish();
			}
			ToastUtil.show(mContext, bjb.getInfo());
		}
	}

	/**
	 * 点击收藏
	 */
	@Override
	public void clickCollect(int position, String item_id) {
		collectOption(position, item_id);
	}

	private void collectOption(final int position, final String item_id) {
		// Status 1 marks the post as collected and status 2 as not collected, each redrawing row
		// 0; any other status only shows the server info.
		String dataUrl = SgkRequestAPI.SGQ_CIRCLE_COLLECT + "&item_id=" + item_id;
		AsyncHttpUtil.doGet(mContext, dataUrl, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				ProgressDialogUtil.showDefaultProgress(mContext, "操作进行中请稍等", false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.show(mContext, responseString);
				ProgressDialogUtil.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				ProgressDialogUtil.dismiss();
				if (!TextUtils.isEmpty(responseBody)) {
					BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
					if (bjb != null) {
						if (bjb.getStatus() == 1) {

							slii.setIs_collect("1");
							mAdapter.notifyItemChanged(0);
						} else if (bjb.getStatus() == 2) {
							slii.setIs_collect("0");
							mAdapter.notifyItemChanged(0);
						} else {
							ToastUtil.show(mContext, bjb.getInfo());
						}
					}
				}
			}
		});
	}

	/**
	 * 点击贴图
	 */
	@Override
	public void clickSgqPic(int position, int pic_index, ArrayList<SgqPicInfo> pics) {
		// Builds the URL list from the pictures, skipping entries whose URL is empty. pic_index is
		// passed on unchanged, and the isSgq flag is set only on this path, not in openBigPics.
		sgq_pics = new ArrayList<>();
		if (pics != null) {
			for (SgqPicInfo image : pics) {
				if (!TextUtils.isEmpty(image.getUrl())) {
					sgq_pics.add(image.getUrl());
				}
			}
		}

		Intent intent = new Intent(this, ActivitySgqShowIM.class);
		intent.putExtra("index", pic_index);
		
		intent.putExtra("isSgq", true);
		intent.putStringArrayListExtra("imageUrl", sgq_pics);
		ActivityHandover.startActivity(this, intent);
	}

}
