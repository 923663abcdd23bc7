/*
 * Screen for writing a new comment on a curriculum class, or editing an existing one, with text
 * and a star rating. A non-empty curriculum_comment_id extra switches to edit mode and prefills
 * the text and stars from extras; the score is stored on a scale where each star is worth 20. The
 * submit button is enabled only while the trimmed text is non-empty and the rating is above zero.
 * Submitting posts to either the create or the modify endpoint. On success it broadcasts the
 * commented state with the comment id and closes.
 */
package com.seltaro.crafter4Android.curriculum;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.course.bean.CommentAppraise;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ProgressDialogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

public class ActivityCurriculumComment extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
    private Button bt_back;
    private Button bt_next;
    private EditText et_commentContent;
    private RatingBar ratingBar;
    private TextView tv_ratingBarDesc;
    private TextView tv_title;
    private String class_id;
    /**
     * order_id is not posted with the comment; it is only passed on in the success broadcast.
     */
    private String order_id;
    // 修改评论
    private String comment_id;
    /**
     * True when a comment id was supplied. It selects the modify endpoint and decides which id the
     * broadcast carries.
     */
    private boolean isModify;
    private String comment_text;
    /**
     * Score string from the caller, e.g. "80", which becomes stars by dividing by 20.
     */
    private String comment_rating;

    @Override
    protected int getActivityLayout() {
        return R.layout.sgk_activity_curriculum_comment;
    }

    @Override
    protected void onInitView() {
        tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar_comment);
        tv_ratingBarDesc = (TextView) findViewById(R.id.tv_commentrating_desc);
        bt_back = (Button) findViewById(R.id.bt_back);
        bt_next = (Button) findViewById(R.id.bt_next);
        et_commentContent = (EditText) findViewById(R.id.et_curriculum_comment_content);
    }

    @Override
    protected void onInitData() {
        class_id = getIntent().getStringExtra("curriculum_id");
        order_id = getIntent().getStringExtra("curriculumorder_id");

        comment_id = getIntent().getStringExtra("curriculum_comment_id");

        if (!TextUtils.isEmpty(comment_id)) {
            isModify = true;

            comment_text = getIntent().getStringExtra("curriculum_comment_text");
            comment_rating = getIntent().getStringExtra("curriculum_comment_rating");
            if (!TextUtils.isEmpty(comment_text)) {
                et_commentContent.setText(comment_text);
            }

            if (!TextUtils.isEmpty(comment_rating)) {
                // Falls back to 5 stars when the score is not a valid integer. Integer division
                // drops remainders, so "90" gives 4 and "100" gives 5.
                int rating = 5;
                try {
                    int praise = Integer.parseInt(comment_rating);
                    rating = praise / 20;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ratingBar.setRating(rating);
            }
        } else {
            isModify = false;
        }

        // The id check comes after the prefill, so a missing class id still fills the fields
        // before the screen closes.
        if (TextUtils.isEmpty(class_id)) {
            ToastUtil.show(mContext, "数据异常,缺少课堂id号");
            finish();
        } else {
            tv_title.setText(getString(R.string.sgk_curriculum_mycomment));
        }
    }

    @Override
    protected void onAdapterLayout() {
    }

    @Override
    protected void onSetLinstener() {
        bt_next.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);
        et_commentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                resetSubmitButtonState();
            }
        });
    }

    @Override
    public void onRatingChanged(RatingBar bar, float rating, boolean arg2) {
        // The cast truncates, so 3.5 picks the label for 3; a value of 0 matches no case and
        // leaves the previous label in place.
        switch ((int) rating) {
            case 1:
                tv_ratingBarDesc.setText("一般");
                break;
            case 2:
                tv_ratingBarDesc.setText("还行");
                break;
            case 3:
                tv_ratingBarDesc.setText("不错");
                break;
            case 4:
                tv_ratingBarDesc.setText("推荐");
                break;
            case 5:
                tv_ratingBarDesc.setText("太棒了");
                break;
        }
        // The button is re-checked on rating changes, since a zero rating disables it even when
        // text is present.
        resetSubmitButtonState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_next:
                String commentContent = et_commentContent.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    // Stars become the score by truncating and multiplying by 20, e.g. 4.0 gives
                    // "80", which reverses the division used when prefilling.
                    uploadComment(class_id, order_id, commentContent, ((int) ratingBar.getRating()) * 20 + "");
                } else {
                    ToastUtil.show(mContext, "评价内容不能为空");
                }
                break;
        }
    }

    private void uploadComment(final String curriculum_id, final String order_id, final String commentContent, final String scorce) {
        final RequestParams params = new RequestParams();
        params.put("id", curriculum_id);
        params.put("content", commentContent);
        params.put("praise", scorce);
        String url;
        // Edit mode adds comment_id and targets the modify endpoint; a new comment omits it.
        if (isModify) {
            params.put("comment_id", comment_id);
            url = SgkRequestAPI.CURRICULUM_MODIFY_COMMENT;
        } else {
            url = SgkRequestAPI.CURRICULUM_COMMENT;
        }

        // A final copy lets the handler's error logs name the endpoint actually used.
        final String errorUrl = url;
        AsyncHttpUtil.getHttpClient(mContext).post(mContext, url, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                ProgressDialogUtil.showDefaultProgress(mContext, "评价发布中...", false);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String responJson) {
                CommentAppraise commentAppraise = JsonParseUtil.getBean(responJson, CommentAppraise.class);
                if (commentAppraise != null) {
                    if (1 == commentAppraise.getStatus()) {

                        ToastUtil.show(mContext, commentAppraise.getInfo());
                        // Edit mode broadcasts the existing comment id, while a new comment takes
                        // its id from the response data; both calls also pass isModify.
                        if (isModify) {
                            ManagerBroadCast.sendOrderStateCommented(mContext, curriculum_id, comment_id, order_id, commentContent, scorce, isModify);
                        } else {
                            ManagerBroadCast.sendOrderStateCommented(mContext, curriculum_id, commentAppraise.getData().get$id(), order_id, commentContent,
                                    scorce, isModify);
                        }
                        // The screen closes only on status 1; any other outcome keeps it open with
                        // the entered text intact.
                        finish();
                    } else {
                        // On a non-1 status, the params, the chosen endpoint and the raw response
                        // go to the error-log uploader before the server message is shown.
                        GoToOtherActivity.go2UploadErrorLog(mContext, params.toString(), errorUrl, responJson, null);
                        ToastUtil.show(mContext, commentAppraise.getInfo());
                    }
                } else {
                    GoToOtherActivity.go2UploadErrorLog(mContext, params.toString(), errorUrl, responJson, null);
                    ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                GoToOtherActivity.go2UploadErrorLog(mContext, params.toString(), errorUrl, arg2, null);
                // The response body is shown when present; otherwise the generic network-failure
                // string is used.
                ToastUtil.show(mContext, TextUtils.isEmpty(arg2) ? getString(R.string.sgk_tip_network_failed) : arg2);
            }

            @Override
            public void onFinish() {
                ProgressDialogUtil.dismiss();
            }
        });
    }

    @Override
    protected void onRegistReceiver() {

    }

    @Override
    protected void onUnRegistReceiver() {

    }

    protected void resetSubmitButtonState() {
        String commentContent = null;
        if (!TextUtils.isEmpty(et_commentContent.getText())) {
            commentContent = et_commentContent.getText().toString().trim();
        }

        // Both conditions must hold: text "ok" with 0 stars, or 3 stars with blank text, leaves
        // the button disabled.
        if (!TextUtils.isEmpty(commentContent) && 0 < ratingBar.getRating()) {
            bt_next.setEnabled(true);
        } else {
            bt_next.setEnabled(false);
        }
    }

    private interface PostKey {
        String lesson_id = "id";
        String comment_content = "content";
        String star_number = "praise";
        String comment_id = "comment_id";
    }
}
