/*
 * Takes the profile answer requested by UserCardDialog and copies the AuthorBean fields into that
 * dialog's views through its package-private fields and setters. It does nothing if the dialog's
 * screen is gone or the answer is null, and it ignores failures, so the placeholders that show()
 * set stay in place.
 */
package com.bralefen.sdk.liveinteract.user;

import android.text.TextUtils;
import android.view.View;

import com.bralefen.base.ImageOptions;
import com.bralefen.sdk.base.R;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.nostra13.universalimageloader.core.ImageLoader;

class ProfileListener implements ModelRequestListener {

    final UserCardDialog owner;

    ProfileListener(UserCardDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onResponse(Object result) {
        // A null result casts without error and is handled in handleProfile; any other
        // non-AuthorBean result throws ClassCastException here.
        handleProfile((AuthorBean) result);
    }

    public void handleProfile(AuthorBean result) {
        // Stops before any view is touched when the context is null or its Activity is finishing.
        if (owner.isContextGone()) {
            return;
        }

        // The answer is stored even when it is null. A null author makes the next show() request
        // the profile again.
        owner.author = result;
        if (owner.author == null) {
            return;
        }

        // The comparison is made on the literal, so a null gender is safe: "f" or "F" picks the
        // female icon, "m" or "M" the male icon, and anything else hides the icon.
        if ("F".equalsIgnoreCase(owner.author.gender)) {
            owner.sexView.setVisibility(View.VISIBLE);
            owner.sexView.setImageResource(R.drawable.hj_ui_ic_sex_female);
        } else if ("M".equalsIgnoreCase(owner.author.gender)) {
            owner.sexView.setVisibility(View.VISIBLE);
            owner.sexView.setImageResource(R.drawable.hj_ui_ic_sex_male);
        } else {
            owner.sexView.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(owner.author.avatar_l, owner.avatar, ImageOptions.defaultOptions());
        owner.usernameView.setText(owner.author.getVerifiedName());
        owner.setSignature(owner.author.getVerifiedDes());
        owner.avatar.setVerified(owner.author.getVerifiedType());
        // A null or empty uid clears the id text, which replaces the current user's id that show()
        // wrote.
        owner.userIdView.setText(TextUtils.isEmpty(owner.author.uid) ? "" : ("星河号：" + owner.author.uid));
        if (!TextUtils.isEmpty(owner.author.location)) {
            owner.setLocation(owner.author.location);
        } else {
            // This literal is the exact value that setLocation compares against to hide the
            // location row.
            owner.setLocation("未知");
        }
        owner.setUserLevel(owner.author.level, owner.author.isOfficial());
        owner.setFocusCount(owner.author.followings);
        owner.setFansCount(owner.author.followers);
    }

    @Override
    public void onFailure(HttpError error, int errno, String errmsg) {
    }
}
