/*
 * Shows a full-width profile card dialog whose views are inflated the first time show() runs and
 * reused afterwards. While author is null, show() fills placeholders and sends a profile request.
 * ProfileListener later writes the answer back through the package-private fields and setters, and
 * after a non-null answer later calls skip the request. A tap on the root dismisses the card. Taps
 * on the name, id or avatar dismiss it only when the card is not for the current user.
 */
package com.bralefen.sdk.liveinteract.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.base.ImageOptions;
import com.bralefen.sdk.base.R;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.Request.ModelRequest;
import com.bralefen.sdk.hjbase.utils.PreferenceManager;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.liveinteract.chat.UserLevelView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserCardDialog implements View.OnClickListener {
    private Dialog dialog = null;
    private Context context = null;
    TextView usernameView, userIdView;
    private TextView signatureView;
    private TextView focusNumView;
    private TextView fansNumView;
    VerifiedAvatarView avatar;
    private UserLevelView levelView;
    private TextView locationView;
    private View locationLayout;
    private View guardLayout;
    private RoundedImageView guardAvatar;
    private View headerView;
    /**
     * Written only by ProfileListener. It stays null until a non-null answer arrives, and a null
     * value makes show() refetch.
     */
    AuthorBean author = null;
    ImageView sexView;
    private boolean isSelf = false;

    public UserCardDialog(Context context, boolean isSelf) {
        this.context = context;
        this.isSelf = isSelf;
    }

    /**
     * Every view field is null until this runs. show() calls it before it sends the request, so
     * setters that ProfileListener reaches later find their views. The null parent leaves the
     * dialog to supply the root's layout params.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.live_interact_dialog_header_myself_profile, null);
        avatar = (VerifiedAvatarView) headerView.findViewById(R.id.user_head_iv);
        usernameView = (TextView) headerView.findViewById(R.id.username_tv);
        signatureView = (TextView) headerView.findViewById(R.id.signature_tv);
        locationView = (TextView) headerView.findViewById(R.id.host_location_tv);
        focusNumView = (TextView) headerView.findViewById(R.id.tv_focus_num);
        fansNumView = (TextView) headerView.findViewById(R.id.fans_num_tv);
        levelView = (UserLevelView) headerView.findViewById(R.id.user_level_view);
        locationLayout = headerView.findViewById(R.id.layout_location);
        guardLayout = headerView.findViewById(R.id.layout_guard);
        guardAvatar = (RoundedImageView) headerView.findViewById(R.id.img_header_guard);
        userIdView = (TextView) headerView.findViewById(R.id.tv_user_id);
        sexView = (ImageView) headerView.findViewById(R.id.img_sex);
        headerView.findViewById(R.id.root_layout).setOnClickListener(this);
        avatar.setOnClickListener(this);
        guardLayout.setOnClickListener(this);
        userIdView.setOnClickListener(this);
        usernameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Child views with their own listeners take their taps, so this branch only sees taps on
        // the root outside them.
        if (v.getId() == R.id.root_layout) {
            dismiss();
            return;
        }

        if (v.getId() == R.id.tv_user_id || v.getId() == R.id.username_tv || v.getId() == R.id.user_head_iv) {
            // On a card for the current user these taps do nothing.
            if (!isSelf) {
                dismiss();
                resetSignature(UserUtils.getUserId());
            }
        } else if (v.getId() == R.id.layout_guard) {
            // This does nothing until setAuthor has stored a non-null author.
            if (cardAuthor != null) {
                resetSignature(cardAuthor.uid);
            }
        }
    }

    public void show() {
        if (headerView == null) {
            initHeaderView();
        }
        // The dialog is built once and then reused with the same headerView on every later show().
        if (dialog == null) {
            dialog = new Dialog(context, R.style.hj_ui_UserMiniDialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(headerView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(headerView);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
            // The width comes from the application's display metrics, so on a 1080 px wide screen
            // the dialog is set to 1080 px.
            lp.width = dm.widthPixels;
            window.setAttributes(lp);
        }

        // Calling show() while the card is visible closes it, and the view filling below still
        // runs.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }

        //show view
        if (author == null) {
            // Level -1 leaves the level view as it was. The empty signature falls back to the
            // stored mini-card signature, and both counts start at 0.
            setUserLevel(-1, false);
            setSignature("");
            setLocation("位置获取中");
            setFocusCount(0);
            setFansCount(0);

            requestProfile();
            // A null author hides the guard row and clears cardAuthor, so guard taps do nothing.
            setAuthor(null);
            sexView.setVisibility(View.GONE);
        }
        //自己就显示自己的UID
        userIdView.setText(String.format("星河号：%s", UserUtils.getUserId()));
    }

    public void dismiss() {
        // This does nothing if the dialog was never built or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void resetSignature(String userId) {
    }

    private void requestProfile() {
        // The listener holds this dialog until the answer or failure arrives.
        HttpClient.addRequest(new ModelRequest<AuthorBean>(HttpConstant.Login.getMe, new ProfileListener(this)));
        onProfileRequested();
    }

    /**
     * Notified when have sent a request to get data.
     */
    private void onProfileRequested() {}

    private AuthorBean cardAuthor;

    private void setAuthor(AuthorBean data) {
        cardAuthor = data;
        if (cardAuthor == null) {
            guardLayout.setVisibility(View.GONE);
        } else {
            guardLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cardAuthor.avatar, guardAvatar, ImageOptions.defaultOptions());
        }
    }

    void setSignature(String des) {
        if (TextUtils.isEmpty(des)) {
            // A null or empty description shows the signature kept by PreferenceManager.
            signatureView.setText(PreferenceManager.getMiniCardSignature());
        } else {
            signatureView.setText(des);
        }
    }

    final void setUserLevel(int level, boolean isOfficial) {
        // -1 is the "no level" value: the view keeps its previous visibility and level, as it does
        // on the placeholder pass in show().
        if (level != -1) {
            levelView.setVisibility(View.VISIBLE);
            levelView.setLevel(level, isOfficial);
        }
    }

    final void setLocation(String location) {
        locationView.setText(location);

        // The comparison is exact. Any other string shows the row, including the other literal
        // that show() passes while it waits.
        if (TextUtils.equals(location, "未知")) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
        }
    }

    void setFocusCount(int count) {
        // The count is placed into the format resource and then parsed by Html.fromHtml, so the
        // resource can style it. For example, 12 becomes the string "12" inside that markup.
        focusNumView.setText(Html.fromHtml(context.getResources()
                .getString(R.string.hj_ui_user_profile_focus_num, String.valueOf(count))));
    }

    void setFansCount(int count) {
        fansNumView.setText(Html.fromHtml(context.getResources().getString(R.string.hj_ui_user_profile_fans_num, String.valueOf(count))));
    }

    final boolean isContextGone() {
        // This assumes the context is an Activity. Any other non-null Context throws
        // ClassCastException here.
        return context == null || ((Activity) context).isFinishing();
    }
}
