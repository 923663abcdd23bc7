/*
 * Backs a list where every row but the last edits one UserCourseMT (a name field and a number
 * field), and the last row is a grid of system CourseMT options driven by the inner
 * CourseMakeMaterialToolOptionsAdapter. Text edits write straight into the bound UserCourseMT.
 * Delete clicks, grid clicks and change notices go to OnDataOperateListener, which edits the lists
 * and calls notifyDataSetChanged(List, List). Both adapters read the shared systemOption and
 * userOption fields. The focused field is kept in tempFoucs as position*2 for a name or
 * position*2+1 for a number; after the host calls setLayoutChanged(true), the next bind of that
 * row gives the field its focus back.
 */
package com.seltaro.crafter4Android.make.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeActivity;
import com.seltaro.crafter4Android.make.dao.domain.CourseMT;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseMT;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.widgets.GrideViewBareness;

import java.util.List;

/**
 * 类说明 : 材料-工具共用Adapter
 * 
 */
public class CourseMakeMaterialToolAdapter extends BaseAdapter {

	/** 材料 */
	public static final int TYPE_MATERIAL = 0;
	/** 工具 */
	public static final int TYPE_TOOLS = 1;

	/** item类型:编辑,添加选项 */
	private static final int ITEM_TYPE_EDIT = 0, ITEM_TYPE_OPTIONS = 1;
	/** 当前页面类型 */
	private int currentType = TYPE_MATERIAL;
	/** item高度 */
	private int itemHeight = -1;
	/** * 上下文 */
	private BaseCourseMakeActivity mAct;
	/** 系统材料-工具列表 */
	private List<CourseMT> systemOption;
	/** 用户添加的材料-工具列表 */
	private List<UserCourseMT> userOption;
	/** 布局填充器 */
	private LayoutInflater layoutInflater;
	/** 材料-工具可选项项 */
	private CourseMakeMaterialToolOptionsAdapter courseMakeMaterialOptionsAdapter;
	/** 标记布局更新 */
	private boolean isLayoutChanged = false;
	/** 临时焦点 */
	private int tempFoucs = -1;

	/**
	 * 初始化Adapter
	 * 
	 * @param act
	 *            上下文
	 * @param type
	 *            {@link #TYPE_MATERIAL} , {@link #TYPE_TOOLS}
	 * @param materialOption
	 *            材料可选项
	 * @param userCourseMaterials
	 *            材料/工具列表
	 */
	public CourseMakeMaterialToolAdapter(BaseCourseMakeActivity act, int type,
			List<CourseMT> materialOption,
			List<UserCourseMT> userCourseMaterials) {
		// itemHeight is filled here through getItemHeight, which reads the dimension resource once
		// and caches it.
		this.mAct = act;
		this.currentType = type;
		this.systemOption = materialOption;
		this.userOption = userCourseMaterials;
		this.layoutInflater = LayoutInflater.from(act);
		this.itemHeight = getItemHeight(act);

	}

	@Override
	public int getViewTypeCount() {
		// Two view types let ListView recycle edit rows and the options row apart, so an edit
		// row's view is never handed to the grid row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The options grid is always the last position: with three user entries, positions 0 to 2
		// are edit rows and 3 is the grid.
		return position == getCount() - 1 ? ITEM_TYPE_OPTIONS : ITEM_TYPE_EDIT;
	}

	@Override
	public int getCount() {
		// The count is at least 1, so the options grid shows even when userOption is null or
		// empty.
		return userOption == null ? 1 : userOption.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Rows are addressed only by position through the listener, so no item object or id is
		// exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Edit rows only occur for positions below getCount() - 1, so userOption.get(position)
		// stays in range.
		if (ITEM_TYPE_EDIT == getItemViewType(position)) {
			// 编辑行
			final UserCourseMT uOption = userOption.get(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.sgk_layout_coursemake_material_item, null);
				viewHolder.et_name = (EditText) convertView
						.findViewById(R.id.et_material_name);
				viewHolder.et_number = (EditText) convertView
						.findViewById(R.id.et_material_number);
				
				if (currentType == TYPE_MATERIAL) {
					viewHolder.et_name
							.setHint(R.string.sgk_coursemake_material_name);
					viewHolder.et_number
							.setHint(R.string.sgk_coursemake_material_number);
				} else {
					viewHolder.et_name
							.setHint(R.string.sgk_coursemake_tools_name);
					viewHolder.et_number
							.setHint(R.string.sgk_coursemake_tools_number);
				}

				viewHolder.rl_delete = (RelativeLayout) convertView
						.findViewById(R.id.rl_delte);
				
				convertView.setTag(viewHolder);
				// Edit rows get the fixed height from the dimension resource.
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						getItemHeight(mAct)));

			} else {
				// A recycled view still carries the previous row's watchers and listeners. They
				// must be detached before setText below, or the old watchers would write this
				// row's text into another row's UserCourseMT.
				viewHolder = (ViewHolder) convertView.getTag();
				viewHolder.et_name.removeTextChangedListener(viewHolder.watcherName);
				viewHolder.et_number.removeTextChangedListener(viewHolder.watcherNumber);
				viewHolder.rl_delete.setOnClickListener(null);
				viewHolder.et_name.setOnFocusChangeListener(null);
				viewHolder.et_number.setOnFocusChangeListener(null);
				
				// Focus in a recycled view belongs to a different row. It is cleared, and the
				// focus listeners are already detached, so they do not fire. tempFoucs is kept
				// only while a post-layout restore is pending.
				if(viewHolder.et_name.hasFocus() || viewHolder.et_number.hasFocus()){
					viewHolder.et_name.clearFocus();
					viewHolder.et_number.clearFocus();
					if (!isLayoutChanged) {
						tempFoucs = -1;
					}
					if(onDataOperateListener != null){
						onDataOperateListener.onHideKeyBoard();
					}
				}
			}
			
			// Each watcher captures this bind's uOption and is stored in the holder so the next
			// recycle can remove it.
			TextWatcher watcherName = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The model keeps the trimmed text even while the field still shows
					// surrounding spaces.
					String content = s.toString().trim();
					uOption.setMt_name(content);
					if (onDataOperateListener != null) {
						// Only name edits raise onMaterialToolInfoChanged; number edits just
						// update the model.
						onDataOperateListener.onMaterialToolInfoChanged();
					}
				}
			};

			TextWatcher watcherNumber = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					String content = s.toString().trim();
					uOption.setMt_number(content);
				}
			};
			
			viewHolder.watcherName = watcherName;
			viewHolder.watcherNumber = watcherNumber;
			
			// 添加文本变化监听
			viewHolder.et_name.addTextChangedListener(watcherName);
			viewHolder.et_number.addTextChangedListener(watcherNumber);

			// 自动获取光标监听
			viewHolder.et_name
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							EditText editText = (EditText) v;
							if (editText != null) {
								String content = editText.getText().toString()
										.trim();
								if (hasFocus) {
									// Focus code for the name field: row 2 gives 4, and its number
									// field gives 5.
									tempFoucs = position * 2;
									if (TextUtils.isEmpty(content)) {
										editText.setSelection(0);
									} else {
										// The cursor position uses the trimmed length, so any
										// trailing spaces lie after the cursor.
										editText.setSelection(content.length()); // 将光标移至文字末尾
									}
								} else {
									// Losing focus forgets tempFoucs only if it still points at
									// this field and no relayout is pending, so focus lost during
									// a relayout is remembered.
									if (tempFoucs == position * 2
											&& !isLayoutChanged) {
										tempFoucs = -1;
									}
								}
							}
						}
					});

			viewHolder.et_number
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							EditText editText = (EditText) v;
							if (editText != null) {
								String content = editText.getText().toString()
										.trim();
								if (hasFocus) {
									tempFoucs = position * 2 + 1;
									if (TextUtils.isEmpty(content)) {
										editText.setSelection(0);
									} else {
										editText.setSelection(content.length()); // 将光标移至文字末尾
									}
								} else {
									if (tempFoucs == position * 2 + 1
											&& !isLayoutChanged) {
										tempFoucs = -1;
									}
								}
							}
						}
					});

			// The watchers are already attached here, so setText fires them. The model gets its
			// own value back trimmed, and a name bind also raises onMaterialToolInfoChanged.
			viewHolder.et_name.setText(uOption.getMt_name());
			viewHolder.et_number.setText(uOption.getMt_number());
			
			
			viewHolder.rl_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onDataOperateListener != null) {
						// The raw row position is passed; the listener is expected to remove that
						// entry and refresh the adapter.
						onDataOperateListener.onItemDelete(position);
						onDataOperateListener.onMaterialToolInfoChanged();
					}
				}
			});

			// The restore runs only while isLayoutChanged is true. Clearing the flag afterwards
			// makes the first matching field the only one to take focus.
			if (position * 2 == tempFoucs && isLayoutChanged) {
				viewHolder.et_name.requestFocus();
				if (!TextUtils.isEmpty(uOption.getMt_name())) {
					viewHolder.et_name.setSelection(uOption.getMt_name().length());
				}
				isLayoutChanged = false;
			}

			if (position * 2 + 1 == tempFoucs && isLayoutChanged) {
				viewHolder.et_number.requestFocus();
				if (!TextUtils.isEmpty(uOption.getMt_number())) {
					viewHolder.et_number.setSelection(uOption.getMt_number().length());
				}
				isLayoutChanged = false;
			}

		} else if (ITEM_TYPE_OPTIONS == getItemViewType(position)) {

			// The grid and its adapter are built only when no view is recycled; each such build
			// replaces the courseMakeMaterialOptionsAdapter field.
			if (convertView == null) {
				convertView = layoutInflater
						.inflate(
								R.layout.sgk_layout_coursemake_materialoptional,
								null);
				GrideViewBareness gridView = (GrideViewBareness) convertView;
				gridView.setSelector(mAct
						.getResources()
						.getDrawable(
								R.drawable.sgk_selector_coursemake_addtools_button));
				courseMakeMaterialOptionsAdapter = this.new CourseMakeMaterialToolOptionsAdapter();
				gridView.setAdapter(courseMakeMaterialOptionsAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (onDataOperateListener != null) {
							// This is the grid position: 0 is the add cell and n > 0 is
							// systemOption.get(n - 1), so the listener must apply that offset.
							onDataOperateListener.onOptionClick(position);
						}
					}
				});
			} else {
				// A recycled grid is refreshed so it shows a systemOption list swapped in by
				// notifyDataSetChanged(List, List).
				courseMakeMaterialOptionsAdapter.notifyDataSetChanged();
			}
			// The grid row wraps its content instead of using the fixed edit-row height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		return convertView;
	}

	public void notifyDataSetChanged(List<CourseMT> materialOption,
			List<UserCourseMT> userCourseMaterials) {
		// Both list references are replaced, not copied, so later edits to the caller's lists show
		// up at the next refresh.
		this.systemOption = materialOption;
		this.userOption = userCourseMaterials;
		notifyDataSetChanged();
	}

	/**
	 * 获取item高度
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("ResourceType")
	private int getItemHeight(Context context) {
		// -1 marks "not yet computed"; later calls return the cached pixel value.
		if (-1 == itemHeight) {
			itemHeight = (int) context.getResources().getDimension(
					R.dimen.sgk_edit_course_materia_item_height);
		}
		return itemHeight;
	}

	/**
	 * All three flags change together, so a field turned off shows no cursor and cannot take focus
	 * by key or touch.
	 */
	public void setEditTextEditable(EditText editText, boolean editable) {
		editText.setCursorVisible(editable);
		editText.setFocusable(editable);
		editText.setFocusableInTouchMode(editable);
	}

	/**
	 * 工具-材料可选项适配器
	 * 
	 */
	public class CourseMakeMaterialToolOptionsAdapter extends BaseAdapter {

		/** ITEM类型 */
		private static final int ITEM_TYPE_ADD = 0, ITEM_TYPE_OPTION = 1;
		/** Item 宽度，高度 */
		private int itemWidth = -1, itemHeight = -1;

		public CourseMakeMaterialToolOptionsAdapter() {
			// The width is computed first because the height is derived from it.
			this.itemWidth = getItemWidth(mAct);
			this.itemHeight = getItemHeight(mAct);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is the add cell and every later position is a system option shifted by
			// one.
			return position == 0 ? ITEM_TYPE_ADD : ITEM_TYPE_OPTION;
		}

		@Override
		public int getCount() {
			// At least the add cell is always present, even when systemOption is null.
			return systemOption == null ? 1 : systemOption.size() + 1;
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
			if (ITEM_TYPE_OPTION == getItemViewType(position)) {
				if (convertView == null) {
					convertView = layoutInflater
							.inflate(
									R.layout.sgk_layout_coursemake_tools_option_item,
									null);
				}
				// Grid position 1 maps to systemOption index 0. An empty name shows a fixed
				// placeholder label instead of a blank cell.
				CourseMT courseMaterial = systemOption.get(position - 1);
				TextView textView = (TextView) convertView;
				textView.setText(TextUtils.isEmpty(courseMaterial.getMt_name()) ? "出错"
						: courseMaterial.getMt_name());
			} else {
				if (convertView == null) {
					convertView = layoutInflater
							.inflate(
									R.layout.sgk_layout_coursemake_tools_option_add,
									null);
					TextView textView = (TextView) convertView;
				}
			}

			// Every grid cell, the add cell included, gets the same computed width and height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					this.itemWidth, this.itemHeight));
			return convertView;
		}

		/**
		 * get GridView item width
		 * 
		 * @param context
		 * @return
		 */
		@SuppressWarnings("ResourceType")
		private int getItemWidth(Context context) {
			if (-1 == itemWidth) {
				// Width is the screen width minus 18dp and 22dp, split into four columns. For
				// example, on a 1080px screen where those come to 54px and 66px, the width is
				// (1080 - 120) / 4 = 240.
				itemWidth = (int) ((DeviceUtil.getScrrenWidth(context)
						- DensityUtil.dip2px(context, 18) - DensityUtil
						.dip2px(context, 22)) / 4.0);
			}
			return itemWidth;
		}

		/**
		 * get GridView item height, height is 9/14 width
		 * 
		 * @param context
		 * @return
		 */
		@SuppressWarnings("ResourceType")
		private int getItemHeight(Context context) {
			if (-1 == itemHeight) {
				itemWidth = getItemWidth(context);
				// With a 240px width, the height is (int)(240 * 9 / 14.0) = 154.
				itemHeight = (int) (itemWidth * 9 / 14.0);
			}
			return itemHeight;
		}
	}

	/** item中的View封装类 */
	static class ViewHolder {
		/** 名称 */
		EditText et_name;
		/** 数量 */
		EditText et_number;
		/** 删除 */
		RelativeLayout rl_delete;
		/** name 监听  */
		TextWatcher watcherName;
		/** number 监听  */
		TextWatcher watcherNumber;
	}
	/**
	 * May stay null; every callback site checks for null before calling.
	 */
	private OnDataOperateListener onDataOperateListener;
	public void setOnDataOperateListener(
			OnDataOperateListener dataOperateListener) {
		this.onDataOperateListener = dataOperateListener;
	}

	/**
	 * The host sets this to true before a change that rebinds rows, so the field in tempFoucs gets
	 * focus again. getView clears it once a row has restored focus.
	 */
	public void setLayoutChanged(boolean isLayoutChanged) {
		this.isLayoutChanged = isLayoutChanged;
	}

	/**
	 * 数据改变监听
	 * 
	 */
	public interface OnDataOperateListener {

		/**
		 * 隐藏键盘
		 */
		void onHideKeyBoard();

		/**
		 * 点击添加可选项
		 * 
		 * @param position
		 */
		public void onOptionClick(int position);

		/**
		 * 删除item
		 * 
		 * @param position
		 */
		public void onItemDelete(int position);
		
		/**
		 * 材料-工具信息有变
		 */
		void onMaterialToolInfoChanged();
	}

}
