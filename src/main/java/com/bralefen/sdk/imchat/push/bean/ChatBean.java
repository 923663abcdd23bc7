/*
 * Carries one pushed live-room message between components as a Parcelable. It holds a type code,
 * ids, text, an online count and up to three nested objects: sender, affected user and red packet.
 * Android rebuilds it through CREATOR, which calls the Parcel constructor. That constructor reads
 * the fields in exactly the order writeToParcel writes them. The nested RedBean follows the same
 * write-then-read pattern for its own three fields, so each level of nesting keeps its own
 * ordering contract.
 */
package com.bralefen.sdk.imchat.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.sdk.hjdata.bean.AuthorBean;

/**
 * 直播间里推送的一条消息. type: 1 评论, 3 直播结束, 10/16 在线人数, 37 踢人, 其余见 BaseInteractFragment.
 */
public class ChatBean implements Parcelable {
    /**
     * Android calls this to rebuild a ChatBean, or an array of them, from a Parcel written by
     * writeToParcel below.
     */
    public static final Parcelable.Creator<ChatBean> CREATOR = new Parcelable.Creator<ChatBean>() {
        @Override
        public ChatBean createFromParcel(Parcel in) {
            return new ChatBean(in);
        }

        @Override
        public ChatBean[] newArray(int size) {
            return new ChatBean[size];
        }
    };

    public int type;
    public String id;
    public String text;
    public String liveid;
    /** 在线人数 (type 10/16) */
    public int watches;
    /** 消息的发出者 */
    public AuthorBean sender;
    /** 消息涉及的用户, 如被踢的人 */
    public AuthorBean anchorBean;
    public RedBean redBean;

    public static class RedBean implements Parcelable {
        public static final Parcelable.Creator<RedBean> CREATOR = new Parcelable.Creator<RedBean>() {
            @Override
            public RedBean createFromParcel(Parcel in) {
                return new RedBean(in);
            }

            @Override
            public RedBean[] newArray(int size) {
                return new RedBean[size];
            }
        };

        /** 1 普通, 2 拼手气, 3 已领完 */
        public int type;
        public String tsId;
        public String comment;

        public RedBean() {
        }

        /**
         * Mirrors RedBean's writeToParcel field for field: type, then tsId, then comment. Changing
         * either side alone misreads every later value.
         */
        RedBean(Parcel in) {
            type = in.readInt();
            tsId = in.readString();
            comment = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(tsId);
            dest.writeString(comment);
        }
    }

    public ChatBean() {
    }

    /**
     * Reads in the same sequence writeToParcel uses: int type, three strings, int watches, then
     * three parcelables. Moving or adding a field on one side only shifts every later read. A
     * sender, anchorBean or redBean that was written as null is read back as null. A null string
     * field likewise round-trips as null.
     */
    protected ChatBean(Parcel in) {
        type = in.readInt();
        id = in.readString();
        text = in.readString();
        liveid = in.readString();
        watches = in.readInt();
        sender = in.readParcelable(AuthorBean.class.getClassLoader());
        anchorBean = in.readParcelable(AuthorBean.class.getClassLoader());
        redBean = in.readParcelable(RedBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(liveid);
        dest.writeInt(watches);
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(anchorBean, flags);
        dest.writeParcelable(redBean, flags);
    }
}
