/*
 * Backs a ranking list in which each row is one BeanRankItem, drawn as up to three course pictures
 * or up to five user avatars with names, chosen by the item's type string. getView inflates or
 * recycles a row through ViewHolder. It then calls initCourse or initPerson, plus initMargin for
 * course rows and initTitle for every row. It also wires the title area to open the matching
 * ranking activity with a title and id. Because rows are recycled, each bind sets visibility and
 * click listeners again, and when the child list is present the unused slots are cleared. Picture
 * and avatar sizes are fixed once in the constructor from the screen width.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityRankCourse;
import com.seltaro.crafter4Android.activity.ActivityRankPerson;
import com.seltaro.crafter4Android.bean.receive.BeanRankItem;
import com.seltaro.crafter4Android.bean.receive.BeanRankItemChild;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

public class AdapterFrgRank extends BaseAdapter {
	/**
	 * Held by reference; getCount treats null as empty, but getView assumes a non-null list
	 * holding the requested position.
	 */
	List<BeanRankItem> dataList = null;
	/**
	 * Matched against item.getType(); a type equal to neither skips both body setups and keeps
	 * whatever the recycled row last showed.
	 */
	final String TYPE_COURSE = "course";
	final String TYPE_PERSON = "person";
	/**
	 * Matched against item.getKey() for the title colour and labels and the intent title;
	 * unmatched keys fall back to the week styling.
	 */
	final String TIME_WEEK = "week";
	final String TIME_MOUTH = "mouth";
	final String TIME_ALL = "all";
	final String CN_WEEK = "一周";
	final String CN_MOUTH = "一月";
	final String CN_ALL = "总榜";
	final String EN_WEEK = "Weekly";
	final String EN_MOUTH = "Mouth";
	final String EN_ALL = "Rank";
	int imageWidth = 0;
	int avatarWidth = 0;
	Context context;

	public AdapterFrgRank(Context con, List<BeanRankItem> list) {
		super();
		this.context = con;
		this.dataList = list;
		// Integer division, e.g. a 1080 px wide screen gives 360 px course pictures and 154 px
		// avatars (1080 / 7).
		imageWidth = DeviceUtil.getScrrenWidth(context) / 3;
		avatarWidth = DeviceUtil.getScrrenWidth(context) / 7;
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
		final BeanRankItem item = dataList.get(position);
		ViewHolder holder;
		// A fresh row is inflated with a null parent, and its view lookups are cached in a
		// ViewHolder on the tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_rank_item, null);
			holder = new ViewHolder();
			holder.course = convertView
					.findViewById(R.id.ll_rank_item_bottom_course);
			holder.person = convertView
					.findViewById(R.id.ll_rank_item_bottom_people);
			holder.title = convertView.findViewById(R.id.rl_rank_item_title);
			holder.hide = convertView.findViewById(R.id.view_rank_item_hide);
			holder.topLine = convertView
					.findViewById(R.id.view_rank_item_top_line);
			holder.timeRect = convertView
					.findViewById(R.id.ll_rank_item_left_color_rect);
			holder.timeCN = (TextView) convertView
					.findViewById(R.id.text_rank_time_cn);
			holder.timeEN = (TextView) convertView
					.findViewById(R.id.text_rank_time_en);
			holder.subject = (TextView) convertView
					.findViewById(R.id.text_rank_item_title);
			holder.coursePic[0] = (ImageView) convertView
					.findViewById(R.id.img_rank_item_course_left);
			holder.coursePic[1] = (ImageView) convertView
					.findViewById(R.id.img_rank_item_course_center);
			holder.coursePic[2] = (ImageView) convertView
					.findViewById(R.id.img_rank_item_course_right);
			holder.avatar[0] = (ImageView) convertView
					.findViewById(R.id.img_rank_item_people_avater_0);
			holder.avatar[1] = (ImageView) convertView
					.findViewById(R.id.img_rank_item_people_avater_1);
			holder.avatar[2] = (ImageView) convertView
					.findViewById(R.id.img_rank_item_people_avater_2);
			holder.avatar[3] = (ImageView) convertView
					.findViewById(R.id.img_rank_item_people_avater_3);
			holder.avatar[4] = (ImageView) convertView
					.findViewById(R.id.img_rank_item_people_avater_4);
			holder.names[0] = (TextView) convertView
					.findViewById(R.id.text_rank_item_people_name_0);
			holder.names[1] = (TextView) convertView
					.findViewById(R.id.text_rank_item_people_name_1);
			holder.names[2] = (TextView) convertView
					.findViewById(R.id.text_rank_item_people_name_2);
			holder.names[3] = (TextView) convertView
					.findViewById(R.id.text_rank_item_people_name_3);
			holder.names[4] = (TextView) convertView
					.findViewById(R.id.text_rank_item_people_name_4);
			holder.bottomLine = convertView
					.findViewById(R.id.view_rank_item_bottom_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Person rows always hide the spacer and top line, since a recycled row may come from a
		// course item that showed them.
		if (TYPE_COURSE.equals(item.getType())) {
			initCourse(item, holder);
			initMargin(holder, item);
		} else if (TYPE_PERSON.equals(item.getType())) {
			initPerson(item, holder);
			holder.hide.setVisibility(View.GONE);
			holder.topLine.setVisibility(View.GONE);
		}

		initTitle(item, holder);
		// Set again on each bind so the listener captures this row's item and not the one the
		// recycled view last showed.
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String type = item.getType();
				Intent intent = new Intent();
				if (TYPE_COURSE.equals(type)) {
					intent.setClass(context, ActivityRankCourse.class);
				} else if (TYPE_PERSON.equals(type)) {
					intent.setClass(context, ActivityRankPerson.class);
				}
				// The title falls back to the raw key; for known keys it becomes the Chinese
				// period label followed by the item title, e.g. key week and title X gives 一周X.
				String title = item.getKey();
				if (TIME_WEEK.equals(item.getKey())) {
					title = CN_WEEK + item.getTitle();
				} else if (TIME_MOUTH.equals(item.getKey())) {
					title = CN_MOUTH + item.getTitle();
				} else if (TIME_ALL.equals(item.getKey())) {
					title = CN_ALL + item.getTitle();
				}
				intent.putExtra("rank_key_title", title);
				intent.putExtra("rank_key_id", item.getId());
				// Casts context to Activity, so the adapter must be built with an Activity
				// context; the avatar and picture listeners rely on the same cast.
				ActivityHandover.startActivity((Activity) context, intent);
			}
		});
		return convertView;
	}

	/**
	 * Only ids w, m and a show the 10 dp spacer and the top line; any other id hides both.
	 */
	private void initMargin(ViewHolder holder, BeanRankItem item) {
		if ("w".equals(item.getId())) {
			// -1 is MATCH_PARENT width, and the height is 10 dp converted to pixels for this
			// device.
			holder.hide.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 10)));
			holder.topLine.setVisibility(View.VISIBLE);
			holder.hide.setVisibility(View.VISIBLE);
		} else if ("m".equals(item.getId()) || "a".equals(item.getId())) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.hide.setVisibility(View.VISIBLE);
			holder.hide.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 10)));
		} else {
			holder.hide.setVisibility(View.GONE);
			holder.topLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the person strip at imageWidth tall and fills avatar slots from item.getData(); with a
	 * null list it returns right after the visibility change, leaving the slot contents untouched.
	 */
	private void initPerson(BeanRankItem item, ViewHolder holder) {
		holder.course.setVisibility(View.GONE);
		holder.person.setVisibility(View.VISIBLE);
		holder.person.setLayoutParams(new LinearLayout.LayoutParams(-1,
				imageWidth));
		final List<BeanRankItemChild> list = item.getData();
		if (list == null) {
			return;
		}
		int size = list.size();
		String url = "";
		// Caps at five because ViewHolder holds exactly five avatar and name views, e.g. 7
		// children show the first 5, and 2 children fill slots 0–1 while the loop below clears
		// slots 2–4.
		size = size > 5 ? 5 : size;
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(avatarWidth,
					avatarWidth);
			holder.avatar[i].setLayoutParams(param);
			url = list.get(i).getImage();
			ImageLoadUtil.displayImageDef(context, url, holder.avatar[i]);
			holder.names[i].setText(list.get(i).getSubject());
			// A final copy of the index so the anonymous listener opens this slot's user home.
			final int position = i;
			holder.avatar[position].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.goToUserHome((Activity) context, list
							.get(position).getItemid());
				}
			});
		}
		// Clears the image, listener and name of the unused slots so a recycled row shows nothing
		// stale there.
		for (int i = size; i < 5; i++) {
			holder.avatar[i].setImageDrawable(null);
			holder.avatar[i].setOnClickListener(null);
			holder.names[i].setText("");
		}
	}

	/**
	 * Works like initPerson for up to three course pictures, each imageWidth square; a click opens
	 * the course detail for that child's item id.
	 */
	private void initCourse(BeanRankItem item, ViewHolder holder) {
		holder.person.setVisibility(View.GONE);
		holder.course.setVisibility(View.VISIBLE);
		final List<BeanRankItemChild> list = item.getData();
		if (list == null) {
			return;
		}
		String url = "";
		int size = list.size();
		size = size > 3 ? 3 : size;
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams param;
			// Only the centre picture gets 5 px side margins, which separates it from its
			// neighbours.
			if (i == 1) {
				param = new LinearLayout.LayoutParams(imageWidth, imageWidth);
				param.setMargins(5, 0, 5, 0);
				holder.coursePic[i].setLayoutParams(param);
			} else {
				param = new LinearLayout.LayoutParams(imageWidth, imageWidth);
				holder.coursePic[i].setLayoutParams(param);
			}

			url = list.get(i).getImage();
			ImageLoadUtil.displayImageDef(context, url, holder.coursePic[i]);
			final int position = i;
			holder.coursePic[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToOtherActivity.go2CourseDetail((Activity) context, list
							.get(position).getItemid());
				}
			});
		}
		// Runs only when fewer than three children exist, e.g. one child clears slots 1 and 2.
		for (int i = size; i < 3; i++) {
			holder.coursePic[i].setImageDrawable(null);
			holder.coursePic[i].setOnClickListener(null);
		}
	}

	/**
	 * Sets the left rectangle colour, the title text and its colour, and the Chinese and English
	 * period labels, all from item.getKey().
	 */
	private void initTitle(BeanRankItem item, ViewHolder holder) {
		// A packed ARGB color with full alpha (0xff); setBackgroundColor and setTextColor take it
		// directly. Keys other than week, mouth and all keep the week color and labels.
		int color = 0xff7cc223;
		String textCN = CN_WEEK;
		String textEN = EN_WEEK;
		if (TIME_WEEK.equals(item.getKey())) {
			color = 0xff7cc223;
			textCN = CN_WEEK;
			textEN = EN_WEEK;
		} else if (TIME_MOUTH.equals(item.getKey())) {
			color = 0xffff7900;
			textCN = CN_MOUTH;
			textEN = EN_MOUTH;
		} else if (TIME_ALL.equals(item.getKey())) {
			color = 0xffff590f;
			textCN = CN_ALL;
			textEN = EN_ALL;
		}
		holder.timeRect.setBackgroundColor(color);
		holder.subject.setTextColor(color);
		holder.subject.setText(item.getTitle());
		holder.timeCN.setText(textCN);
		holder.timeEN.setText(textEN);
	}

	/**
	 * Caches a row's views; the array sizes set the limits of three course pictures and five
	 * people that initCourse and initPerson enforce.
	 */
	class ViewHolder {
		View hide;
		View topLine;
		View timeRect;
		View course;
		View person;
		View title;
		TextView timeCN;
		TextView timeEN;
		TextView subject;
		TextView[] names;
		ImageView[] coursePic;
		ImageView[] avatar;
		View bottomLine;

		public ViewHolder() {
			super();
			coursePic = new ImageView[3];
			avatar = new ImageView[5];
			names = new TextView[5];
		}

	}
}
