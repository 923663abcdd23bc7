/*
 * Parcelable user profile that adds identity, counts, balance, an official flag and optional
 * verification details to BaseBean's parcel data. Its display helpers prefer verified data and
 * fall back to the plain profile fields.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.utils.UserUtils;

/**
 * 用户 (主播或观众) 的资料.
 */
public class AuthorBean extends BaseBean {
    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AuthorBean> CREATOR = new Parcelable.Creator<AuthorBean>() {
        @Override
        public AuthorBean createFromParcel(Parcel in) {
            return new AuthorBean(in);
        }

        @Override
        public AuthorBean[] newArray(int size) {
            return new AuthorBean[size];
        }
    };

    public String uid;
    /** 登录时回答里的令牌 */
    public String token;
    public String nickname;
    public String avatar;
    public String avatar_l;
    public String gender;
    public String location;
    public String signature;
    public int level;
    public int followings;
    public int followers;
    public boolean followed;
    public long balance;
    /** "Y" 为官方账号 */
    public String official;
    public VerifiedBean verifiedinfo;

    public AuthorBean() {
    }

    /**
     * Reads the fields after the base fields, in exactly the order writeToParcel writes them; a
     * change on one side must be mirrored on the other.
     */
    protected AuthorBean(Parcel in) {
        super(in);
        uid = in.readString();
        token = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        avatar_l = in.readString();
        gender = in.readString();
        location = in.readString();
        signature = in.readString();
        level = in.readInt();
        followings = in.readInt();
        followers = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false.
        followed = in.readByte() != 0;
        balance = in.readLong();
        official = in.readString();
        // Null when no verification info was written.
        verifiedinfo = in.readParcelable(VerifiedBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(avatar_l);
        dest.writeString(gender);
        dest.writeString(location);
        dest.writeString(signature);
        dest.writeInt(level);
        dest.writeInt(followings);
        dest.writeInt(followers);
        dest.writeByte(followed ? (byte) 1 : (byte) 0);
        dest.writeLong(balance);
        dest.writeString(official);
        dest.writeParcelable(verifiedinfo, flags);
    }

    /** 当前登录用户的资料. */
    public static AuthorBean createFromUser() {
        // Only uid, nickname and avatar come from UserUtils; the token, counts, balance and
        // verification stay at their defaults.
        AuthorBean bean = new AuthorBean();
        bean.uid = UserUtils.getUserId();
        bean.nickname = UserUtils.getUserNickname();
        bean.avatar = UserUtils.getUserAvatar();
        return bean;
    }

    public String getUid() {
        return uid;
    }

    public boolean isOfficial() {
        // The match ignores case, so "y" also counts; null or any other value gives false.
        return "Y".equalsIgnoreCase(official);
    }

    public int getVerifiedType() {
        // 0 when there is no verification info.
        return verifiedinfo == null ? 0 : verifiedinfo.type;
    }

    /** 认证过的用户显示认证名, 否则昵称. */
    public String getVerifiedName() {
        // Falls back to nickname when verification info is missing or its realname is null or
        // empty; e.g. realname "" and nickname "n1" gives "n1".
        return verifiedinfo != null && !TextUtils.isEmpty(verifiedinfo.realname) ? verifiedinfo.realname : nickname;
    }

    /** 认证说明, 没有时为签名. */
    public String getVerifiedDes() {
        // The same fallback applies here: null or empty credentials give the signature.
        return verifiedinfo != null && !TextUtils.isEmpty(verifiedinfo.credentials) ? verifiedinfo.credentials : signature;
    }
}
