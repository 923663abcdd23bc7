/*
 * Renders a feed where each item is a follow, course or circle event, all drawn from one shared
 * row layout whose follow section and course section are switched on or off per row. getView picks
 * a builder by event type; each builder inflates the row only when no recycled view is given,
 * reads the ViewHolder back from the view's tag, fills the header and then up to three slots.
 * Follow slots carry an attention button that starts an asynchronous request through
 * Common.onAttention. The pending and result state is kept on the follow bean, so a recycled row
 * redraws correctly and a late callback only touches a button still bound to the same bean.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicCircle;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicCourse;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicFollow;
import com.seltaro.crafter4Android.bean.receive.BeanDynamicListItem;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

/**
 * The context passed in must be an Activity, because the constructor casts it and a non-Activity
 * context throws ClassCastException there.
 */
public class AdapterFrgDynamic extends BaseAdapter {

	private List<BeanDynamicListItem> dataList = null;
	private Context context = null;
	Activity activity;

	public AdapterFrgDynamic(Context ctx, List<BeanDynamicListItem> lis) {
		context = ctx;
		activity = (Activity) ctx;
		dataList = lis;
	}

	@Override
	public int getCount() {
		return (dataList == null ? 0 : dataList.size());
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

		// hide is true only for the final index; for a list of five items, position 4 gets an
		// invisible divider and positions 0 to 3 show it.
		final BeanDynamicListItem bean = dataList.get(position);
		// the last item hides its divider
		boolean hide = false;
		if (position == dataList.size() - 1) {
			hide = true;
		}
		switch (bean.getEventType()) {
		case FOLLOW:
			convertView = getFollowView(convertView, bean, hide, position);
			break;
		case COURSE:
			convertView = getCourseView(convertView, bean, hide);
			break;

		case CIRCLE:
			convertView = getCircleView(convertView, bean, hide);
			break;

		default:
			break;
		}

		return convertView;
	}

	View getFollowView(View converView, final BeanDynamicListItem bean,
			boolean hide, final int position) {
		ViewHolder holder = null;
		if (converView == null) {
			// The holder argument is only a local copy inside inflateView, so the holder it builds
			// comes back through the view's tag on the next line, not through this variable.
			converView = inflateView(converView, holder);
		}
		holder = (ViewHolder) converView.getTag();
		// Both sections live in the same layout, so a recycled row that last showed a course or
		// circle must have its course section hidden here.
		holder.followParent.setVisibility(View.VISIBLE);
		holder.courseParent.setVisibility(View.GONE);
		// Searching inside the fl_dynamic_follow_avatar container picks that container's
		// img_avater child, rather than whichever img_avater a search over the whole row finds
		// first; the lookup repeats on every bind because inflateView does not fill these two
		// fields.
		holder.followAvatar = (ImageView) converView.findViewById(
				R.id.fl_dynamic_follow_avatar).findViewById(R.id.img_avater);
		holder.followVip = (ImageView) converView.findViewById(
				R.id.fl_dynamic_follow_avatar).findViewById(R.id.img_vip);
		ImageLoadUtil.displayAvatar(context, bean.getHead_pic(),
				holder.followAvatar);
		holder.followTitle.setText(getSpanned(bean.getUser_name(),
				bean.getEvent_action(), bean.getEvent_message()));
		holder.followDate.setText(bean.getTimeline());
		initFollow(holder, bean, position);
		if (hide) {
			holder.followHide.setVisibility(View.INVISIBLE);
		} else {
			holder.followHide.setVisibility(View.VISIBLE);
		}
		holder.followAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome(activity, bean.getUser_id());
			}
		});
		return converView;
	}

	/**
	 * Expects one to three follows, since the holder has three slots. Slots 1 and 2 are hidden
	 * first and shown again only if filled, so a recycled row does not keep old entries; slot 0 is
	 * never hidden.
	 */
	void initFollow(final ViewHolder holder, final BeanDynamicListItem bean,
			int position) {
		for (int i = 1; i < 3; i++) {
			holder.follow[i].setVisibility(View.GONE);
		}
		int size = bean.getFollow().size();
		for (int i = 0; i < size; i++) {

			final BeanDynamicFollow follow = bean.getFollow().get(i);
			final TextView attention = holder.followAttention[i];
			final ProgressBar bar = holder.progress[i];
			// The tag records which bean this button currently shows, which the callback below
			// compares against after recycling may have rebound the button.
			attention.setTag(follow);
			// The pending flag lives on the bean rather than the view, so a row scrolled away and
			// back during a request shows the spinner again.
			if (follow.isShowProgress()) {
				showProegrsssBar(attention, bar, true);
			} else {
				showProegrsssBar(attention, bar, false);
			}
			holder.follow[i].setVisibility(View.VISIBLE);
			ImageLoadUtil.displayAvatar(context, follow.getHead_pic(),
					holder.followPic[i]);
			holder.followName[i].setText(follow.getUser_name());
			attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProegrsssBar(attention, bar, true);
					// Set before the request so a rebind while waiting keeps the spinner.
					follow.setShowProgress(true);
					Common.onAttention(context, follow.getUser_id(),
							new Common.onAttentionSimpleListener() {

								@Override
								public void onAttentionResult(int af) {
									// Common.ATTENTION_NET_FAILED signals a failed request
									if (Common.ATTENTION_NET_FAILED == af) {
										follow.setShowProgress(false);
										if (attention.getTag() == follow) {
											showProegrsssBar(attention, bar, false);
										}
									} else {
										follow.setShowProgress(false);
										follow.setFollow_status(af);
										if (attention.getTag() == follow) {
											showProegrsssBar(attention, bar, false);
											initAttention(
													follow.getFollow_status(),
													attention);
										}
									}
								}
							});
				}
			});
			initAttention(follow.getFollow_status(), holder.followAttention[i]);

			holder.follow[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToOtherActivity.goToUserHome(activity,
							follow.getUser_id());
				}
			});
		}
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the button and the spinner keep their space and swap
	 * without moving the rest of the row.
	 */
	void showProegrsssBar(TextView attention, ProgressBar progressBar,
			boolean showProgress) {
		if (showProgress) {
			attention.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			attention.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Status 1 or 2 gives the gray already-following style and 0 the red add style; any other
	 * value leaves the text, color and background unchanged.
	 */
	private void initAttention(int state, TextView holder) {
		switch (state) {
		case 1:
		case 2:
			holder.setTextColor(context.getResources().getColor(
					R.color.sgk_gray_text));
			holder.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
			holder.setText(R.string.sgk_attentioned);
			break;
		case 0:
			holder.setTextColor(context.getResources().getColor(
					R.color.sgk_red_common_bg));
			holder.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
			holder.setText(R.string.sgk_add_attention);
			break;

		default:
			break;
		}
	}

	View getCourseView(View converView, final BeanDynamicListItem bean, boolean hide) {
		ViewHolder holder = null;
		if (converView == null) {
			converView = inflateView(converView, holder);
		}
		holder = (ViewHolder) converView.getTag();
		// Course and circle rows share the course section, so the follow section of a recycled
		// follow row is hidden here.
		holder.followParent.setVisibility(View.GONE);
		holder.courseParent.setVisibility(View.VISIBLE);
		ImageLoadUtil.displayAvatar(context, bean.getHead_pic(), holder.avatar);
		holder.title.setText(getSpanned(bean.getUser_name(),
				bean.getEvent_action(), bean.getEvent_message()));
		holder.date.setText(bean.getTimeline());
		initCourse(holder, bean);
		if (hide) {
			holder.hide.setVisibility(View.INVISIBLE);
		} else {
			holder.hide.setVisibility(View.VISIBLE);
		}
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome(activity, bean.getUser_id());
			}
		});
		return converView;
	}

	/**
	 * Like initFollow, expects one to three courses and resets slots 1 and 2 before filling.
	 */
	void initCourse(ViewHolder holder, BeanDynamicListItem bean) {
		for (int i = 1; i < 3; i++) {
			holder.course[i].setVisibility(View.GONE);
		}
		int size = bean.getCourse().size();
		for (int i = 0; i < size; i++) {

			final BeanDynamicCourse course = bean.getCourse().get(i);
			holder.course[i].setVisibility(View.VISIBLE);
			// The cover is made visible again because initCircle hides it for type "1" circles,
			// and this row may have been used for one of those.
			holder.coursePic[i].setVisibility(View.VISIBLE);
			ImageLoadUtil.displayImageDef(context, course.getHost_pic(),
					holder.coursePic[i]);
			ImageLoadUtil.displayAvatar(context, course.getHead_pic(),
					holder.courseMakerPic[i]);
			holder.courseMakerName[i].setText(course.getUser_name());
			holder.courseName[i].setText(course.getZhuti());
			holder.course[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Relies on the context being an Activity, as the constructor already
					// requires.
					GoToOtherActivity.go2CourseDetail((Activity) context,
							course.getHand_id());
				}
			});

		}
	}

	View getCircleView(View converView, final BeanDynamicListItem bean,
			boolean hide) {
		ViewHolder holder = null;
		if (converView == null) {
			converView = inflateView(converView, holder);
		}
		holder = (ViewHolder) converView.getTag();
		holder.followParent.setVisibility(View.GONE);
		holder.courseParent.setVisibility(View.VISIBLE);
		ImageLoadUtil.displayAvatar(context, bean.getHead_pic(), holder.avatar);
		holder.title.setText(getSpanned(bean.getUser_name(),
				bean.getEvent_action(), bean.getEvent_message()));
		holder.date.setText(bean.getTimeline());
		initCircle(holder, bean);
		if (hide) {
			holder.hide.setVisibility(View.INVISIBLE);
		} else {
			holder.hide.setVisibility(View.VISIBLE);
		}
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.goToUserHome(activity, bean.getUser_id());
			}
		});
		return converView;
	}

	/**
	 * Circles reuse the course slots; the circle message goes in the course name field and the
	 * poster's name in the maker name field.
	 */
	void initCircle(ViewHolder holder, BeanDynamicListItem bean) {
		for (int i = 1; i < 3; i++) {
			holder.course[i].setVisibility(View.GONE);
		}
		int size = bean.getCircle().size();
		for (int i = 0; i < size; i++) {
			holder.course[i].setVisibility(View.VISIBLE);
			final BeanDynamicCircle circle = bean.getCircle().get(i);
			// type "1" has no cover picture
			if ("1".equals(circle.getI_type())) {
				holder.coursePic[i].setVisibility(View.GONE);
			} else {
				holder.coursePic[i].setVisibility(View.VISIBLE);
				ImageLoadUtil.displayImageDef(context, circle.getHost_pic(),
						holder.coursePic[i]);
			}
			holder.courseName[i].setText(circle.getMessage());
			ImageLoadUtil.displayAvatar(context, circle.getHead_pic(),
					holder.courseMakerPic[i]);
			holder.courseMakerName[i].setText(circle.getUsername());

			holder.course[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.gotoSgqDetail(activity,
							circle.getCircle_id());
				}
			});
		}
	}

	View getDefView(View converView, BeanDynamicListItem bean) {
		return converView;
	}

	/**
	 * Builds a new row and caches every slot view in a ViewHolder stored as the row's tag, which
	 * the three builders read back. followAvatar and followVip are not set here.
	 */
	View inflateView(View converView, ViewHolder holder) {

		converView = LayoutInflater.from(context).inflate(
				R.layout.sgk_layout_dynamic_item_normal, null);
		holder = new ViewHolder();
		holder.courseParent = converView.findViewById(R.id.ll_dynamic_course);
		holder.followParent = converView.findViewById(R.id.ll_dynamic_follow);
		holder.avatar = (ImageView) converView.findViewById(R.id.img_avater);
		holder.vip = (ImageView) converView.findViewById(R.id.img_vip);
		holder.title = (TextView) converView
				.findViewById(R.id.text_dynamic_action);
		holder.date = (TextView) converView.findViewById(R.id.text_dynamic_date);
		holder.course[0] = converView.findViewById(R.id.rl_dynamic_0);
		holder.course[1] = converView.findViewById(R.id.rl_dynamic_1);
		holder.course[2] = converView.findViewById(R.id.rl_dynamic_2);
		holder.coursePic[0] = (ImageView) converView
				.findViewById(R.id.img_dynamic_cover);
		holder.coursePic[1] = (ImageView) converView
				.findViewById(R.id.img_dynamic_cover_1);
		holder.coursePic[2] = (ImageView) converView
				.findViewById(R.id.img_dynamic_cover_2);
		holder.courseMakerName[0] = (TextView) converView
				.findViewById(R.id.text_dynamic_content_user_name);
		holder.courseMakerName[1] = (TextView) converView
				.findViewById(R.id.text_dynamic_content_user_name_1);
		holder.courseMakerName[2] = (TextView) converView
				.findViewById(R.id.text_dynamic_content_user_name_2);
		holder.courseName[0] = (TextView) converView
				.findViewById(R.id.text_dynamic_course_name);
		holder.courseName[1] = (TextView) converView
				.findViewById(R.id.text_dynamic_course_name_1);
		holder.courseName[2] = (TextView) converView
				.findViewById(R.id.text_dynamic_course_name_2);
		holder.courseMakerPic[0] = (ImageView) converView
				.findViewById(R.id.img_dynamic_content_user_avater);
		holder.courseMakerPic[1] = (ImageView) converView
				.findViewById(R.id.img_dynamic_content_user_avater_1);
		holder.courseMakerPic[2] = (ImageView) converView
				.findViewById(R.id.img_dynamic_content_user_avater_2);

		holder.followTitle = (TextView) converView
				.findViewById(R.id.text_dynamic_follow_title);
		holder.followDate = (TextView) converView
				.findViewById(R.id.text_dynamic_follow_date);
		holder.follow[0] = converView.findViewById(R.id.rl_dynamic_follow_0);
		holder.follow[1] = converView.findViewById(R.id.rl_dynamic_follow_1);
		holder.follow[2] = converView.findViewById(R.id.rl_dynamic_follow_2);
		holder.followPic[0] = (ImageView) converView
				.findViewById(R.id.img_dynamic_follow_content_user_avater_0);
		holder.followPic[1] = (ImageView) converView
				.findViewById(R.id.img_dynamic_follow_content_user_avater_1);
		holder.followPic[2] = (ImageView) converView
				.findViewById(R.id.img_dynamic_follow_content_user_avater_2);
		holder.followName[0] = (TextView) converView
				.findViewById(R.id.text_dynamic_follow_content_user_name_0);
		holder.followName[1] = (TextView) converView
				.findViewById(R.id.text_dynamic_follow_content_user_name_1);
		holder.followName[2] = (TextView) converView
				.findViewById(R.id.text_dynamic_follow_content_user_name_2);
		holder.followAttention[0] = (TextView) converView
				.findViewById(R.id.text_add_attention_0);
		holder.followAttention[1] = (TextView) converView
				.findViewById(R.id.text_add_attention_1);
		holder.followAttention[2] = (TextView) converView
				.findViewById(R.id.text_add_attention_2);
		holder.hide = converView.findViewById(R.id.view_dynamic_hide);
		holder.followHide = converView
				.findViewById(R.id.view_dynamic_follow_hide);
		holder.progress[0] = ((ProgressBar) converView
				.findViewById(R.id.dgk_dynamic_progress_0));
		holder.progress[1] = ((ProgressBar) converView
				.findViewById(R.id.dgk_dynamic_progress_1));
		holder.progress[2] = ((ProgressBar) converView
				.findViewById(R.id.dgk_dynamic_progress_2));
		converView.setTag(holder);
		return converView;
	}

	/**
	 * Holds the views of both sections in one object because every row uses the same layout. Each
	 * array has three entries, matching the three slots in that layout.
	 */
	private class ViewHolder {
		View courseParent;
		View followParent;
		ImageView avatar;
		ImageView vip;
		TextView title;
		TextView date;
		View course[] = new View[3];
		ImageView coursePic[] = new ImageView[3];
		TextView courseName[] = new TextView[3];
		TextView courseMakerName[] = new TextView[3];
		ImageView courseMakerPic[] = new ImageView[3];

		ImageView followAvatar;
		ImageView followVip;
		TextView followTitle;
		TextView followDate;
		View follow[] = new View[3];
		ImageView followPic[] = new ImageView[3];
		TextView followName[] = new TextView[3];
		TextView followAttention[] = new TextView[3];
		ProgressBar progress[] = new ProgressBar[3];
		View hide;
		View followHide;
	}

	/**
	 * Null parts become empty strings. For userName "A", action " liked " and message "B", the
	 * markup is A, then the action inside a font tag, then B. Trim only strips the outer ends
	 * before Html.fromHtml turns it into styled text.
	 */
	private Spanned getSpanned(String userName, String action, String coding) {
		if (null == coding) {
			coding = "";
		}
		if (null == userName) {
			userName = "";
		}
		if (null == action) {
			action = "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(userName);
		sb.append("<font color=\"0x808080\">");
		sb.append(action);
		sb.append("</font>");
		sb.append(coding);

		return Html.fromHtml(sb.toString().trim());

	}
}
