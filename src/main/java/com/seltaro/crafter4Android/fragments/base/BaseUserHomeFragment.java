/*
 * Shared base for the user home list fragments. It tells an enclosing ViewGroupScrollView whether
 * the list is at its top, shows or hides a progress bar together with the isRefreshing flag, and
 * builds an empty-state view for the list from a course type and whether this is the current
 * user's own home. updateUserHomeNavi sends text to the hosting ActivityUserHome's navigation by
 * index. Subclasses provide refreshData. listview and progressBar must be assigned before
 * scrollToTop or setProgressVisible is called, because both use them directly.
 */
package com.seltaro.crafter4Android.fragments.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityMain;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.manager.ManagerCache;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;

import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * 
 *         <pre>
 * 类名 ：BaseUserHomeFragment.java 
 * 类的功能描述 ：用户个人主页基类
 * </pre>
 * 
 */
public abstract class BaseUserHomeFragment extends BaseFragment {
	/**
	 * 5 * 60 * 1000 = 300000 ms, which is five minutes.
	 */
	protected final long CACHE_TIME = 5 * 60 * 1000;
	protected boolean isRefreshing;
	protected int index;
	protected boolean isSelf = false;
	protected ManagerCache managerCache;
	protected MyListView listview;
	/**
	 * When -1 is passed to setListEmptyView, no case matches, so the empty view keeps its layout's
	 * default icon, text and button.
	 */
	protected int courseType = -1;// 课程列表类型 （默认-1）
	protected ProgressBar progressBar;

	/**
	 * 根据列表是否位于顶部更新父ScrollView的状态
	 */
	protected void updateParentsViewArgument(
			ViewGroupScrollView myScrollView, AbsListView view,
			int firstVisibleItem) {
		// No list or no rows counts as the top, because an empty list cannot scroll.
		if (view == null || view.getChildCount() == 0) {
			myScrollView.setListviewTop(true);
		} else {
			// A first position of 0 is not enough on its own. If row 0 is partly scrolled off, for
			// example getTop() == -40, the list is not at the top. Only an offset of exactly 0
			// counts.
			if (firstVisibleItem == 0 && view.getChildAt(0).getTop() == 0) {
				myScrollView.setListviewTop(true);
			} else {
				myScrollView.setListviewTop(false);
			}
		}

	}

	/**
	 * 根据当前listview是否位于顶部更新父ScrollView的状态
	 */
	public void updateParentsViewArgument(
			ViewGroupScrollView myScrollView) {
		// Does nothing until a subclass has assigned listview.
		if (listview != null) {
			AbsListView view = listview;
			int firstVisibleItem = listview.getFirstVisiblePosition();
			updateParentsViewArgument(myScrollView, view, firstVisibleItem);
		}
	}

	/**
	 * 获取缓存manager
	 * 
	 * @return
	 */
	protected ManagerCache getManagerCache() {
		// Depends on context, which BaseFragment sets in onCreateView.
		CrafterApplication app = (CrafterApplication) context
				.getApplicationContext();
		return app.getManagerCache();
	}

	/**
	 * 刷新数据
	 * 
	 * @param needAnim
	 */
	public abstract void refreshData(boolean needAnim);

	/**
	 * 刷新数据库中的数据
	 */
	public void refreshDBData() {
	}

	/**
	 * 显示或隐藏加载进度条
	 * 
	 * @param value
	 */
	protected synchronized void setProgressVisible(boolean value) {
		// The flag and the bar change together under the lock. INVISIBLE keeps the bar's space in
		// the layout, so hiding it does not shift nearby views.
		isRefreshing = value;
		progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 更新用户主页子导航区域内容
	 */
	protected void updateUserHomeNavi(int index, String txt) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// Assumes the host is ActivityUserHome. Any other FragmentActivity host throws
			// ClassCastException here.
			ActivityUserHome userHome = (ActivityUserHome) activity;
			userHome.notifiyNavigateInfoByPosition(index, txt);
		}
	}

	/**
	 * 获取当前课程列表类型（我的发布、课程草稿、收藏课程）
	 * 
	 * @return
	 */
	public int getCourseType() {
		return courseType;
	}

	/**
	 * 该Fragment下可滑动的View滚动到顶部
	 */
	public void scrollToTop() {
		// Posted so the scroll runs on the list's message queue after any pending layout.
		listview.post(new Runnable() {
			@Override
			public void run() {
				listview.smoothScrollToPosition(0);
			}
		});
	}

	/**
	 * 设置listview 为空时显示
	 * 
	 * @param listView
	 * @param courseType
	 * @param isSelfHome
	 */
	protected void setListEmptyView(ListView listView, int courseType,
							 boolean isSelfHome) {
		// The empty view is added to the list's parent, because a list cannot contain its own
		// empty view. If the list has no parent, nothing is added.
		ViewGroup parent = (ViewGroup) listView.getParent();

		if (parent != null) {
			View emptyView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_userhome_courselist_empty, null);
			ImageView iv_icon = (ImageView) emptyView
					.findViewById(R.id.img_personal_empty);
			TextView tv_prompt = (TextView) emptyView
					.findViewById(R.id.tv_personal_empty);
			Button bt_action = (Button) emptyView
					.findViewById(R.id.btn_personal_empty);

			// Cases 0 to 5 each set the icon, prompt and button. On another user's home the button
			// is hidden, except in case 1, which always shows the publish action whatever
			// isSelfHome is.
			switch (courseType) {
				case 0: {
					iv_icon.setImageResource(R.drawable.sgk_icon_userhome_course_empty);
					tv_prompt
							.setText(isSelfHome ? R.string.sgk_user_prompt_courselist_empty
									: R.string.sgk_user_prompt_courselist_empty_otheruser);
					if (isSelfHome) {
						bt_action
								.setText(R.string.sgk_user_gocoursepulish);
						bt_action.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								GoToOtherActivity.gotoPublishCourse(
										(Activity) context, true);
							}
						});
					} else {
						// INVISIBLE rather than GONE keeps the button's space, so the layout
						// matches the one on the user's own home.
						bt_action.setVisibility(View.INVISIBLE);
					}
					break;
				}
				case 1: {
					iv_icon.setImageResource(R.drawable.sgk_icon_userhome_draft_empty);
					tv_prompt.setText(R.string.sgk_user_prompt_draftlist_empty);

					bt_action.setText(R.string.sgk_user_gocoursepulish);
					bt_action.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GoToOtherActivity.gotoPublishCourse(
									(Activity) context, true);
						}
					});
					break;
				}
				case 2: {
					iv_icon.setImageResource(R.drawable.sgk_icon_userhome_collect_course_empty);
					tv_prompt
							.setText(isSelfHome ? R.string.sgk_user_prompt_collectcourse_empty
									: R.string.sgk_user_prompt_collectcourse_empty_otheruser);
					if (isSelfHome) {
						bt_action.setText(R.string.sgk_user_gocollect);
						bt_action.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								GoToOtherActivity
										.go2WeekRankCourse((Activity) context);
							}
						});
					} else {
						bt_action.setVisibility(View.INVISIBLE);
					}

					break;
				}
				case 3: {
					iv_icon.setImageResource(R.drawable.sgk_icon_userhome_opus_empty);
					tv_prompt
							.setText(isSelfHome ? R.string.sgk_user_prompt_sgq_empty
									: R.string.sgk_user_prompt_sgq_empty_otheruser);

					if (isSelfHome) {
						bt_action.setText(R.string.sgk_user_gosgqpulish);
						bt_action.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								GoToOtherActivity.gotoPublishCircle(
										(Activity) context, false, false, "");
							}
						});
					} else {
						bt_action.setVisibility(View.INVISIBLE);
					}
					break;
				}
				case 4: {
					iv_icon.setImageResource(R.drawable.sgk_icon_userhome_collect_opus_empty);
					tv_prompt
							.setText(isSelfHome ? R.string.sgk_user_prompt_collectsgq_empty
									: R.string.sgk_user_prompt_collectsgq_empty_otheruser);
					if (isSelfHome) {
						bt_action.setText(R.string.sgk_user_gocollect);
						bt_action.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										ActivityMain.class);
								// Opens ActivityMain with an extra named "index" set to 1.
								intent.putExtra("index", 1);
								startActivity(intent);
							}
						});
					} else {
						bt_action.setVisibility(View.INVISIBLE);
					}
					break;
				}
				case 5: {
					iv_icon.setImageResource(R.drawable.sgk_icon_userhome_course_empty);
					tv_prompt
							.setText(isSelfHome ? R.string.sgk_user_prompt_curriculumlist_empty
									: R.string.sgk_user_prompt_curriculumlist_empty_otheruser);
					if (isSelfHome) {
						bt_action
								.setText(R.string.sgk_curriculum_create);
						bt_action.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Only shows a toast; no screen is opened.
								ToastUtil.show(context, "新功能，敬请期待");
							}
						});
					} else {
						bt_action.setVisibility(View.INVISIBLE);
					}
					break;
				}
				}
				// MATCH_PARENT makes the empty view fill its parent in place of the list.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				emptyView.setLayoutParams(params);
				// Starts hidden. After setEmptyView, the list shows or hides it depending on
				// whether its adapter is empty.
				emptyView.setVisibility(View.GONE);
				parent.addView(emptyView);
				// Each call inflates and adds another view to the parent, and the list tracks only
				// the most recent one.
				listView.setEmptyView(emptyView);
			}
	}
}
