/*
 * Lists a course's comments, optionally capped to a fixed number of rows, and shows a delete
 * button only where the viewer may delete. The delete button opens a confirm dialog and then
 * passes the row position to an OnCommentDelete listener, which removes the comment; this adapter
 * does not change the list itself. The viewer's uid is read once at construction and compared with
 * each comment's author, unless setCreater has marked the viewer as the course creator. Avatar
 * clicks cast the context to Activity, so the adapter must be built with an Activity.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.receive.BeanCourseDetailComment;
import com.seltaro.crafter4Android.homepage.utils.StringSpanUtils;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;

import java.util.List;

public class AdapterActCourseComment extends BaseAdapter {
	private Context context;
	private List<BeanCourseDetailComment> dataList = null;

	/**
	 * Read once when the adapter is built, so a later login or logout is not reflected until a new
	 * adapter is created.
	 */
	String userid = null;

	// 标识现实条数限制
	int SHOW_LIST_MORE_LIMIT = -1;

	boolean isCreater = false;// 标识是否是该课程的创建者，如果是，则拥有删除任何评论的权限

	// 点击事件的监听器，用以删除评论
	OnCommentDelete listener;

	public AdapterActCourseComment(Context ctx, List<BeanCourseDetailComment> lis) {
		this.context = ctx;
		dataList = lis;
		userid = SgkUserInfoUtil.query(context, "uid");
	}

	public AdapterActCourseComment(Context ctx, List<BeanCourseDetailComment> lis, int limit) {
		this.context = ctx;
		dataList = lis;
		userid = SgkUserInfoUtil.query(context, "uid");
		this.SHOW_LIST_MORE_LIMIT = limit;
	}

	public void setCreater(boolean f) {
		isCreater = f;
	}

	public void setActionListener(OnCommentDelete lis) {
		this.listener = lis;
	}

	@Override
	public int getCount() {
		// A limit of -1 shows all comments; otherwise the count is capped, e.g. 10 comments with a
		// limit of 3 give 3 rows, and 2 comments with a limit of 3 give 2 rows.
		return dataList == null ? 0 : (SHOW_LIST_MORE_LIMIT == -1 ? dataList
				.size()
				: (dataList.size() > SHOW_LIST_MORE_LIMIT ? SHOW_LIST_MORE_LIMIT
						: dataList.size()));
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sgk_layout_course_comment, null);
			holder.avater = (ImageView) convertView
					.findViewById(R.id.img_avater);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_course_comment_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.text_course_comment_content);
			holder.date = (TextView) convertView
					.findViewById(R.id.text_course_comment_date);
			holder.delete = convertView
					.findViewById(R.id.text_course_comment_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Clears the click listener left over from the comment this recycled row showed
			// before; a new one is attached further down.
			holder.avater.setOnClickListener(null);
		}
		final BeanCourseDetailComment item = dataList.get(position);
		// 显示头像
		ImageLoadUtil.displayImageDef(context, item.getAvatar(), holder.avater);
		//显示名字
		Spanned userName = StringSpanUtils.getUserNameSpan(context, item.getUser_name(), item.getVip_info(), 11);
		holder.name.setText(userName);
		// 显示评论
		holder.content.setText(item.getComment());
		// 显示日期
		holder.date.setText(item.getAdd_time());
		// 删除评论按钮监听
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion only happens after the user confirms, and only if a listener was set;
				// the listener gets the row position, which matches the index in dataList.
				AlertDialogUtil.showCustomDilaog(context, "确定要删除这条评论吗？",
						"删除", new OnDialogClickListener() {
							@Override
							public void onClickOk() {
								if (listener != null) {
									listener.onDelete(position);
								}
							}

							@Override
							public void onClickCancel() {

							}
						});
			}
		});
		// 如果是回复别人的评论
		if (!TextUtils.isEmpty(item.getTouname())) {
			// @昵称：要回复的评论
			String text = "@" + item.getTouname() + ":" + item.getComment();
			// The range 0 to name length + 1 covers the '@' and the name but not the colon, e.g.
			// the name "Li" gives indexes 0 to 3 of "@Li:hi".
			SpannableString str = SGKTextUtil.getSpannableStr(text, 0, item
					.getTouname().length() + 1, context.getResources().getColor(
					R.color.sgk_black_light_text_color));
			holder.content.setText(str);
		} else {
			holder.content.setText(item.getComment());
		}

		// The creator can delete any comment; everyone else can delete only comments whose user_id
		// matches their own uid.
		if (isCreater) {
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			// 是当前登录用户评论
			if (!TextUtils.isEmpty(userid)
					&& userid.equals(item.getUser_id())) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the button's space, so rows line up whether or
				// not delete is shown.
				holder.delete.setVisibility(View.INVISIBLE);
			}
		}
		
		
		holder.avater.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // 跳转到用户主页
                GoToOtherActivity.goToUserHome((Activity)context, item.getUser_id());
                
            }
        });
		return convertView;
	}

	class ViewHolder {
		ImageView avater;
		TextView name;
		TextView content;
		TextView date;
		View delete;
	}

	/**
	 * 评论删除代理接口
	 * 
	 */
	public interface OnCommentDelete {
		public void onDelete(int position);
	}
}
