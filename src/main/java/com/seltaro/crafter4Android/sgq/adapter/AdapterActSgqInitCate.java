/*
 * Binds a list of category entries into grid cells, each showing a name, a selection mark, and
 * either a loaded icon or a fixed drawable. Each cell is inflated once and its child views are
 * cached in a ViewHolder tag, so recycled cells skip the lookups. When publish mode is off,
 * binding writes is_select "1" into any entry whose id is "1". Rendering therefore also changes
 * the list items the caller holds.
 */
package com.seltaro.crafter4Android.sgq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.ArrayList;

/**
 * @Function: 修改首次进圈时选择的兴趣分类页面
 */
public class AdapterActSgqInitCate extends BaseAdapter {
	private Context context;
	private ArrayList<SgqCateInfo> mDataList = null;
	/**
	 * When true, binding leaves text colour and selection state untouched and only passes the flag
	 * on to the selection-mark helper.
	 */
	private boolean isPublish;

	public AdapterActSgqInitCate(Context c) {
		this(c, null, false);
	}

	public AdapterActSgqInitCate(Context c, ArrayList<SgqCateInfo> list, boolean isPublish) {
		context = c;
		this.mDataList = list;
		this.isPublish = isPublish;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getView is never asked for a position in a null list.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_sgq_init_cate_grid_item, null);
			mHolder.fl_sgq_cate_icon = (FrameLayout) convertView.findViewById(R.id.fl_sgq_cate_icon);
			mHolder.iv_sgq_cate_icon = (ImageView) convertView.findViewById(R.id.iv_sgq_cate_icon);
			mHolder.iv_sgq_cate_icon_frame = (ImageView) convertView.findViewById(R.id.iv_sgq_cate_icon_frame);
			mHolder.iv_sgq_cate_select = (ImageView) convertView.findViewById(R.id.iv_sgq_cate_select);
			mHolder.tv_sgq_cate_name = (TextView) convertView.findViewById(R.id.tv_sgq_cate_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Position comes from getCount on the same list, so it is always within 0 to size-1.
		SgqCateInfo cate = mDataList.get(position);
		if(!isPublish){
			// The id "1" entry is greyed and marked selected again on every bind. This overwrites
			// whatever is_select value the entry held before.
			if("1".equals(cate.getCate_id())){//全部默认的"1"
				cate.setIs_select("1");
				mHolder.tv_sgq_cate_name.setTextColor(Color.parseColor("#c3b8b8"));
			}else {
				mHolder.tv_sgq_cate_name.setTextColor(Color.parseColor("#505050"));
			}
		}
		// Runs after the forced selection above, so the mark always reflects the value just
		// written for the id "1" entry.
		SgqCateInfo.initSelectImg(mHolder.iv_sgq_cate_select,cate.getIs_select(),isPublish);
		
		// INVISIBLE rather than GONE keeps the text's space in the cell, so nameless cells keep
		// the same height as named ones.
		if (TextUtils.isEmpty(cate.getCate_name())) {
			mHolder.tv_sgq_cate_name.setVisibility(View.INVISIBLE);
		} else {
			mHolder.tv_sgq_cate_name.setVisibility(View.VISIBLE);
			mHolder.tv_sgq_cate_name.setText(cate.getCate_name());
		}
		// is_select "3" swaps the icon for a fixed drawable and hides the frame. Every other value
		// shows the frame and loads the remote picture.
		if ("3".equals(cate.getIs_select())) {
			mHolder.fl_sgq_cate_icon.setVisibility(View.VISIBLE);
			mHolder.iv_sgq_cate_icon.setImageResource(R.drawable.sgk_sgq_apply);
			mHolder.iv_sgq_cate_icon_frame.setVisibility(View.GONE);
		} else {
			// Visibility is reset here because a recycled cell may come from a "3" entry whose
			// frame was set to GONE.
			mHolder.iv_sgq_cate_icon.setVisibility(View.VISIBLE);
			mHolder.iv_sgq_cate_icon_frame.setVisibility(View.VISIBLE);
			mHolder.iv_sgq_cate_icon_frame.setImageResource(R.drawable.sgk_sgq_cate_frame);
			// Without a picture url the whole icon container is hidden, although the frame
			// settings above have already been applied to the recycled views.
			if (TextUtils.isEmpty(cate.getCate_pic())) {
				mHolder.fl_sgq_cate_icon.setVisibility(View.INVISIBLE);
			} else {
				mHolder.fl_sgq_cate_icon.setVisibility(View.VISIBLE);
				ImageLoadUtil.displayImage(context, cate.getCate_pic(), mHolder.iv_sgq_cate_icon, ImageLoadUtil.getSgqCateOptions());
			}
		}
		return convertView;
	}

	class ViewHolder {
		private FrameLayout fl_sgq_cate_icon;
		private ImageView iv_sgq_cate_icon;
		private ImageView iv_sgq_cate_icon_frame;
		private ImageView iv_sgq_cate_select;
		private TextView tv_sgq_cate_name;
	}
}
