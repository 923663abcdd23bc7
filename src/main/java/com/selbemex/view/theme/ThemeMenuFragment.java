/*
 * Shows a two-level list of theme filter options loaded in the background, and records the user's
 * picks per category in selectedCates. Each top-level row expands into its sub-options; tapping
 * one toggles a mark and adds or removes its name in a joined string held under the category's
 * key. The key comes from paramKeys by row position, and "difficutly" and "madeTime" join names
 * with "|" while the rest use "_". Pressing the completed button hands selectedCates to the
 * hosting ThemeFragmentsController's filter and collapses the list.
 */
package com.selbemex.view.theme;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbemex.engine.ThemeCateEngine;
import com.selbemex.pbean.ThemeOptionOne;
import com.selbemex.pbean.ThemeOptionTwo;
import com.selbemex.util.BeanFactory;
import com.selbemex.util.DensityUtil;
import com.selbemex.util.Utils;
import com.selbemex.view.base.BaseFragment;
import com.selbemex.view.ui.slideexpandable.ActionSlideExpandableListView;
import com.seltaro.crafter4Android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ThemeMenuFragment extends BaseFragment {

	private CateAdapter mAdapter;
	private ActionSlideExpandableListView sl_theme;
	private RelativeLayout rl_theme_menu_completed;
	private ThemeFragmentsController fragmentController;
	private HashMap<String, String> selectedCates;
	private ArrayList<ThemeOptionOne> cateOneInfo;
	/**
	 * Row position n uses the nth key, so the adapter can only index rows 0 to 7 without running
	 * past this array.
	 */
	private final String[] paramKeys = { "style", "scene", "crowd", "festival", "tools", "material", "difficutly", "madeTime" };
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Rebuilds the rows once the option list has arrived.
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View getfragView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.crafter_theme_menu, null);
		return view;
	}

	@Override
	protected void initData() {
		selectedCates = new HashMap<String, String>();
		String url = "http://www.crafts-app.example/index.php?m=Mob_cate&a=option_list";
		MyHttpTask<String, Boolean> myTask = new MyHttpTask<String, Boolean>() {
			private ThemeCateEngine themeCateEngine;

			@Override
			protected Boolean doInBackground(String... params) {
				themeCateEngine = BeanFactory.getImpl(ThemeCateEngine.class);
				// Fetches and parses on a background thread; the parsed list is read back from the
				// same engine instance in onPostExecute.
				return themeCateEngine.getThemeCateInfo(params[0]);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					cateOneInfo = (ArrayList<ThemeOptionOne>) themeCateEngine.getThemeCateCateInfo();
					if (cateOneInfo != null)
						handler.sendEmptyMessage(0);
					else
						Utils.showToast(context, getString(R.string.is_wrong), Toast.LENGTH_SHORT);
				} else {
					// A false result is reported as a poor network, while a null list after
					// success shows the generic error string.
					Utils.showToast(context, "网络状况不佳", Toast.LENGTH_SHORT);
				}
			}
		};
		myTask.execute(url);
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	protected void initView() {
		rl_theme_menu_completed = (RelativeLayout) view.findViewById(R.id.rl_theme_menu_completed);
		sl_theme = (ActionSlideExpandableListView) view.findViewById(R.id.sl_crafter_theme);
		mAdapter = new CateAdapter();
		sl_theme.setAdapter(mAdapter);

	}

	@Override
	protected void layout() {
	}

	@Override
	protected void setListener() {
		rl_theme_menu_completed.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_theme_menu_completed:
				// The hosting activity must be a ThemeFragmentsController or this cast fails.
				fragmentController = (ThemeFragmentsController) getActivity();
				fragmentController.filter(selectedCates);
				sl_theme.collapse();
				break;

			default:
				break;
		}
	}

	@Override
	public void onfragResume() {
	}

	@Override
	public void onfragPause() {
	}

	@Override
	public void stopTask() {
	}

	private boolean isSelectedName(String joined, String name, boolean sepSecond) {
		String sep = sepSecond ? "|" : "_";
		// Wrapping both sides in separators matches whole names only. Example: joined
		// "wood_paper", name "paper": "_wood_paper_" contains "_paper_", true; name "pap" gives
		// false.
		return (sep + joined + sep).contains(sep + name + sep);
	}

	/**
	 * 适配器
	 */
	private class CateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			if (cateOneInfo != null)
				count = cateOneInfo.size();
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView tv_item1;
			ViewGroup item2sContainer;
			final ThemeOptionOne cateOne = cateOneInfo.get(position);
			final List<ThemeOptionTwo> sub_option = cateOne.getSub_option();
			if (convertView != null) {
				tv_item1 = ((ViewHolder) convertView.getTag()).tv_item1;
				item2sContainer = ((ViewHolder) convertView.getTag()).item2sContainer;
				// A recycled row still holds the previous sub-item views, so they are cleared
				// before the loop adds a fresh set.
				item2sContainer.removeAllViews();
			} else {
				LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.crafter_theme_menu_sl_item, null);
				tv_item1 = (TextView) mView.findViewById(R.id.tv_theme_menu_filter_item);
				item2sContainer = (ViewGroup) mView.findViewById(R.id.expandable);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.tv_item1 = tv_item1;
				viewHolder.item2sContainer = item2sContainer;
				mView.setTag(viewHolder);
				convertView = mView;
			}

			tv_item1.setText(cateOne.getOption_name());
			for (int i = 0; i < sub_option.size(); i++) {
				final ThemeOptionTwo themeOptionTwo = sub_option.get(i);
				RelativeLayout gExpandItem = (RelativeLayout) inflater.inflate(R.layout.crafter_theme_menu_cate_item, null);
				// Each sub-item is given a fixed 50dp height.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50.0f));
				gExpandItem.setLayoutParams(layoutParams);
				final TextView tv_gCatalog_expand = (TextView) gExpandItem.findViewById(R.id.tv_theme_menu_low_level);
				final ImageView iv_mark = (ImageView) gExpandItem.findViewById(R.id.iv_theme_menu_item2);
				final String theParamKey = paramKeys[position];
				boolean itemState = false;
				// The stored value is a joined string of names, so an item counts as selected when
				// its name is one of the joined names.
				final String oldInfo = selectedCates.get(theParamKey);
				final String theCateName = themeOptionTwo.getOption_name();
				tv_gCatalog_expand.setText(theCateName);
				if (oldInfo != null) {
					// 存在选项被选中
					if (isSelectedName(oldInfo, theCateName, "difficutly".equals(theParamKey) || "madeTime".equals(theParamKey))) {
						// 当前Item被选中
						iv_mark.setVisibility(View.VISIBLE);
						itemState = true;
					} else
						// 当前Item没有被选中
						iv_mark.setVisibility(View.INVISIBLE);
				}
				// Seeds the listener's own toggle state, so a row rebuilt by getView starts from
				// what selectedCates holds.
				final boolean theIsChecked = itemState;
				gExpandItem.setOnClickListener(new View.OnClickListener() {
					private final ImageView iv_theMark = iv_mark;
					private final String paramKey = theParamKey;
					private final String option_name = theCateName;
					final boolean isSepSecond = "difficutly".equals(paramKey) || "madeTime".equals(paramKey);
					final String sep = isSepSecond ? "|" : "_";
					boolean isChecked = theIsChecked;
					@Override
					public void onClick(View v) {
						isChecked = !isChecked;
						if (isChecked) {
							//增加当前选项
							String oldInfo = selectedCates.get(paramKey);
							if (oldInfo == null) {
								selectedCates.put(paramKey, option_name);
							} else if (!isSelectedName(oldInfo, option_name, isSepSecond)) {
								if (isSepSecond)
									selectedCates.put(paramKey, oldInfo + "|" + option_name);
								else
									selectedCates.put(paramKey, oldInfo + "_" + option_name);
							}
							iv_theMark.setVisibility(View.VISIBLE);
						} else {
							//删除当前选项
							String oldInfo = selectedCates.get(paramKey);
							// Nothing to remove when the category has no entry or lacks this name;
							// only the mark is hidden.
							if (oldInfo == null || !isSelectedName(oldInfo, option_name, isSepSecond)) {
							} else if (!(oldInfo + sep).startsWith(option_name + sep)) {
								String newInfo;
								if (isSepSecond)
									newInfo = StringUtils.removeEnd(StringUtils.replaceOnce(oldInfo + "|", "|" + option_name + "|", "|"), "|");
								else
									newInfo = StringUtils.removeEnd(StringUtils.replaceOnce(oldInfo + "_", "_" + option_name + "_", "_"), "_");
								selectedCates.put(paramKey, newInfo);
							} else
								if (isSepSecond) {
									// The first name is cut with its trailing separator, e.g.
									// "wood_paper" removing "wood" gives "paper"; a lone name
									// removes the key, so an empty string is never stored.
									if (oldInfo.contains("|")) {
										String newInfo = StringUtils.replaceOnce(oldInfo, option_name + "|", "");
										selectedCates.put(paramKey, newInfo);
									} else {
										selectedCates.remove(paramKey);
									}
								} else {
									if (oldInfo.contains("_")) {
										String newInfo = StringUtils.replaceOnce(oldInfo, option_name + "_", "");
										selectedCates.put(paramKey, newInfo);
									} else {
										selectedCates.remove(paramKey);
									}
								}
							iv_theMark.setVisibility(View.INVISIBLE);
						}
					}
				});
				item2sContainer.addView(gExpandItem);
			}
			return convertView;
		}
	}

	/**
	 * Cached on each row view so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView tv_item1;
		ViewGroup item2sContainer;
	}

}
