/*
 * Shows the host's avatar, name and a text line, and offers a follow button. setData fills these
 * from a FocusInfo and remembers the host uid. A follow tap sends a follow request for that uid
 * and hides the button on success. Avatar taps go to OnHostFocusClickListener.
 */
package com.bralefen.sdk.liveinteract.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjdata.bean.FocusInfo;
import com.bralefen.sdk.imageloader.ImageHelper;
import com.bralefen.sdk.liveplay.R;
import com.bralefen.sdk.user.UserHttpManager;

/**
 * 主播栏: 头像, 昵称, 观看人数, 以及未关注时的 "关注" 键; 点关注即向服务器关注主播.
 */
public class HostFocusView extends LinearLayout implements View.OnClickListener {
    private final ImageView headView;
    private final TextView nameView;
    private final TextView timeView;
    private final TextView focusView;
    private OnHostFocusClickListener hostFocusListener;
    /**
     * Null until setData sees an author; follow taps do nothing while it is null.
     */
    private String hostUid;

    public HostFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_interact_comment_host_focus, this);
        headView = (ImageView) findViewById(R.id.img_host_head);
        nameView = (TextView) findViewById(R.id.tv_host_name);
        timeView = (TextView) findViewById(R.id.tv_host_time);
        focusView = (TextView) findViewById(R.id.btn_focus);
        headView.setOnClickListener(this);
        focusView.setOnClickListener(this);
    }

    public void setOnHostFocusClickListener(OnHostFocusClickListener listener) {
        hostFocusListener = listener;
    }

    /**
     * info must not be null. A missing author or feed leaves the matching views as they were.
     */
    public void setData(FocusInfo info) {
        if (info.author != null) {
            hostUid = info.author.uid;
            nameView.setText(info.author.nickname);
            ImageHelper.displayImage(info.author.avatar, headView);
        }
        if (info.feed != null) {
            // The text line shows the watch count; for example, 12 watches gives "12人". setTime
            // can later overwrite it.
            setTime(info.feed.watches + "人");
        }
    }

    public void setTime(String text) {
        timeView.setText(text);
    }

    /** 已关注时隐藏关注键. */
    public void showFocusTip(boolean followed) {
        focusView.setVisibility(followed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == headView) {
            if (hostFocusListener != null) {
                hostFocusListener.onHostHeadClick();
            }
        } else if (v == focusView && hostUid != null) {
            // Disabled while the request runs so repeated taps don't send duplicate follows. It is
            // re-enabled on any result.
            focusView.setEnabled(false);
            UserHttpManager.getInstance().followUser(hostUid, new UserHttpManager.ResultListener() {
                @Override
                public void onResult(boolean success, String msg) {
                    focusView.setEnabled(true);
                    if (success) {
                        showFocusTip(true);
                        ToastUtils.showShort(getContext(), "关注成功");
                    } else {
                        // On failure the button stays visible, and the message from the request is
                        // shown.
                        ToastUtils.showShort(getContext(), msg);
                    }
                }
            });
        }
    }
}
