/*
 * Binds a list of expert entries to rows that show an avatar, a badge, course and work counts, a
 * follow button and up to three course thumbnails. getView reuses rows through ViewHolder and
 * rebinds every view from the BeanExpert at that position. A follow click sets a progress flag on
 * the bean and calls Common.onAttention. Its callback stores the new status and calls
 * notifyDataSetChanged, so getView redraws the row through showProgress and initAttention. The
 * context must be an Activity, because the click handlers cast it to start other screens.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityCourseDetail;
import com.seltaro.crafter4Android.activity.ActivityUserHome;
import com.seltaro.crafter4Android.bean.receive.BeanExpert;
import com.seltaro.crafter4Android.bean.receive.BeanExpertListItem;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.List;

/**
 * 达人精选适配器
 */
public class AdapterFrgExpert extends BaseAdapter {

	private Context context;
	private List<BeanExpert> dataList = null;
	/** 每张图片的宽度 */
	private int imgWidth = 0;

	public AdapterFrgExpert(Context c,List<BeanExpert> list) {
		context = c;
		dataList = list;
		// Splits the screen width into COURSE_SIZE equal parts, e.g. 1080 px / 3 = 360 px.
		// COURSE_SIZE is a final field with a constant value, so it already holds 3 here even
		// though it is declared further down.
		imgWidth = DeviceUtil.getScrrenWidth(context)/COURSE_SIZE;
	}

	@Override
	public int getCount() {
		return dataList == null?0:dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/** 每人达人下方有三个图片位置 */
	final int COURSE_SIZE = 3;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BeanExpert data = dataList.get(position);
		ViewHolder holder ;
		
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.sgk_layout_expert_item, null);
			holder.title = convertView.findViewById(R.id.rl_expert_title);
			holder.avater = (ImageView) convertView.findViewById(R.id.img_avater);
			holder.vip = (ImageView) convertView.findViewById(R.id.img_vip);
			holder.name = (TextView) convertView.findViewById(R.id.text_expert_item_uname);
			holder.courseNum = (TextView) convertView.findViewById(R.id.text_expert_item_course_num);
			holder.opusNum = (TextView) convertView.findViewById(R.id.text_expert_item_opus_num);
			holder.attention = (Button) convertView.findViewById(R.id.btn_expert_item_attention);
			
			holder.course = new ImageView[COURSE_SIZE];
			holder.course[0] = (ImageView) convertView.findViewById(R.id.img_expert_item_left);
			holder.course[1] = (ImageView) convertView.findViewById(R.id.img_expert_item_center);
			holder.course[2] = (ImageView) convertView.findViewById(R.id.img_expert_item_right);
			
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_expert_item);
			
			LinearLayout imgParent = (LinearLayout) convertView.findViewById(R.id.ll_expert_item_img_parent);
			// The thumbnail row keeps the full width, and its height is set to imgWidth, one third
			// of the screen width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgWidth);
			imgParent.setLayoutParams(params);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The follow button is held as a TextView so that showProgress and the click callback
		// below can share the same final references.
		final TextView text = holder.attention;
		final ProgressBar progressBar = holder.progressBar;
		// The progress state lives on the bean, not on the view. A recycled row, or a rebind after
		// notifyDataSetChanged, therefore shows the spinner only for the entry whose request is
		// still pending.
		if(data.isShowingProgress()){//正在执行关注动作
			showProgress(text, progressBar, true);
		}else{//没有执行任何动作
			showProgress(text, progressBar,false);
		}
		
		holder.name.setText(data.getNick_name());
		holder.courseNum.setText(String.format(context.getString(R.string.sgk_course_num), data.getCourse_count()));
		holder.opusNum.setText(String.format(context.getString(R.string.sgk_opus_num), data.getOpus_count()));
		initAttention(context,holder.attention,data.getGuan_status());
		
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ActivityUserHome.class);
				// Reads the entry by the captured position at click time, so it uses whatever
				// dataList holds at that index then.
				intent.putExtra("user_id", dataList.get(position).getUser_id());
				ActivityHandover.startActivity((Activity)context, intent);
			}
		});
		
		//关注
		holder.attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The spinner is shown at once on this view and also recorded on the bean, so a
				// row rebound before the result arrives still shows progress.
				showProgress(text, progressBar, true);
				data.setShowingProgress(true);
				
				Common.onAttention(context, data.getUser_id(), new Common.onAttentionSimpleListener() {
					@Override
					public void onAttentionResult(int result) {
						data.setShowingProgress(false);
						//改变状态
						switch (result) {
						case 0://未关注
						case 1://已关注
						case 2://相互关注
							// Only results 0, 1 and 2 are stored. Any other result leaves
							// guan_status unchanged while the flag is still cleared, so the row
							// returns to its previous button.
							data.setGuan_status(result);
							break;
						}
						// The rebind hides the spinner through showProgress and restyles the
						// button from the stored status through initAttention.
						AdapterFrgExpert.this.notifyDataSetChanged();
					}
				});
			}
		});
		
		List<BeanExpertListItem> list = data.getList();
		// Each expert's list is expected to hold at most COURSE_SIZE items, since holder.course
		// has exactly that many slots.
		for (int i = 0;i<list.size();i++) { 
			final BeanExpertListItem item = list.get(i);
			//显示图片
			ImageLoadUtil.displayImageDef(context, item.getHost_pic(), holder.course[i]);
			holder.course[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ActivityCourseDetail.class);
					intent.putExtra("course_id", item.getHand_id());
					ActivityHandover.startActivity((Activity)context, intent);
				}
			});
		}
		
		// Empties the slots past the end of the list so that a recycled row keeps neither an
		// earlier expert's images nor its click targets. For example, with one course, slots 1 and
		// 2 are cleared.
		for (int i = list.size(); i < COURSE_SIZE; i++) {
			holder.course[i].setImageDrawable(null);
			holder.course[i].setOnClickListener(null);
		}
		
		//头像
		ImageLoadUtil.displayAvatar(context, data.getAvatar(), holder.avater);
		
		if(data.isDaren()){//是否为名人
			holder.vip.setVisibility(View.VISIBLE);
		}else{
			holder.vip.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Status 0 gets the red follow style, and 1 and 2 share the gray followed style. Any other
	 * value changes nothing, so the button keeps whatever look it had.
	 */
	void initAttention(Context c,TextView attention,int status){
		switch (status) {
		case 0://未关注
			attention.setTextColor(c.getResources().getColor(R.color.sgk_red_common_bg));
			attention.setText(R.string.sgk_add_attention);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
			break;
		case 1://已关注
		case 2://相互关注
			attention.setTextColor(c.getResources().getColor(R.color.sgk_gray_text));
			attention.setText(R.string.sgk_attentioned);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
			break;
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the space of both views, so the button and the spinner swap
	 * places without the row shifting.
	 */
	void showProgress(View Button,ProgressBar progressBar,boolean show){
		if(show){
			Button.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}else{
			Button.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Stored as the row's tag, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		View title;
		ImageView avater;
		ImageView vip;
		TextView name;
		TextView courseNum;
		TextView opusNum;
		Button attention;
		
		ImageView[] course;
		
		ProgressBar progressBar;
	}
	
	public interface Action{
		public void onAttention();
	}
}
