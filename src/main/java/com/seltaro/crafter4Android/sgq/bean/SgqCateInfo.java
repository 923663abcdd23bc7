/*
 * A circle category parcelled between screens as four strings. writeToParcel and CREATOR must
 * handle them in the same order (id, name, pic, is_select), or values land in the wrong field.
 * is_select "1" marks a joined circle, and ActivitySgqCateSelect also uses "0", "3" and "4".
 * initSelectImg turns that value into a check mark on an ImageView.
 */
package com.seltaro.crafter4Android.sgq.bean;

import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.os.Parcelable;

import com.seltaro.crafter4Android.R;

/**
 * 手工圈分类: id, 名称, 图标, 选择状态 ("1" 已选)
 */
public class SgqCateInfo implements Parcelable {

	private String cate_id;
	private String cate_name;
	private String cate_pic;
	private String is_select;

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getCate_pic() {
		return cate_pic;
	}

	public void setCate_pic(String cate_pic) {
		this.cate_pic = cate_pic;
	}

	public String getIs_select() {
		return is_select;
	}

	public void setIs_select(String is_select) {
		this.is_select = is_select;
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cate_id);
		dest.writeString(cate_name);
		dest.writeString(cate_pic);
		dest.writeString(is_select);
	}

	public static final Parcelable.Creator<SgqCateInfo> CREATOR = new Parcelable.Creator<SgqCateInfo>() {
		@Override
		public SgqCateInfo createFromParcel(Parcel in) {
			// Reads back in the exact order writeToParcel wrote, so a field added to one side must
			// be added at the same place on the other.
			SgqCateInfo info = new SgqCateInfo();
			info.cate_id = in.readString();
			info.cate_name = in.readString();
			info.cate_pic = in.readString();
			info.is_select = in.readString();
			return info;
		}

		@Override
		public SgqCateInfo[] newArray(int size) {
			return new SgqCateInfo[size];
		}
	};

	/** 已选 ("1") 的圈子显示勾选标记, 未选的不显示 */
	public static void initSelectImg(ImageView iv, String is_select, boolean isPublish) {
		// Only the exact string "1" shows the mark; null, "0", "3" and "4" set GONE, so the view
		// also takes no space.
		if ("1".equals(is_select)) {
			iv.setImageResource(R.drawable.sgk_circle_check_true);
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
	}
}
