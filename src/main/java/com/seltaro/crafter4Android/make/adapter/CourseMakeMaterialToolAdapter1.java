/*
 * Keeps a vertical list of editable material or tool rows in sync with a user list, beside a grid
 * of system choices that can be tapped to add rows. The constructor and notifyDataSetChanged
 * supply the system list and the user list, and updateView rebuilds one row per user entry before
 * the container's last child and creates or refreshes the grid adapter. Each row's text watchers
 * write straight into its UserCourseMT. Adding or deleting a row changes the list and the
 * container together and then tells the registered listener. A shared counter tracks running
 * animations, and delete taps are ignored while it is not zero.
 */
package com.seltaro.crafter4Android.make.adapter;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeActivity;
import com.seltaro.crafter4Android.make.dao.domain.CourseMT;
import com.seltaro.crafter4Android.make.dao.domain.UserCourseMT;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 材料和工具共用一个adapter
 *
 */
public class CourseMakeMaterialToolAdapter1 {
	private static final String TAG = "CourseMakeMaterialToolAdapter1";
	public static final int TYPE_MATERIAL = 0;
	public static final int TYPE_TOOLS = 1;
	/**
	 * Picks which hint strings handleChildView puts on the name and number fields; any value other
	 * than TYPE_MATERIAL gets the tool hints.
	 */
	private int currentType = TYPE_MATERIAL;
	/**
	 * Both sizes use -1 as "not yet computed". itemHeight is filled lazily by getItemHeight.
	 * itemWidth is set to the full screen width and is used for added rows and for the horizontal
	 * slide distance of the row animations.
	 */
	private int itemHeight = -1;
	private int itemWidth = -1;
	private List<CourseMT> systemOption;// 系统的材料和工具
	private List<UserCourseMT> userOption;// 用户的材料和工具
	private LayoutInflater layoutInflater;
	private OnDataOperateListener onDataOperateListener;
	private BaseCourseMakeActivity mAct;
	private LinearLayout ll_container;
	private CourseMakeMaterialToolOptionsAdapter courseMakeMaterialOptionsAdapter;
	private boolean animating = false;
	/**
	 * Counts animations that have started but not yet ended; animationChanged derives the
	 * animating flag from it.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	/**
	 * Animation objects built on first use and reused afterwards; only their listeners are
	 * replaced on each request.
	 */
	private AnimationSet deleteItemAnimation = null;
	private AnimationSet addItemAnimation = null;
	private TranslateAnimation deleteDownViewAnimation = null;
	private TranslateAnimation addDownViewAnimation = null;
	private GridView gv_optional;

	private String courseId;

	/**
	 * The container must already hold the view with id gv_optional. The user list passed here is
	 * the same list object that later adds and deletes change in place.
	 */
	public CourseMakeMaterialToolAdapter1(BaseCourseMakeActivity context,
			LinearLayout ll_container, String courseId, int type,
			List<CourseMT> materialOption,
			List<UserCourseMT> userCourseMaterials) {
		mAct = context;
		layoutInflater = LayoutInflater.from(context);
		this.courseId = courseId;
		this.currentType = type;
		this.ll_container = ll_container;
		gv_optional = (GridView) ll_container.findViewById(R.id.gv_optional);
		systemOption = materialOption;
		userOption = userCourseMaterials;
		// itemHeight is still -1 at this point, so this reads the row height from the dimension
		// resource and caches it.
		itemHeight = getItemHeight(context);
		itemWidth = DeviceUtil.getScrrenWidth(context);
		updateView();
	}

	/**
	 * 当数据更新的时候，新建视图，显示用户自己的，以及显示可选择的
	 */
	@SuppressLint("NewApi")
	public void updateView() {
		// On API 11 and above, the container animates its own child additions and removals through
		// a LayoutTransition.
		if (Build.VERSION.SDK_INT >= 11) {
			ll_container.setLayoutTransition(new LayoutTransition());
		}
		// With a null user list no rows are rebuilt, but the listener is still notified and the
		// grid adapter is still set up below.
		if (userOption != null) {
			// The last child of the container is kept, and every user row sits before it.
			// Listeners are detached from each old row first, so edits to discarded views no
			// longer write into list entries.
			for (int i = 0; i < ll_container.getChildCount() - 1; i++) {
				View view = ll_container.getChildAt(i);
				clearRemoveChildView(view);
			}
			ll_container.removeViews(0, ll_container.getChildCount() - 1);
			for (int i = 0; i < userOption.size(); i++) {
				final UserCourseMT userCourseMT = userOption.get(i);
				final LinearLayout ll_child = (LinearLayout) layoutInflater
						.inflate(
								R.layout.sgk_layout_coursemake_material_item1,
								null);
				handleChildView(i, ll_child);
				// Each row is inserted at index childCount - 1, so rows keep list order and the
				// kept last child stays at the end.
				ll_container.addView(ll_child,
						ll_container.getChildCount() - 1,
						new LinearLayout.LayoutParams(-1,
								getItemHeight(mAct)));
			}
		}

		if (onDataOperateListener != null) {
			onDataOperateListener.onMaterialToolInfoChanged();
		}

		// The grid adapter is created once. Later calls only refresh it, because it reads
		// systemOption directly and so sees a replaced list.
		if (courseMakeMaterialOptionsAdapter == null) {
			gv_optional.setSelector(new ColorDrawable(mAct.getResources()
					.getColor(R.color.sgk_transparent)));
			courseMakeMaterialOptionsAdapter = new CourseMakeMaterialToolOptionsAdapter();
			gv_optional.setAdapter(courseMakeMaterialOptionsAdapter);
		} else {
			courseMakeMaterialOptionsAdapter.notifyDataSetChanged();
		}

	}

	/** 添加自定义 */
	protected void addCustom() {
		// A custom entry starts with an empty name and no mt_id or category_id, unlike one copied
		// from a system option.
		UserCourseMT userCourseMT = new UserCourseMT();
		userCourseMT.setCourse_id(courseId);
		userCourseMT.setMt_name("");
		onAddItem(userCourseMT);
	}

	/**
	 * 添加系统
	 */
	protected void addSystem(int position) {
		// position is an index into systemOption, which is the grid position minus one because the
		// add cell takes grid position 0.
		CourseMT courseMaterialTool = systemOption.get(position);
		UserCourseMT userCourseMT = new UserCourseMT();
		userCourseMT.setCourse_id(courseId);
		userCourseMT.setCategory_id(courseMaterialTool.getCategory_id());
		userCourseMT.setMt_id(courseMaterialTool.getMt_id());
		userCourseMT.setMt_name(courseMaterialTool.getMt_name());
		onAddItem(userCourseMT);
	}

	private void clearRemoveChildView(View view) {
		if (view == null) {
			return;
		}
		// Rows without a ViewHolder tag, such as the kept last child, are skipped.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (viewHolder == null) {
			return;
		}
		viewHolder.et_name.removeTextChangedListener(viewHolder.watcherName);
		viewHolder.et_number
				.removeTextChangedListener(viewHolder.watcherNumber);
		viewHolder.rl_delete.setOnClickListener(null);
	}

	/**
	 * Binds row i of userOption to ll_child. i must be a valid index into userOption at the time
	 * of the call.
	 */
	private void handleChildView(int i, final LinearLayout ll_child) {
		final EditText et_name = (EditText) ll_child
				.findViewById(R.id.et_material_name);

		final EditText et_number = (EditText) ll_child
				.findViewById(R.id.et_material_number);

		RelativeLayout rl_delete = (RelativeLayout) ll_child
				.findViewById(R.id.rl_delte);

		if (currentType == TYPE_MATERIAL) {
			et_name.setHint(R.string.sgk_coursemake_material_name);
			et_number.setHint(R.string.sgk_coursemake_material_number);
		} else {
			et_name.setHint(R.string.sgk_coursemake_tools_name);
			et_number.setHint(R.string.sgk_coursemake_tools_number);
		}

		final UserCourseMT userCourseMT = userOption.get(i);
		// Text is set before the watchers are attached, so filling the fields does not write back
		// into the entry or notify the listener.
		et_name.setText(userCourseMT.getMt_name());
		et_number.setText(userCourseMT.getMt_number());

		final TextWatcher watchName = new TextWatcher() {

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
				// The trimmed text replaces the entry's name, so typing "  glue " stores "glue".
				// Only name changes notify the listener; number changes update the entry silently.
				String content = s.toString().trim();
				userCourseMT.setMt_name(content);
				if (onDataOperateListener != null) {
					onDataOperateListener.onMaterialToolInfoChanged();
				}
			}
		};
		final TextWatcher watchNumber = new TextWatcher() {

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
				userCourseMT.setMt_number(content);
			}
		};
		et_name.addTextChangedListener(watchName);
		et_number.addTextChangedListener(watchNumber);

		// The closure holds this row's own entry and view, so a delete tap removes the right entry
		// even after other rows have been removed.
		rl_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps arriving while any animation counted by animationChanged is running are
				// dropped. The listener is notified here as well as inside onDeleteItem, so it
				// fires twice for each delete.
				if (!animating) {
					onDeleteItem(userCourseMT, ll_child);
					if (onDataOperateListener != null) {
						onDataOperateListener.onMaterialToolInfoChanged();
					}
				}
			}
		});
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.et_name = et_name;
		viewHolder.et_number = et_number;
		viewHolder.rl_delete = rl_delete;
		viewHolder.watcherName = watchName;
		viewHolder.watcherNumber = watchNumber;
		// The holder is kept in the view tag so clearRemoveChildView can later detach exactly
		// these two watchers and the delete listener.
		ll_child.setTag(viewHolder);
	}

	/**
	 * Holds a row's fields together with the watcher instances attached to them, because
	 * removeTextChangedListener needs the same objects.
	 */
	static class ViewHolder {
		EditText et_name;
		EditText et_number;
		RelativeLayout rl_delete;
		TextWatcher watcherName;
		TextWatcher watcherNumber;
	}

	/** 新增 */
	private void onAddItem(UserCourseMT userCourseMT) {
		// The entry is appended first, so size() - 1 below is its index when the row is bound.
		userOption.add(userCourseMT);
		final LinearLayout ll_child = (LinearLayout) layoutInflater.inflate(
				R.layout.sgk_layout_coursemake_material_item1, null);
		handleChildView(userOption.size() - 1, ll_child);
		animateAddItemView(ll_child);
		if (onDataOperateListener != null) {
			onDataOperateListener.onMaterialToolInfoChanged();
		}
	}

	/** 删除 */
	private void onDeleteItem(UserCourseMT userCourseMT,
			final LinearLayout ll_child) {
		// List.remove(Object) drops the first element equal to this entry. Listeners are cleared
		// before the view leaves the container.
		userOption.remove(userCourseMT);
		clearRemoveChildView(ll_child);
		animateDeleteItemView(ll_child);
		if (onDataOperateListener != null) {
			onDataOperateListener.onMaterialToolInfoChanged();
		}
	}

	/** 删除Item视图 */
	private void animateDeleteItemView(final View deleteView) {
		// Removes the row at once; any animation of the removal comes from the container's
		// LayoutTransition.
		ll_container.removeView(deleteView);
	}

	/**
	 * Runs only when no counted animation is active. It stops every child animation and the grid's
	 * animation before removing the view, and it logs and swallows any exception thrown on the
	 * way.
	 */
	private synchronized void removeDeleteView(final View deleteView) {
		if (!animating) {
			try {
				for (int i = 0; i < ll_container.getChildCount(); i++) {
					View view = ll_container.getChildAt(i);
					if (view != null) {
						view.clearAnimation();
					}
				}
				gv_optional.clearAnimation();
				LogUtil.e(TAG, "removeDeleteView");
				ll_container.removeView(deleteView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 添加Item视图 */
	private void animateAddItemView(final View addView) {
		// The row goes just before the container's last child, sized to the full screen width and
		// the cached row height.
		ll_container.addView(addView, ll_container.getChildCount() - 1,
				new LinearLayout.LayoutParams(itemWidth, itemHeight));
	}

	public void notifyDataSetChanged(List<CourseMT> materialOption,
			List<UserCourseMT> userCourseMaterials) {
		// Both lists are replaced, not copied, and updateView rebuilds every row from the new user
		// list.
		this.systemOption = materialOption;
		this.userOption = userCourseMaterials;
		updateView();
	}

	private int getItemHeight(Context context) {
		// The resource is read only once per instance; later calls return the cached pixel value.
		if (-1 == itemHeight) {
			itemHeight = (int) context.getResources().getDimension(
					R.dimen.sgk_edit_course_materia_item_height);
		}
		return itemHeight;
	}

	/**
	 * Turning editing off hides the cursor and makes the field unfocusable by touch or key;
	 * turning it on restores both.
	 */
	public void setEditTextEditable(EditText editText, boolean isEdit) {
		editText.setCursorVisible(isEdit);
		editText.setFocusable(isEdit);
		editText.setFocusableInTouchMode(isEdit);
	}

	/**
	 * 设置数据操作监听器
	 */
	public void setOnDataOperateListener(
			OnDataOperateListener onDataOperateListener) {
		this.onDataOperateListener = onDataOperateListener;
	}

	/**
	 * 数据操作监听器
	 */
	public interface OnDataOperateListener {

		/**
		 * 发生了更变
		 */
		void onMaterialToolInfoChanged();
	}

	/** 选项列表的适配器 */
	public class CourseMakeMaterialToolOptionsAdapter extends BaseAdapter {

		/** 点击选项的类型 */
		private static final int ITEM_TYPE_ADD = 0; // 点击自定义
		private static final int ITEM_TYPE_OPTION = 1; // 点击系统选项
		/**
		 * These shadow the outer fields, so grid cells get a quarter-width cell size instead of
		 * the row size.
		 */
		private int itemWidth = -1;
		private int itemHeight = -1;

		public CourseMakeMaterialToolOptionsAdapter() {
			this.itemWidth = getItemWidth(mAct);
			this.itemHeight = getItemHeight(mAct);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return ITEM_TYPE_ADD;
			} else {
				return ITEM_TYPE_OPTION;
			}
		}

		@Override
		public int getCount() {
			// The add cell is always counted, so with a null or empty system list the grid shows
			// one cell.
			int count = 1;
			if (systemOption != null) {
				count += systemOption.size();
			}

			return count;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is only reused within its own view type, because getViewTypeCount and
			// getItemViewType split the add cell from the option cells.
			TextView tv = null;
			if (ITEM_TYPE_OPTION == getItemViewType(position)) {
				if (convertView == null) {
					convertView = layoutInflater
							.inflate(
									R.layout.sgk_layout_coursemake_tools_option_item,
									null);
					convertView
							.setLayoutParams(new AbsListView.LayoutParams(
									itemWidth, itemHeight));
				}
				CourseMT courseMaterialTool = systemOption.get(position - 1);
				tv = (TextView) convertView;
				// An entry with a null or empty name shows a fixed placeholder text instead.
				tv.setText(TextUtils
						.isEmpty(courseMaterialTool.getMt_name()) ? "出错"
						: courseMaterialTool.getMt_name());
			} else if (getItemViewType(position) == ITEM_TYPE_ADD) {
				if (convertView == null) {
					convertView = layoutInflater
							.inflate(
									R.layout.sgk_layout_coursemake_tools_option_add,
									null);
					convertView
							.setLayoutParams(new AbsListView.LayoutParams(
									itemWidth, itemHeight));
				}
				tv = (TextView) convertView;
			}

			// A new listener is set on every bind so a recycled cell uses its current position and
			// not the one it was first built for.
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.e(TAG, "onItemClick---" + position);
					// Adding is allowed while the user list holds at most 20 entries; with 20 a
					// tap still adds a 21st, and from 21 on a toast is shown instead.
					if (20 >= userOption.size()) {
						if (position == 0) {
							addCustom();
						} else {
							addSystem(position - 1);
						}
					} else {
						ToastUtil
								.show(mAct,
										mAct.getResources()
												.getString(
														R.string.sgk_coursemake_mtitem_number_illegality));
					}
				}
			});
			return convertView;
		}

		private int getItemWidth(Context context) {
			if (-1 == itemWidth) {
				// Screen width minus 18 dp and 22 dp, split into four columns. For example, with a
				// 1080 px screen and the two dip2px calls giving 54 and 66 px, each cell is (1080
				// - 120) / 4 = 240 px.
				itemWidth = (int) ((DeviceUtil.getScrrenWidth(context)
						- DensityUtil.dip2px(context, 18.0f)
						- DensityUtil.dip2px(context, 22.0f)) / 4.0);
			}
			return itemWidth;
		}

		private int getItemHeight(Context context) {
			if (-1 == itemHeight) {
				itemWidth = getItemWidth(context);
				// Height keeps a 9:14 ratio to the width, so a 240 px cell is (int)(240 * 9 /
				// 14.0) = 154 px tall.
				itemHeight = (int) (itemWidth * 9 / 14.0);
			}
			return itemHeight;
		}
	}

	private AnimationSet addItemAnimation(final View addView) {
		if (addItemAnimation == null) {
			// Slides in from one item width to the right while growing vertically from 0 to full
			// and fading from 0.3 to 1, over 500 ms with a bounce. The AnimationSet shares its
			// interpolator with all three parts.
			TranslateAnimation translate = new TranslateAnimation(itemWidth, 0,
					0, 0);
			ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
			AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
			translate.setDuration(500);
			scale.setDuration(500);
			alpha.setDuration(500);
			addItemAnimation = new AnimationSet(true);
			addItemAnimation.addAnimation(scale);
			addItemAnimation.addAnimation(alpha);
			addItemAnimation.addAnimation(translate);
			addItemAnimation.setInterpolator(new BounceInterpolator());
		}
		// The listener is replaced on each call so its callbacks act on the latest view. Start
		// raises the animation count and end lowers it.
		addItemAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				LogUtil.e(TAG, "addItemAnimation--onAnimationStart");
				animationChanged(true);
				addView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LogUtil.e(TAG, "addItemAnimation--onAnimationEnd");
				animationChanged(false);
			}
		});
		return addItemAnimation;
	}

	private TranslateAnimation addDownItemViewAnimation(final View downView) {
		if (addDownViewAnimation == null) {
			// Moves a view down from one row height above into place. The distance is fixed when
			// the object is first built.
			addDownViewAnimation = new TranslateAnimation(0, 0, -itemHeight, 0);
			addDownViewAnimation.setDuration(500);
			addDownViewAnimation.setInterpolator(new BounceInterpolator());
		}
		addDownViewAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				LogUtil.e(TAG, "addDownViewAnimation--onAnimationStart");
				animationChanged(true);
				downView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LogUtil.e(TAG, "addDownViewAnimation--onAnimationEnd");
				animationChanged(false);
			}

		});
		return addDownViewAnimation;
	}

	private TranslateAnimation deleteDownItemAnimation(final View deleteView) {
		if (deleteDownViewAnimation == null) {
			// Moves a view up by one row height over 500 ms.
			deleteDownViewAnimation = new TranslateAnimation(0, 0, 0,
					-itemHeight);
			deleteDownViewAnimation.setDuration(500);
			deleteDownViewAnimation
					.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		deleteDownViewAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				LogUtil.e(TAG, "deleteDownViewAnimation--onAnimationStart");
				animationChanged(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LogUtil.e(TAG, "deleteDownViewAnimation--onAnimationEnd");
				animationChanged(false);
				// The count is lowered before removeDeleteView runs, so the view is removed only
				// when this was the last running animation.
				removeDeleteView(deleteView);
			}

		});
		return deleteDownViewAnimation;
	}

	private AnimationSet deleteAnimation(final View deleteView) {
		if (deleteItemAnimation == null) {
			// The reverse of the add effect: slides right by one item width, shrinks vertically to
			// 0 and fades to 0.3.
			TranslateAnimation translate = new TranslateAnimation(0,
					itemWidth, 0, 0);
			ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.3f);
			scale.setDuration(500);
			translate.setDuration(500);
			alpha.setDuration(500);
			deleteItemAnimation = new AnimationSet(true);
			deleteItemAnimation.addAnimation(scale);
			deleteItemAnimation.addAnimation(translate);
			deleteItemAnimation.addAnimation(alpha);
			deleteItemAnimation
					.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		deleteItemAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				LogUtil.e(TAG, "deleteItemAnimation--onAnimationStart");
				animationChanged(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LogUtil.e(TAG, "deleteItemAnimation--onAnimationEnd");
				animationChanged(false);
				removeDeleteView(deleteView);
			}
		});
		return deleteItemAnimation;
	}

	/**
	 * The flag is true while any counted animation is running. For example, two starts give 2, one
	 * end gives 1 and the flag stays true, and the second end gives 0 and clears it.
	 */
	public synchronized void animationChanged(boolean openOrClose) {
		int animationCount = 0;
		if (openOrClose) {
			animationCount = mOpenCounter.incrementAndGet();
		} else {
			animationCount = mOpenCounter.decrementAndGet();
		}
		LogUtil.e(TAG, "animationCount---" + animationCount);
		animating = animationCount != 0;
	}
}
