/*
 * A near full-screen dialog for reporting the user given by uid. All options and the background
 * share one click handler. A report option dismisses the dialog, shows a thank-you toast and sends
 * the report through UserHttpManager; cancel or the background only dismiss it.
 */
package com.bralefen.sdk.hjbaseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.sdk.base.R;
import com.bralefen.sdk.base.utils.DensityUtil;
import com.bralefen.sdk.base.utils.FileUtils;
import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.user.UserHttpManager;

public class ReportDialog extends Dialog implements View.OnClickListener {

    private LinearLayout reportLayout;
    private TextView report1;
    private TextView report2;
    private TextView report3;
    private TextView report4;
    private TextView report5;
    private TextView reportCancel;
    private String uid;

    public ReportDialog(Context context, String uid) {
        super(context, R.style.hj_ui_ReportDialog);
        this.uid = uid;
        // The content view must be set before the findViewById calls. Otherwise they return null
        // and setOnClickListener fails.
        setContentView(R.layout.hj_ui_reprot_dialog);
        reportLayout = (LinearLayout) findViewById(R.id.report_layout);
        // The outer layout is clickable, so a tap outside the option rows closes the dialog
        // through onClick.
        reportLayout.setOnClickListener(this);
        report1 = (TextView) findViewById(R.id.report_1);
        report1.setOnClickListener(this);
        report2 = (TextView) findViewById(R.id.report_2);
        report2.setOnClickListener(this);
        report3 = (TextView) findViewById(R.id.report_3);
        report3.setOnClickListener(this);
        report4 = (TextView) findViewById(R.id.report_4);
        report4.setOnClickListener(this);
        report5 = (TextView) findViewById(R.id.report_5);
        report5.setOnClickListener(this);
        reportCancel = (TextView) findViewById(R.id.report_cancel);
        reportCancel.setOnClickListener(this);
        final Window window = getWindow();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm =
            getContext().getApplicationContext().getResources().getDisplayMetrics();
        wl.width = dm.widthPixels;
        // The dialog takes the full screen width and the screen height less 30dp. For example, if
        // dip2px gives 90 px for 30dp, a 1920 px screen yields an 1830 px dialog.
        wl.height = dm.heightPixels - DensityUtil.dip2px(context, 30);
        window.setAttributes(wl);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any id other than cancel or the layout also counts as a report, so all non-cancel paths
        // send the same request. reportUser receives only uid and null, not which option was
        // chosen.
        if (id == R.id.report_1 ||
            id == R.id.report_2 ||
            id == R.id.report_3 ||
            id == R.id.report_4 ||
            id == R.id.report_5 ||
            (id != R.id.report_cancel && id != R.id.report_layout)) {
            dismiss();
            ToastUtils.showShort(getContext(), "感谢您的举报，我们会尽快处理!");
            UserHttpManager.getInstance().reportUser(uid, null);
        } else {
            dismiss();
        }
    }

    private void uploadReportPic(String path) {
        FileUtils.uploadPic(getContext(), path);
    }
}
