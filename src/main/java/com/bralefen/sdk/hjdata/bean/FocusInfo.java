/*
 * Wraps one entry of a feed list: its kind, author, optional reposter, the FeedInfo itself,
 * replies and relay data, all carried as a Parcelable on top of the BaseBean fields. typeNameOf
 * turns the type code into a short tag. getRedundancy picks out entries whose feed repeats an
 * earlier one. getContentBundle copies the ids needed to open the item into a Bundle.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.sdk.hjbase.base.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FocusInfo extends BaseBean {
    public static final Parcelable.Creator<FocusInfo> CREATOR = new FocusInfoCreator();
    /**
     * 1:直播 2:回放 3:图片 4: 录制视频
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_REPLAY = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_VIDEO = 4;

    public int type;

    public String creatime;

    public boolean reposted;

    public AuthorBean author;

    /**
     * Maps a type code to a tag: 3 gives "image", and any code outside 1 to 4, such as 0, gives
     * "none".
     */
    public static String typeNameOf(int type) {
        String tag = "none";
        switch (type) {
            case TYPE_LIVE:
                tag = "live";
                break;
            case TYPE_REPLAY:
                tag = "replay";
                break;
            case TYPE_IMAGE:
                tag = "image";
                break;
            case TYPE_VIDEO:
                tag = "video";
                break;
        }
        return tag;
    }

    public RepostorInfo repostor;

    public FeedInfo feed;

    public List<ReplyBean> replies;
    public int positionInList;
    public Relay relay;

    /**
     * super(in) must run first because BaseBean's fields were written before these, and the reads
     * below follow writeToParcel's order exactly.
     */
    protected FocusInfo(Parcel in) {
        super(in);
        type = in.readInt();
        creatime = in.readString();
        reposted = in.readByte() != 0;
        author = in.readParcelable(AuthorBean.class.getClassLoader());
        repostor = in.readParcelable(RepostorInfo.class.getClassLoader());
        feed = in.readParcelable(FeedInfo.class.getClassLoader());
        // Reads the list written by writeTypedList, rebuilding each element with
        // ReplyBean.CREATOR.
        replies = in.createTypedArrayList(ReplyBean.CREATOR);
        positionInList = in.readInt();
        relay = in.readParcelable(Relay.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.creatime);
        dest.writeByte(this.reposted ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.author, 0);
        dest.writeParcelable(this.repostor, 0);
        dest.writeParcelable(this.feed, 0);
        dest.writeTypedList(this.replies);
        dest.writeInt(this.positionInList);
        dest.writeParcelable(this.relay, 0);
    }

    /**
     * Returns the entries whose feed.relateid was already seen earlier in data, leaving out each
     * first occurrence. For relateids [a, b, a, a] the result holds the third and fourth entries.
     * Null data gives null. An entry with a null feed throws inside the loop, and the whole call
     * then yields an empty list.
     */
    public static final List<FocusInfo> getRedundancy(List<FocusInfo> data) {
        if (data == null) return null;
        try {
            List<FocusInfo> result;
            // The map serves only as a set of seen relateids, so every key maps to this one
            // placeholder. A null relateid is an allowed HashMap key, so repeated nulls are
            // counted as repeats too.
            Object flag = new Object();
            result = new ArrayList<>();
            HashMap<String, Object> sets = new HashMap<>();
            for (FocusInfo i : data) {
                if (sets.containsKey(i.feed.relateid)) {
                    result.add(i);
                } else
                    sets.put(i.feed.relateid, flag);
            }
            return result;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public FocusInfo() {
    }

    @Override
    public String toString() {
        return "FocusInfo{" +
                "type=" + type +
                ", creatime='" + creatime + '\'' +
                ", reposted=" + reposted +
                ", author=" + author +
                ", repostor=" + repostor +
                ", feed=" + feed +
                ", replies=" + replies +
                '}';
    }

    /**
     * Both liveId and replayId get feed.relateid, so the receiver finds the id under either key
     * whatever the type. The keys sn, background, channel and usign are absent when feed or relay
     * is null.
     */
    public Bundle getContentBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        if (feed != null) {
            bundle.putString("sn", feed.sn);
            bundle.putString("background", feed.image);
            bundle.putString("liveId", feed.relateid);
            bundle.putString("replayId", feed.relateid);
        }
        if (relay != null) {
            bundle.putString("channel", relay.channel);
            bundle.putString("usign", relay.usign);
        }
        return bundle;
    }
}
