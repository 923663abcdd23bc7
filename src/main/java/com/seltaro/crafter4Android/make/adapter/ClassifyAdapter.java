/*
 * Binds a list of first-level course categories. Each row shows a name, an icon and a toggle, plus
 * a container rebuilt with one row per second-level category. The selection lives in
 * currentClassifyOne and currentClassifyTwo, whose ids are compared on every bind to set the
 * toggles. tb_currentClassifyTwo remembers the last checked second-level toggle so it can be
 * unchecked later. The listener receives the first-level id when that category has no second-level
 * list; otherwise it receives the id of the clicked second-level row. An empty id marks nothing
 * selected.
 */
package com.seltaro.crafter4Android.make.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter
{
	private List<CourseCate> catesList;
	Context context;
	/**
	 * With the four-argument constructor these are the caller's own objects, so the caller sees
	 * the selection as the code changes them.
	 */
	private CourseCate currentClassifyOne;// 当前已经选中的一级分类
	private CourseCate currentClassifyTwo;// 当前已经选中的二级分类
	/**
	 * Fixed height of each second-level row: 48dp converted to pixels.
	 */
	private int item2Height = 0;

	/**
	 * Last second-level toggle that was checked; it is unchecked whenever another first-level or
	 * second-level choice is made.
	 */
	private ToggleButton tb_currentClassifyTwo;
	private ListView mListView;

	public ClassifyAdapter(Context ctx)
	{
		this.context = ctx;
		item2Height = DensityUtil.dip2px(ctx, 48);
		// Ids start empty, the value the code also writes when clearing a choice, so the equals
		// checks in getView compare against a non-null id.
		currentClassifyOne = new CourseCate();
		currentClassifyTwo = new CourseCate();
		currentClassifyTwo.setCate_id("");
		currentClassifyOne.setCate_id("");
	}

	public ClassifyAdapter(Context ctx, CourseCate f, CourseCate s, ListView mListView)
	{
		this.context = ctx;
		this.mListView = mListView;
		item2Height = DensityUtil.dip2px(ctx, 48);
		currentClassifyOne = f;
		currentClassifyTwo = s;
	}

	onSelectListener onSelectListener;

	public void setOnSelectListener(onSelectListener lis)
	{
		this.onSelectListener = lis;
	}

	/**
	 * Keeps the given list reference rather than a copy, then redraws.
	 */
	public void notifyDataSetChanged(List<CourseCate> cateList)
	{
		this.catesList = cateList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return catesList == null ? 0 : catesList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The cast requires getSon to return an ArrayList or null.
		final CourseCate classifyOne = catesList.get(position);
		final List<CourseCate> classifyTwos = (ArrayList<CourseCate>) classifyOne.getSon();

		View linearLayout;
		TextView tv_item1;
		ImageView siv_catePic;
		ToggleButton tb_selected;
		ViewGroup item2sContainer;

		// update
		if (convertView != null)
		{
			linearLayout = convertView;
			ViewHolder viewHolder = (ViewHolder) linearLayout.getTag();
			tv_item1 = viewHolder.tv_item1;
			siv_catePic = viewHolder.siv_catePic;
			tb_selected = viewHolder.tb_selected;
			item2sContainer = viewHolder.item2sContainer;
			// Second-level rows are inflated anew on every bind, so rows left in a recycled view
			// are removed first.
			item2sContainer.removeAllViews();
		}
		else
		// create
		{
			linearLayout = (LinearLayout) View.inflate(context, R.layout.sgk_layout_coursemake_classify_item, null);
			siv_catePic = (ImageView) linearLayout.findViewById(R.id.siv_guide_home_catalog_item);
			tv_item1 = (TextView) linearLayout.findViewById(R.id.tv_cguide_classify_item1);
			tb_selected = (ToggleButton) linearLayout.findViewById(R.id.tb_cguide_classify_selected);
			item2sContainer = (ViewGroup) linearLayout.findViewById(R.id.expandable);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.siv_catePic = siv_catePic;
			viewHolder.tv_item1 = tv_item1;
			viewHolder.tb_selected = tb_selected;
			viewHolder.item2sContainer = item2sContainer;
			linearLayout.setTag(viewHolder);
		}

		tv_item1.setText(classifyOne.getCate_name());
		ImageLoadUtil.displayImage(context, classifyOne.getIco(), siv_catePic, ImageLoadUtil.getViewOption(R.drawable.sgk_icon_courseclassify_defaul));

		final ToggleButton theTB_selected = tb_selected;
		// The listener is attached before the setChecked calls below. A bind that changes the
		// toggle's state therefore runs it and updates the selection objects just as a tap would.
		theTB_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					theTB_selected.setBackgroundResource(R.drawable.sgk_icon_checked);
					// Switching to a different first-level category clears the second-level id,
					// while checking the same one again keeps it.
					if (!classifyOne.getCate_id().equals(currentClassifyOne.getCate_id()))
					{
						currentClassifyTwo.setCate_id("");// 换了一级分类，之前选的二级分类作废
					}
					// 记录已经选中的一级分类
					currentClassifyOne.setCate_id(classifyOne.getCate_id());
					currentClassifyOne.setCate_name(classifyOne.getCate_name());
					currentClassifyOne.setSon(classifyOne.getSon());
					// Categories with second-level entries do not report here; their choice
					// reaches the listener from a second-level row click.
					if (onSelectListener != null && classifyTwos == null)
					{
						onSelectListener.onSelect(classifyOne.getCate_id());
					}
					if (tb_currentClassifyTwo != null)
					{
						tb_currentClassifyTwo.setChecked(false);
					}
				}
				else
				{
					theTB_selected.setBackgroundDrawable(null);

					if (tb_currentClassifyTwo != null)
					{
						tb_currentClassifyTwo.setChecked(false);// 把之前选择的二级分类去掉
					}
					String classifyOneId = currentClassifyOne.getCate_id();
					String currtClassifyOneId = classifyOne.getCate_id();
					// Rebinding unchecks other rows too; only the row that holds the selection may
					// clear it, and its second-level id with it.
					if (currtClassifyOneId.equals(classifyOneId))// 取消之前选择的那个一级分类
					{
						currentClassifyOne.setCate_id("");
						currentClassifyTwo.setCate_id("");
					}
				}
			}
		});

		if (classifyOne.getCate_id().equals(currentClassifyOne.getCate_id()))
		{
			theTB_selected.setChecked(true);
		}
		else
		{
			theTB_selected.setChecked(false);
		}

		if (classifyTwos != null)
		{
			for (int i = 0; i < classifyTwos.size(); i++)
			{
				final CourseCate classifyTwo = classifyTwos.get(i);
				final RelativeLayout gExpandItem = (RelativeLayout) View.inflate(context, R.layout.sgk_layout_coursemake_classify_item2, null);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, item2Height);
				gExpandItem.setLayoutParams(layoutParams);
				TextView tv_gCatalog_expand = (TextView) gExpandItem.findViewById(R.id.tv_cguide_classify_item2);
				final ToggleButton tb_item2Selected = (ToggleButton) gExpandItem.findViewById(R.id.tb_cguide_classify_selected);
				tv_gCatalog_expand.setText(classifyTwo.getCate_name());
				tb_item2Selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							tb_currentClassifyTwo = tb_item2Selected;
							currentClassifyTwo.setCate_id(classifyTwo.getCate_id());
							currentClassifyTwo.setCate_name(classifyTwo.getCate_name());
							tb_item2Selected.setBackgroundResource(R.drawable.sgk_icon_checked);
						}
						else
						{
							tb_item2Selected.setBackgroundDrawable(null);
						}
					}
				});

				// Re-checks the second-level row whose id matches the remembered one. Because its
				// listener is already attached, this also points tb_currentClassifyTwo at that
				// toggle.
				if (classifyTwo.getCate_id().equals(currentClassifyTwo.getCate_id()))
				{
					tb_item2Selected.setChecked(true);
				}
				else
				{
					tb_item2Selected.setChecked(false);
				}
				gExpandItem.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (tb_currentClassifyTwo != null)
						{
							tb_currentClassifyTwo.setChecked(false);// 每次点选二级分类，把之前选择的那个去掉
						}
						// The previous toggle is unchecked first, so clicking the already-selected
						// row goes false then true and stays checked. The listener is told the id
						// on every click, whatever the final state.
						tb_item2Selected.setChecked(tb_item2Selected.isChecked() ? false : true);// 每次点选二级分类，就将其状态取相反
						if (onSelectListener != null)
						{
							onSelectListener.onSelect(classifyTwo.getCate_id());
						}
					}
				});
				item2sContainer.addView(gExpandItem);
			}
		}
		// Stores the row position on the first-level toggle.
		tb_selected.setTag(Integer.valueOf(position));
		return linearLayout;
	}

	public interface onSelectListener
	{
		void onSelect(String catId);
	}

	class ViewHolder
	{
		TextView tv_item1 = null;
		ImageView siv_catePic = null;
		ViewGroup item2sContainer = null;
		ToggleButton tb_selected = null;
	}
}
