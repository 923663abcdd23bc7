/*
 * Shows the first activity label that the activity endpoint returns for the host and live set on
 * the view, or hides itself when there is none. A fetched label is kept, and getInformation(false)
 * does not fetch again until reset clears it. Visibility needs both the show flag and a label:
 * with show true and no label the view stays gone. A failed request leaves the current label and
 * visibility as they are.
 */
package com.bralefen.sdk.liveinteract.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;

import java.util.List;

/**
 * 直播间的活动标签: 向活动接口取该主播与直播的标签, 有就显示第一个.
 */
public class LiveActivityLabelView extends TextView implements ModelRequestListener {
    private String auchorUid;
    private String liveId;
    private String label;
    private boolean show = true;

    public LiveActivityLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setVisibility(View.GONE);
    }

    public void setAuchorUid(String uid) {
        auchorUid = uid;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /** force 为 false 时已取到的标签不再取. */
    public void getInformation(boolean force) {
        if (label != null && !force) {
            return;
        }
        String url = HttpConstant.ACTIVITY.LiveIconLabel + "&uid=" + auchorUid + "&liveid=" + liveId;
        HttpClient.addRequest(new ModelRequest<LabelBean>(url, this));
    }

    public void setVisiableShow(boolean visible) {
        show = visible;
        // For example, setVisiableShow(true) while label is null keeps the view GONE; it appears
        // only once onLabel stores a label.
        setVisibility(show && label != null ? View.VISIBLE : View.GONE);
    }

    public void reset() {
        // Clearing the label lets the next getInformation(false) request it again.
        label = null;
        setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object result) {
        onLabel((LabelBean) result);
    }

    public void onLabel(LabelBean bean) {
        // A null or empty list gives a null label, which hides the view; otherwise only the first
        // entry is used.
        label = bean.list == null || bean.list.isEmpty() ? null : bean.list.get(0);
        setText(label);
        setVisiableShow(show);
    }

    @Override
    public void onFailure(HttpError error, int errno, String msg) {
    }

    public static class LabelBean extends BaseBean {
        public List<String> list;
    }
}
