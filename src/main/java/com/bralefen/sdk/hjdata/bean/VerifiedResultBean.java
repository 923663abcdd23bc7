/*
 * Result of a verification query: BaseBean's own parcel fields, then a status number and optional
 * verification details.
 */
package com.bralefen.sdk.hjdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.sdk.hjbase.base.BaseBean;

public class VerifiedResultBean extends BaseBean {
    public static final Parcelable.Creator<VerifiedResultBean> CREATOR = new VerifiedResultBeanCreator();

    public int status;
    public VerifiedBean verifiedinfo;

    public VerifiedResultBean() {
    }

    protected VerifiedResultBean(Parcel in) {
        // Base fields come first on both sides so the parcel layouts line up.
        super(in);
        status = in.readInt();
        verifiedinfo = in.readParcelable(VerifiedBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(status);
        // A null verifiedinfo is written as well and reads back as null.
        dest.writeParcelable(verifiedinfo, flags);
    }
}
