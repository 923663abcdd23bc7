/*
 * Builds one flat list of search results in three sections: users, courses and circles. Each
 * section opens with a pinned header row for PinnedSectionListView. getCount works out the section
 * sizes and stores the header positions in COURSE_PINNED and ZONE_PINNED, which getItem, getView
 * and getPinnedView then read; so getCount must run after each data change, before any rows are
 * asked for. A section with LIST_MAX_SIZE or more results shows that many rows plus a last row
 * that opens the full result screen for the current keyword. Every getView call inflates a fresh
 * row rather than reusing convertView.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivitySearchMoreCircle;
import com.seltaro.crafter4Android.activity.ActivitySearchMoreCourse;
import com.seltaro.crafter4Android.activity.ActivitySearchMoreUser;
import com.seltaro.crafter4Android.bean.receive.BeanSearchCourse;
import com.seltaro.crafter4Android.bean.receive.BeanSearchResult;
import com.seltaro.crafter4Android.bean.receive.BeanSearchUser;
import com.seltaro.crafter4Android.bean.receive.BeanSearchZone;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.widgets.PinnedSectionListView;

import java.util.List;

public class AdapterActSearch extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	/**
	 * Most results shown per section. At this size or above, a section gets one extra "more" row.
	 */
	final int LIST_MAX_SIZE=3;
	private Context context = null;
	
	/**
	 * View types returned by getItem and getItemViewType. PINNED marks header rows and NORMAL
	 * marks all other rows.
	 */
	public final int NORMAL=0;
	public final int PINNED=1;
	
	
	private List<BeanSearchUser> userList=null;
	private List<BeanSearchCourse> courseList=null;
	private List<BeanSearchZone> zoneList=null;
	
	
	/**
	 * Flat positions of the three headers. USER_PINNED stays 0, and getCount overwrites the other
	 * two.
	 */
	private int USER_PINNED=0;
	private int COURSE_PINNED=1;
	private int ZONE_PINNED=2;
	
	public AdapterActSearch(Context context,BeanSearchResult data) {
		this.context = context;
		if(data!=null){
			userList=data.getUser_data();
			courseList=data.getCourse_data();
			zoneList=data.getCircle_data();
		}
		// Highlight color for matched keyword text, read once here.
		color=context.getResources().getColor(R.color.sgk_red_common_bg);
	}

	/**
	 * When data is null the previous lists stay, but the keyword is still replaced and the list
	 * redraws. The old results are then highlighted with the new keyword.
	 */
	public void onUpdate(BeanSearchResult data,String keyword){
		if(data!=null){
			userList=data.getUser_data();
			courseList=data.getCourse_data();
			zoneList=data.getCircle_data();
		}
		currentKeyword=keyword;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		int user=getUserSize();
		int course=getCourseSize();
		int zone=getZoneSize();
		int total=0;
		// With no results at all the list is empty and no header shows. Otherwise all three
		// headers show, even for an empty section. Example: 5 users, 2 courses and no circles give
		// user=4, course=2 and zone=0, so COURSE_PINNED=5, ZONE_PINNED=8 and total=9.
		if(user+course+zone<1){
			total=0;
		}else{
			COURSE_PINNED=user+1;
			ZONE_PINNED=user+course+2;
			total=user+course+zone+3;
		}
		
		
		return total;
	}
	
	private int getUserSize(){
		// Row count for one section. Null gives 0, and a list shorter than LIST_MAX_SIZE gives its
		// size. LIST_MAX_SIZE or more gives LIST_MAX_SIZE+1: 3 results and 50 results both give 4
		// rows, the last of which is the "more" row.
		return userList==null?0:userList.size()>=LIST_MAX_SIZE?LIST_MAX_SIZE+1:userList.size();
	}
	
	private int getCourseSize(){
		return courseList==null?0:courseList.size()>=LIST_MAX_SIZE?LIST_MAX_SIZE+1:courseList.size();
	}
	
	private int getZoneSize(){
		return zoneList==null?0:zoneList.size()>=LIST_MAX_SIZE?LIST_MAX_SIZE+1:zoneList.size();
	}

	/**
	 * The returned Integer is a view type, not a data item; getItemViewType unboxes it.
	 */
	@Override
	public Object getItem(int position) {
		/*
		 * 根据位置判断返回的数据是否是pinned头
		 */
		if (position == 0|| position == COURSE_PINNED|| position == ZONE_PINNED) {
			return PINNED;
		}
		return NORMAL;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		// Maps a flat position to an index within its section. With COURSE_PINNED=5 and
		// ZONE_PINNED=8, position 3 becomes user index 2, and position 7 becomes course index
		// 7-5-1=1.
		if(position==0){
			view=getPinnedView(position);
		}else if(position<COURSE_PINNED){
			position=position-1;
			view=getUserView(position);
		}else if(position==COURSE_PINNED){
			view=getPinnedView(position);
		}else if(position<ZONE_PINNED){
			position=position-COURSE_PINNED;
			--position;
			view=getCourseView(position);
		}else if(position==ZONE_PINNED){
			view=getPinnedView(position);
		}else{
			// Example: with ZONE_PINNED=8, position 10 becomes zone index 10-8-1=1.
			position=position-ZONE_PINNED;
			--position;
			view=getZoneView(position);
		}
		return view;
	}

	
	private View getZoneView(int position){
		View view=null;
		// showMore tests the real list size, while getZoneSize caps it. With 3 or more circles,
		// indices 0 to 2 show circles and index 3, the last row, is the "more" row.
		boolean showMore=zoneList.size()>=LIST_MAX_SIZE;
		view=showMore?position==getZoneSize()-1?getMoreView(position,Parameters.Search.TYPE_ZONE):getZoneNormalView(position):getZoneNormalView(position);
		return view;
	}

	private View getZoneNormalView(int position){
		View view=LayoutInflater.from(context).inflate(R.layout.sgk_layout_search_zone, null);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getDimension(R.dimen.sgk_search_layout_zone_height)));
		TextView name=(TextView)view.findViewById(R.id.text_search_zone_user);
		TextView content=(TextView)view.findViewById(R.id.text_search_zone_content);
		TextView date=(TextView)view.findViewById(R.id.text_search_zone_date);
		ImageView pic=(ImageView)view.findViewById(R.id.img_searh_zone_pic);
		final BeanSearchZone bean=zoneList.get(position);
		name.setText(bean.getUser_name());
		// The ellipsis depends on where the keyword sits. A 20-character subject gives len=10. A
		// keyword found at index 4, or not found (-1), truncates the end; one found at index 14
		// truncates the middle.
		int len=bean.getSubject().length();
		len=len/2;
		int index=bean.getSubject().indexOf(currentKeyword);
		if(index<=len){
			content.setEllipsize(TextUtils.TruncateAt.END);
		}else{
			content.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		}
		// SGKTextUtil.getSpannableString receives the subject, the keyword and the highlight color
		// to mark the keyword.
		content.setText(SGKTextUtil.getSpannableString(bean.getSubject(), currentKeyword, color));
		date.setText(bean.getAdd_time());
		// Rows without a picture hide the image with GONE, so it takes no space.
		if(TextUtils.isEmpty(bean.getPic())){
			pic.setVisibility(View.GONE);
		}else{
			pic.setVisibility(View.VISIBLE);
			ImageLoadUtil.displayImageDef(context, bean.getPic(), pic);
		}
		// The id is captured for the listener, so a click opens the detail screen for this row's
		// circle. The cast requires context to be an Activity.
		final String id=bean.getCircle_id();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoToOtherActivity.gotoSgqDetail((Activity)context, id);
			}
		});
		return view;
	}
	
	private View getCourseNormalView(int position){
		View view=LayoutInflater.from(context).inflate(R.layout.sgk_layout_search_course, null);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getDimension(R.dimen.sgk_search_layout_course_height)));
		
		ImageView pic=(ImageView)view.findViewById(R.id.img_search_pic);
		TextView title=(TextView)view.findViewById(R.id.text_search_course_title);
		TextView name=(TextView)view.findViewById(R.id.text_search_username);
		TextView date=(TextView)view.findViewById(R.id.text_search_date);
		
		final BeanSearchCourse bean=courseList.get(position);
		ImageLoadUtil.displayImageDef(context, bean.getHost_pic(), pic);
		title.setText(SGKTextUtil.getSpannableString(bean.getSubject(), currentKeyword, color));
		name.setText("by "+bean.getUser_name());
		date.setText(bean.getAdd_time());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=bean.getHand_id();
				GoToOtherActivity.go2CourseDetail((Activity)context, id);
			}
		});
		return view;
	}
	private View getCourseView(int position){
		View view=null;
		// The same capping as getZoneView applies: with 3 or more courses, course index 3 is the
		// "more" row.
		boolean showMore=courseList.size()>=LIST_MAX_SIZE;
		
		view=showMore?position==getCourseSize()-1?getMoreView(position,Parameters.Search.TYPE_COURSE):getCourseNormalView(position):getCourseNormalView(position);
		return view;
	}
	
	/**
	 * type selects the target screen: one of Parameters.Search's TYPE_USER, TYPE_COURSE and
	 * TYPE_ZONE. The current keyword is passed as the "keyword" extra.
	 */
	private View getMoreView(int position,final int type){
		View view=LayoutInflater.from(context).inflate(R.layout.sgk_layout_search_more, null);
		// The "more" row uses the header height.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getDimension(R.dimen.sgk_search_layout_pinned_height)));
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				switch (type) {
				case Parameters.Search.TYPE_USER:
					intent.setClass(context, ActivitySearchMoreUser.class);
					break;
				case Parameters.Search.TYPE_COURSE:
					intent.setClass(context, ActivitySearchMoreCourse.class);
					break;
				case Parameters.Search.TYPE_ZONE:
					intent.setClass(context, ActivitySearchMoreCircle.class);
					break;
				}
				// currentKeyword is read when the click happens, so an onUpdate that runs in
				// between changes what the opened screen receives.
				intent.putExtra("keyword", currentKeyword);
				ActivityHandover.startActivity((Activity)context, intent);
			}
		};
		view.setOnClickListener(listener);
		return view;
	}
	
	private View getUserView(int position){
		View view=null;
		boolean showMore=userList.size()>=LIST_MAX_SIZE;
		view=showMore?position==getUserSize()-1?getMoreView(position,Parameters.Search.TYPE_USER):getUserNormalView(position):getUserNormalView(position);
		return view;
	}
	
	private View getUserNormalView(final int position){
		View view=LayoutInflater.from(context).inflate(R.layout.sgk_layout_search_user, null);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getDimension(R.dimen.sgk_search_layout_user_height)));
		
		final TextView attention=(TextView)view.findViewById(R.id.text_search_attention);
		TextView username=(TextView)view.findViewById(R.id.text_search_username);
		ImageView avater=(ImageView)view.findViewById(R.id.img_avater);
		ImageView vip=(ImageView)view.findViewById(R.id.img_vip);
		final ProgressBar bar=(ProgressBar)view.findViewById(R.id.progress_search_attention);
		
		final BeanSearchUser user=userList.get(position);
		// SGKTextUtil.parse turns the bean's status text into a number. initAttention styles 0 as
		// not followed and 1 or 2 as followed.
		initAttention(attention,SGKTextUtil.parse(user.getStatus()));
		
		username.setText(SGKTextUtil.getSpannableString(user.getUname(), currentKeyword, color));
		ImageLoadUtil.displayAvatar(context, user.getAvatar(), avater);
		
		String daren=user.getDaren();
		if("1".equals(daren)){
			vip.setVisibility(View.VISIBLE);
		}else{
			vip.setVisibility(View.GONE);
		}
		
		// The pending flag lives on the bean. A row rebuilt while a follow request is still
		// running therefore shows the spinner instead of the button.
		if(user.isShowProgress()){
			bar.setVisibility(View.VISIBLE);
			attention.setVisibility(View.INVISIBLE);
		}else{
			bar.setVisibility(View.INVISIBLE);
			attention.setVisibility(View.VISIBLE);
		}
		
		attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the request, so rows built in the meantime show progress.
				// The callback clears it.
				user.setShowProgress(true);
				bar.setVisibility(View.VISIBLE);
				attention.setVisibility(View.INVISIBLE);
				Common.onAttention(context, user.getUid(), new Common.onAttentionSimpleListener() {
					@Override
					public void onAttentionResult(int code) {
						user.setShowProgress(false);
						// Only codes 0, 1 and 2 are stored as the new status. Any other code
						// leaves the bean's old status, and the initAttention call below then
						// leaves the button's style as it is.
						if(code==0||code==1||code==2){
							user.setStatus(String.valueOf(code));
						}
						bar.setVisibility(View.INVISIBLE);
						attention.setVisibility(View.VISIBLE);
						initAttention(attention,code);
					}
				});
			}
		});
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=user.getUid();
				GoToOtherActivity.goToUserHome((Activity)context, id);
			}
		});
		
		return view;
	}
	
	/**
	 * A status other than 0, 1 or 2 matches no case, so the button keeps whatever text, color and
	 * background it already has.
	 */
	private void initAttention(TextView attention,int status){
		switch (status) {
		case 1:
		case 2:
			attention.setTextColor(context.getResources().getColor(R.color.sgk_gray_text));
			attention.setText(R.string.sgk_attentioned);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg_gray);
			break;
		case 0:
			attention.setTextColor(context.getResources().getColor(R.color.sgk_red_common_bg));
			attention.setText(R.string.sgk_add_attention);
			attention.setBackgroundResource(R.drawable.sgk_shape_attention_bg);
			break;
		}
	}
	
	
	private View getPinnedView(int position){
		View view=LayoutInflater.from(context).inflate(R.layout.sgk_layout_search_pinned, null);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getDimension(R.dimen.sgk_search_layout_pinned_height)));
		
		TextView text=(TextView)view.findViewById(R.id.text_search_pinned_title);
		// Headers are told apart by position alone, so the position passed in must be the flat
		// list position, not an index within a section.
		if(position==USER_PINNED){
			text.setText(context.getString(R.string.sgk_search_users));
		}else if(position==COURSE_PINNED){
			text.setText(context.getString(R.string.sgk_search_courses));
		}else if(position==ZONE_PINNED){
			text.setText(context.getString(R.string.sgk_search_zone));
		}
		
		return view;
	}
	
	private int getDimension(int rsd){
		// getDimension returns pixels as a float, and the cast drops the fraction.
		return (int)context.getResources().getDimension(rsd);
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only rows that getItem types as PINNED, the three headers, count as pinned.
		return viewType == PINNED;
	}

	@Override
	public int getViewTypeCount() {
		// The two types are NORMAL and PINNED, matching the values getItem returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (Integer)getItem(position);
	}

	public int getPositionType(int position){
		// Returns -1 for any header position and the flat position unchanged for any other row.
		if(position==ZONE_PINNED||position==COURSE_PINNED||position==USER_PINNED){
			return -1;
		}else{
			return position;
		}
		
	}
	
	/**
	 * Keyword to highlight and pass on. It stays null until onUpdate sets it, and color is filled
	 * by the constructor.
	 */
	String currentKeyword;
	int color=0;
}
