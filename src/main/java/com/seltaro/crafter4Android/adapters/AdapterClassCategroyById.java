/*
 * Lays out class listings as rows of two square cards. getCount rounds the item count up to whole
 * rows. getView builds a ViewHolder of per-card view arrays once per inflated row, then fills each
 * card from the item at position * 2 plus the card index. A card with no matching item is hidden.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanHomeClass;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;

import java.util.List;

public class AdapterClassCategroyById extends BaseAdapter {

	private Context context = null;
	private List<BeanHomeClass> dataList = null;

	public AdapterClassCategroyById(Context c, List<BeanHomeClass> lis) {
		context = c;
		this.dataList = lis;
	}

	@Override
	public int getCount() {
		// two items per row
		int count = 0;
		// Example: 5 items give 2 with a remainder, so 3 rows; 4 items give exactly 2.
		if (dataList == null) {
			count = 0;
		} else {
			int size = dataList.size();
			if (size % 2 == 0) {
				count = size / 2;
			} else {
				count = size / 2 + 1;
			}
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

	class ViewHolder {
		TextView[] title, baoming, location, price;
		ImageView[] pic;
		View[] item;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_class_horizontal, null); // 两个填充项
			// Each card is half of the screen width left after 30 dp are taken off, and it is used
			// for both the width and the height.
			int width = (DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 30)) >> 1;
			ViewGroup group = (ViewGroup) convertView;
			// Each direct child of the inflated root is one card, and the holder arrays are sized
			// to that child count.
			int size = group.getChildCount();
			ViewHolder holder = new ViewHolder();
			holder.baoming = new TextView[size];
			holder.location = new TextView[size];
			holder.price = new TextView[size];
			holder.title = new TextView[size];
			holder.pic = new ImageView[size];
			holder.item = new View[size];
			for (int i = 0; i < size; i++) {
				View child = group.getChildAt(i);
				holder.item[i] = child;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				// Only the second card gets a 10 dp left gap between the two cards.
				if (i == 1)
					params.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
				child.setLayoutParams(params);
				holder.price[i] = (TextView) child.findViewById(R.id.text_class_price);
				holder.baoming[i] = (TextView) child.findViewById(R.id.text_nums);
				holder.location[i] = (TextView) child.findViewById(R.id.text_meter);
				holder.title[i] = (TextView) child.findViewById(R.id.text_class_name);
				holder.pic[i] = (ImageView) child.findViewById(R.id.img_class_item_pic);
			}
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Each row always fills two cards, so the layout needs at least two children.
		for (int i = 0; i < 2; i++) {
			BeanHomeClass data = null;
			try {
				// Reading past the end of the list throws, which is caught here and leaves data
				// null.
				data = dataList.get(position * 2 + i);
			} catch (Exception e) {
			}
			// Example: with 5 items, row 2 sets card 0 from item 4. Item 5 is out of range, so
			// card 1 is hidden and the loop ends.
			if (data == null) {
				holder.item[i].setVisibility(View.INVISIBLE);
				break;
			}
			// The card is made visible again because a recycled row may have hidden it.
			holder.item[i].setVisibility(View.VISIBLE);
			String temp = String.format(context.getString(R.string.sgk_class_sing_up), data.getNum());
			// The sign-up count is first put into the format string. Then the text, the count and
			// the green color are passed to SGKTextUtil.getSpannableString.
			holder.baoming[i].setText(SGKTextUtil.getSpannableString(temp, data.getNum(), this.context.getResources().getColor(R.color.sgk_class_green)));
			holder.location[i].setText(data.getLocation());
			holder.price[i].setText(String.format(context.getString(R.string.sgk_class_price), data.getPrice()));
			ImageLoadUtil.displayImageDef(context, data.getHost_pic(), holder.pic[i]);
			holder.title[i].setText(data.getSubject());
		}
		return convertView;
	}
}
