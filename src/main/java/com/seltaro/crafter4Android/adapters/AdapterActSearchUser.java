/*
 * Binds user search results to list rows showing avatar, name, a badge and a follow button.
 * getView reuses each row's ViewHolder, fills it from the BeanSearchUser at that position, and
 * wires the follow button to Common.onAttention. The request result is written back into the bean,
 * so later rebinds redraw from bean state.
 */
package com.seltaro.crafter4Android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanSearchUser;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;

import java.util.List;

public class AdapterActSearchUser extends BaseAdapter {
	Context context;
	List<BeanSearchUser> dataList;
	int color = 0;
	String currentKeyword;

	public AdapterActSearchUser(Context ctx, List<BeanSearchUser> lis,String key) {
		context = ctx;
		dataList = lis;
		currentKeyword = key;
		// Resolved once here, so each getView call reuses the same color when styling names.
		color = context.getResources().getColor(R.color.sgk_red_common_bg);
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.sgk_layout_search_user, null);
			// The row is sized explicitly because the layout is inflated without a parent, so the
			// root's own layout params would not apply.
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimension(R.dimen.sgk_search_layout_user_height)));
			holder.attention = (TextView) view.findViewById(R.id.text_search_attention);
			holder.name = (TextView) view.findViewById(R.id.text_search_username);
			holder.vip = (ImageView) view.findViewById(R.id.img_vip);
			holder.avatar = (ImageView) view.findViewById(R.id.img_avater);
			holder.bar = (ProgressBar) view.findViewById(R.id.progress_search_attention);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final BeanSearchUser user = dataList.get(position);
		// The bean holds the status as a string, which is parsed to an int before choosing the
		// follow button style.
		initAttention(holder.attention, SGKTextUtil.parse(user.getStatus()));
		holder.name.setText(SGKTextUtil.getSpannableString(user.getUname(), currentKeyword, color));
		ImageLoadUtil.displayAvatar(context, user.getAvatar(), holder.avatar);
		// Comparing from the literal side keeps a null badge flag from throwing; only the value
		// "1" shows the badge.
		if ("1".equals(user.getDaren())) {
			holder.vip.setVisibility(View.VISIBLE);
		} else {
			holder.vip.setVisibility(View.GONE);
		}
		final TextView att = holder.attention;
		final ProgressBar bar = holder.bar;
		// Tagging the button with its bean lets the later callback tell whether this recycled row
		// still shows the same user.
		att.setTag(user);
		// The progress flag lives on the bean, so a row rebound while a request is in flight still
		// shows the spinner.
		if (user.isShowProgress()) {
			att.setVisibility(View.INVISIBLE);
			bar.setVisibility(View.VISIBLE);
		} else {
			att.setVisibility(View.VISIBLE);
			bar.setVisibility(View.INVISIBLE);
		}
		holder.attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user.setShowProgress(true);
				att.setVisibility(View.INVISIBLE);
				bar.setVisibility(View.VISIBLE);
				Common.onAttention(context, user.getUid(), new Common.onAttentionSimpleListener() {
					@Override
					public void onAttentionResult(int status) {
						// The bean is updated even when the row now shows someone else, so the
						// next getView for this user draws the new status.
						user.setStatus(String.valueOf(status));
						user.setShowProgress(false);
						// If scrolling has rebound this row to a different user, the identity
						// check fails and its views are left alone.
						if (att.getTag() == user) {
							initAttention(att, status);
							att.setVisibility(View.VISIBLE);
							bar.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
		});
		return view;
	}

	/**
	 * Status 0 gets the red style and 1 and 2 share the gray style. Any other value changes
	 * nothing, so a recycled button keeps the previous row's look.
	 */
	private void initAttention(TextView attention, int status) {
		switch (status) {
		case 0: // 未关注
			attention.setTextColor(context.getResources().getColor(R.color.sgk_red_common_bg));
			attention.setText(R.string.sgk_add_attention);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
			break;
		case 1:// 我的粉丝
		case 2: // 相互关注
			attention.setTextColor(context.getResources().getColor(R.color.sgk_gray_text));
			attention.setText(R.string.sgk_attentioned);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
			break;
		}
	}

	private int getDimension(int rsd) {
		return (int) context.getResources().getDimension(rsd);
	}

	class ViewHolder {
		ImageView avatar, vip;
		TextView name, attention;
		ProgressBar bar;
	}
}
