/*
 * Binds first-level categories in a RecyclerView and marks a single choice with the checked icon.
 * A click stores the row's adapter position in selectedPos and rebinds every row. Binding the
 * matching row then writes its id and name into currentClassifyOne, which is the caller's own
 * object when the three-argument constructor is used. A selectedPos of -1 means nothing is marked.
 */
package com.seltaro.crafter4Android.make.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class ClassifyAdapterNew extends RecyclerView.Adapter<ClassifyAdapterNew.ViewHolder> {
	private List<CourseCate> catesList;
	Context context;
	private CourseCate currentClassifyOne; // 当前已经选中的一级分类
	private RecyclerView mListView; // 分类列表
	private int selectedPos = -1; // 记录按下选择分类的Postion
	private boolean isClicking = false;

	public ClassifyAdapterNew(Context ctx) {
		this.context = ctx;
		currentClassifyOne = new CourseCate();
		currentClassifyOne.setCate_id("");
	}

	public ClassifyAdapterNew(Context ctx,
			RecyclerView rv_cguide_classify,
			CourseCate f) {
		this.context = ctx;
		currentClassifyOne = f;
		this.mListView = rv_cguide_classify;
	}

	public void notifyDataSetChanged(List<CourseCate> cateList) {
		this.catesList = cateList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return catesList == null ? 0 : catesList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(context, R.layout.sgk_layout_coursemake_classify_item_new, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		CourseCate classifyOne = catesList.get(position);
		holder.tv_item1.setText(classifyOne.getCate_name());

		ImageLoadUtil.displayImage(context, classifyOne.getIco(), holder.siv_catePic, ImageLoadUtil.getViewOption(R.drawable.sgk_icon_courseclassify_defaul));

		// The selection is recorded during binding, not in the click handler, so
		// currentClassifyOne changes only when the selected row is rebound.
		if (selectedPos == position) {
			holder.iv_cguide_classify_selected.setBackgroundResource(R.drawable.sgk_icon_checked);
			currentClassifyOne.setCate_id(classifyOne.getCate_id());
			currentClassifyOne.setCate_name(classifyOne.getCate_name());
		} else {
			holder.iv_cguide_classify_selected.setBackgroundDrawable(null);
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_item1 = null;
		ImageView siv_catePic = null;
		ViewGroup item2sContainer = null;
		ImageView iv_cguide_classify_selected = null;
		RelativeLayout expandable_toggle_button;


		public ViewHolder(View itemView) {
			super(itemView);
			tv_item1 = (TextView) itemView.findViewById(R.id.tv_cguide_classify_item1);
			siv_catePic = (ImageView) itemView.findViewById(R.id.siv_guide_home_catalog_item);
			iv_cguide_classify_selected = (ImageView) itemView.findViewById(R.id.iv_cguide_classify_selected);
			expandable_toggle_button = (RelativeLayout) itemView.findViewById(R.id.expandable_toggle_button);

			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the position
					// is unknown, which leaves nothing marked. Example: tapping the third row sets
					// 2 and rebinds rows 0 through size-1, marking only row 2.
					selectedPos = getAdapterPosition();
					notifyItemRangeChanged(0, catesList.size());
				}
			};

			expandable_toggle_button.setOnClickListener(clickListener);
		}
	}
}
