/*
 * Screen for editing a class group's brief text and saving it to the server. The group id and
 * current brief arrive as intent extras, and the editor is prefilled with the brief. A text
 * watcher updates a character counter and enables the complete button only while the trimmed text
 * is non-empty. Tapping complete posts the gid and text. On status 1 the saved text goes back to
 * the caller as the activity result, under the same extra key it came in with, and the screen
 * closes.
 */
package com.seltaro.crafter4Android.curriculum;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ProgressDialogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import org.apache.http.Header;

public class ActivityCurriculumClassGroupBreifEdit extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_count;
    private EditText et_breif;
    private Button bt_complete;
    /**
     * Group id from the curriculum_groupid extra, posted as the gid parameter.
     */
    private String gid;
    /**
     * Brief as passed in by the caller; used only to prefill the editor.
     */
    private String bbs;

    @Override
    protected int getActivityLayout() {
        gid = getIntent().getStringExtra("curriculum_groupid");
        // finish() only schedules closing, so the layout id below is still returned even when gid
        // is missing.
        if (TextUtils.isEmpty(gid)) {
            ToastUtil.show(mContext, "数据异常,缺少群id号");
            finish();
        }
        return R.layout.sgk_activity_curriculum_classgroupinfo_edit;
    }

    @Override
    protected void onInitView() {
        tv_title = (TextView) findViewById(R.id.text_layout_common_top_title);
        tv_count = (TextView) findViewById(R.id.tv_count);
        iv_back = (ImageView) findViewById(R.id.img_back);
        bt_complete = (Button) findViewById(R.id.bt_complete);
        et_breif = (EditText) findViewById(R.id.et_breif);
    }

    @Override
    protected void onInitData() {
        tv_title.setText(getString(R.string.sgk_curriculum_classgroupbreif));
        bbs = getIntent().getStringExtra("curriculum_groupbreif");
        et_breif.setText(bbs);
        if (!TextUtils.isEmpty(bbs)) {
            // Puts the cursor after the last character (length 12 puts it at index 12), so typing
            // appends to the existing brief.
            et_breif.setSelection(bbs.length());
        }
    }

    @Override
    protected void onAdapterLayout() {

    }

    @Override
    protected void onSetLinstener() {
        bt_complete.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        et_breif.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String breif = arg0.toString();
                // Counts the untrimmed length, so leading and trailing spaces show in the counter:
                // "  ab" gives "4/400".
                tv_count.setText(breif.length() + "/400");
                resetSubmitButtonState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back via img_back or bt_back closes without calling setResult, so the caller receives
        // RESULT_CANCELED and no text.
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_complete:
                String groupBreif = et_breif.getText().toString().trim();
                // The trimmed text is checked again here even though the button state already
                // tracks it, so an empty brief is never posted.
                if (!TextUtils.isEmpty(groupBreif)) {
                    uploadGroupBreif(gid, groupBreif);
                } else {
                    ToastUtil.show(mContext, "群简介内容不能为空");
                }
                break;
        }
    }

    private void uploadGroupBreif(String gid, final String groupBreif) {
        final RequestParams params = new RequestParams();
        params.put("gid", gid);
        // The trimmed text is posted, and the same value is returned to the caller on success.
        params.put("bbs", groupBreif);

        AsyncHttpUtil.getHttpClient(mContext).post(mContext, SgkRequestAPI.CURRICULUM_CLASSROOM_GROUPINFO_EDIT, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                // The progress dialog opens in onStart and closes in onFinish, which runs after
                // either success or failure.
                ProgressDialogUtil.showDefaultProgress(mContext, "正在保存...", false);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String responJson) {
                BaseSerializableBean baseSerializableBean = JsonParseUtil.getBean(responJson, BaseSerializableBean.class);
                if (baseSerializableBean != null) {
                    // Status 1 means saved: the server's info is shown, the new brief goes back
                    // through setResult, and the screen closes.
                    if (1 == baseSerializableBean.getStatus()) {
                        ToastUtil.show(mContext, baseSerializableBean.getInfo());

                        Intent data = new Intent();
                        data.putExtra("curriculum_groupbreif", groupBreif);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        // On a non-1 status, the request params, the endpoint and the raw response
                        // go to the error-log uploader before the server message is shown; the
                        // screen stays open.
                        GoToOtherActivity.go2UploadErrorLog(mContext, params.toString(), SgkRequestAPI.CURRICULUM_CLASSROOM_GROUPINFO_EDIT, responJson, null);
                        ToastUtil.show(mContext, baseSerializableBean.getInfo());
                    }
                } else {
                    // An unparseable response is logged the same way and shown as a parse error.
                    GoToOtherActivity.go2UploadErrorLog(mContext, params.toString(), SgkRequestAPI.CURRICULUM_CLASSROOM_GROUPINFO_EDIT, responJson, null);
                    ToastUtil.show(mContext, R.string.sgk_tip_data_parse_error);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                GoToOtherActivity.go2UploadErrorLog(mContext, params.toString(), SgkRequestAPI.CURRICULUM_CLASSROOM_GROUPINFO_EDIT, arg2, null);
                // The response body is shown as the message when present; otherwise the generic
                // network-failure string is used.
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
        String groupBreif = null;
        // Null or empty text leaves groupBreif null, which disables the button.
        if (!TextUtils.isEmpty(et_breif.getText())) {
            groupBreif = et_breif.getText().toString().trim();
        }

        // Whitespace-only text trims to empty and also disables the button, e.g. "   " becomes "".
        if (!TextUtils.isEmpty(groupBreif)) {
            bt_complete.setEnabled(true);
        } else {
            bt_complete.setEnabled(false);
        }
    }
}
