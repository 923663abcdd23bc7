/*
 * Shows a pop-up list of course categories loaded through CourseDao and reports the one the user
 * taps. Each constructor inflates the layout, sizes the RecyclerView to two thirds of the screen
 * height, attaches CourseCateAdapter and starts an asynchronous load; the window settings match
 * the fixed-list version. When loading finishes, the list gains a leading all-categories entry
 * and, unless hidden, a trailing catch-all entry. select_pos is then set to the row matching the
 * requested id, and the adapter is refreshed. The adapter reads catesList and select_pos from the
 * outer instance, and a row tap moves select_pos and calls back with that row's id and name.
 */
package com.seltaro.crafter4Android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.CoursePopItemCallBack;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CourseCatePopWindowNew extends PopupWindow implements OnClickListener{

	private Context mContext;
	private CoursePopItemCallBack mCallBack;
	/**
	 * Holds the requested category id, matched by string equality once data arrives; a null or
	 * empty value leaves row 0 selected.
	 */
	private String select_cateid;
	private View popView;
	private CourseCateAdapter mAdapter;
	private CourseDao courseDao;
	/**
	 * Filled only in the load callback and null until then, which getItemCount reports as zero
	 * rows.
	 */
	private List<CourseCate> catesList;
	
	public HashMap<Integer, String> cate_ids=new HashMap<Integer, String>();
	public HashMap<String, Integer> cate_icons=new HashMap<String, Integer>();
	public HashMap<String, Integer> cate_names=new HashMap<String, Integer>();
	/**
	 * Adapter position of the highlighted row; it defaults to 0, which after a non-empty load is
	 * the prepended all-categories entry.
	 */
	private int select_pos = 0;
	
	/**
	 * When true, the trailing "-1" entry is dropped; the three-argument constructor never sets it,
	 * so it stays false there.
	 */
	private boolean hideLastPosition;
	
	public CourseCatePopWindowNew(Context context,String cateid,CoursePopItemCallBack callBack) {
		super();
		
		this.mContext=context;
		this.mCallBack=callBack;
		this.select_cateid=cateid;
				
		LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView=inflater.inflate(R.layout.sgk_course_option_cate_new, null);
		
		final RecyclerView rv_course_option_cate=(RecyclerView) popView.findViewById(R.id.rv_course_option_cate);
		ViewGroup.LayoutParams ll=rv_course_option_cate.getLayoutParams();
		// Fixes the list height at two thirds of the screen; for a screen height of 1920, the
		// integer math gives 1920*2/3 = 1280.
		ll.height=DeviceUtil.getScrrenHeight(mContext)*2/3;
		
		mAdapter=new CourseCateAdapter(mContext);
		rv_course_option_cate.setLayoutManager(new LinearLayoutManager(context));
		rv_course_option_cate.setAdapter(mAdapter);
		
		// Starts the load before the window is shown; the adapter is already attached, so the
		// completion step can refresh it.
		initCourseCateResourse();
		
		RelativeLayout rl_sgk_course_cate_close=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_close);
		rl_sgk_course_cate_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// 设置弹出窗体的View
		this.setContentView(popView);
		// 设置弹出窗体的宽
		this.setWidth(DeviceUtil.getScrrenWidth(mContext));
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		// 设置弹出窗体可点击
		this.setTouchable(true);
		this.setFocusable(true);
		
		this.setOutsideTouchable(true);
		
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable( 0x22000000));
		
		this.setAnimationStyle(R.style.sgk_sqg_option_pop);
		
		this.update();
		
		this.popView.setFocusableInTouchMode(true);
	}
	
	
	
	/**
	 * Same setup as the three-argument constructor, plus the flag that drops the trailing
	 * catch-all entry.
	 */
	public CourseCatePopWindowNew(Context context,String cateid,boolean hideLastPosition,CoursePopItemCallBack callBack) {
		super();
		
		this.mContext=context;
		this.mCallBack=callBack;
		this.select_cateid=cateid;
		// Assigned before the load starts, so the completion step reads the caller's value.
		this.hideLastPosition=hideLastPosition;
				
		LayoutInflater inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView=inflater.inflate(R.layout.sgk_course_option_cate_new, null);
		
		final RecyclerView rv_course_option_cate=(RecyclerView) popView.findViewById(R.id.rv_course_option_cate);
		ViewGroup.LayoutParams ll=rv_course_option_cate.getLayoutParams();
		ll.height=DeviceUtil.getScrrenHeight(mContext)*2/3;
		
		mAdapter=new CourseCateAdapter(mContext);
		rv_course_option_cate.setLayoutManager(new LinearLayoutManager(context));
		rv_course_option_cate.setAdapter(mAdapter);
		
		initCourseCateResourse();
		
		RelativeLayout rl_sgk_course_cate_close=(RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_close);
		rl_sgk_course_cate_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// 设置弹出窗体的View
		this.setContentView(popView);
		// 设置弹出窗体的宽
		this.setWidth(DeviceUtil.getScrrenWidth(mContext));
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		// 设置弹出窗体可点击
		this.setTouchable(true);
		this.setFocusable(true);
		
		this.setOutsideTouchable(true);
		
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable( 0x22000000));
		
		this.setAnimationStyle(R.style.sgk_sqg_option_pop);
		
		this.update();
		
		this.popView.setFocusableInTouchMode(true);
	}
	
	public void initCateState(String cateid){
		
		Iterator<String> catekeys=cate_icons.keySet().iterator();
		while(catekeys.hasNext()){
			String cate=catekeys.next();
			Integer tv_icon=cate_icons.get(cate);
			Integer tv_name=cate_names.get(cate);
			
			if(cate.equals(cateid)){
				popView.findViewById(tv_icon).setEnabled(true);
				popView.findViewById(tv_name).setEnabled(true);
			}else{
				popView.findViewById(tv_icon).setEnabled(false);
				popView.findViewById(tv_name).setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(cate_ids.containsKey(v.getId())){		
			String cateId=cate_ids.get(v.getId());
			
			initCateState(cateId);
			
			String cate_name=((TextView)popView.findViewById(cate_names.get(cateId))).getText().toString();
			mCallBack.clickItem(cateId,cate_name);
		}
	}
	
	private void initCourseCateResourse(){
		// The DAO is fetched lazily and kept in the field, so a later call reuses it.
		if(courseDao==null){
			courseDao=CourseDao.getInstance(mContext);
		}
		
		// The context is cast to Activity, so both constructors need an Activity context; any
		// other Context throws ClassCastException here.
		AsyncTaskUtil.asyncTask((Activity)mContext,new MyAsyncTask<Object>() {
            
			@Override
			public Object doInBackground() {
				// The load step handed to AsyncTaskUtil; it returns the DAO's category list
				// unchanged.
				return courseDao.findCourseCategory();
			}

			@Override
			public void onCompleted(Object param) {
				
				// The result is cast to ArrayList, so the DAO must return that type or null.
				catesList = (ArrayList<CourseCate>)param;
				// Extra entries are added only to a non-empty list, so an empty or null result
				// shows no rows at all.
				if(catesList!=null&&catesList.size()>0){
					CourseCate courseCateAll=new CourseCate();
					courseCateAll.setCate_id("allcate");
					courseCateAll.setCate_name("全部分类");
					courseCateAll.setCate_ico("drawable://2130838798");
					CourseCate courseCateMore=new CourseCate();
					courseCateMore.setCate_id("-1");
					courseCateMore.setCate_name("更多分类");
					courseCateMore.setCate_ico("drawable://2130838822");
					
					// Inserting at index 0 shifts every loaded category down by one; with three
					// loaded categories the list becomes the all entry, the three, then "-1", five
					// rows in total.
					catesList.add(0, courseCateAll);
					catesList.add(courseCateMore);
					// The catch-all entry is appended and then removed by identity, leaving only
					// the prepended entry.
					if(hideLastPosition){
						catesList.remove(courseCateMore);
					}
				}
				
				// A linear search for the first row whose id equals the requested one; with no
				// match, select_pos keeps its previous value, which is 0 on the first load.
				for (int i = 0; catesList != null && i < catesList.size(); i++) {
					if(!TextUtils.isEmpty(select_cateid)&&select_cateid.equals(catesList.get(i).getCate_id())){
						select_pos=i;
						break;
					}
				}
				// A full refresh is needed because both the row count and select_pos may have
				// changed.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * A non-static inner adapter, so rows can read catesList, select_pos and mCallBack directly.
	 */
	class CourseCateAdapter extends RecyclerView.Adapter<CourseCateAdapter.ViewHolder> {
		
		Context context;
		
		public CourseCateAdapter(Context ctx) {
			context=ctx;
		}

		@Override
		public int getItemCount() {
			return catesList==null?0:catesList.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without a parent, so the inflater does not apply layout params from the
			// item XML root.
			View view = View.inflate(context, R.layout.sgk_course_option_cate_new_item, null);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			
			// position is captured as final for the listener, so it is the position at bind time.
			final CourseCate cate= catesList.get(position);
			
			holder.tv_sgk_course_cate_name.setText(cate.getCate_name());
			
			ImageLoadUtil.displayImage(context,cate.getCate_ico(), holder.iv_sgk_course_cate_icon,
					ImageLoadUtil.getViewOption(R.drawable.sgk_icon_courseclassify_defaul));
			
			// Only the name view's enabled state marks the selection; the icon is left unchanged.
			if(select_pos==position){
				holder.tv_sgk_course_cate_name.setEnabled(true);
			}else{
				holder.tv_sgk_course_cate_name.setEnabled(false);
			}
			
			holder.rl_sgk_course_cate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap with no callback does nothing, not even moving the highlight.
					if(mCallBack!=null){
						int tempPos=select_pos;
						select_pos=position;
						// Both the old and the new rows are rebound so that only one shows as
						// selected; tapping the row already selected rebinds it twice with no
						// visible change. The window is not dismissed here.
						notifyItemChanged(tempPos);
						notifyItemChanged(select_pos);
						mCallBack.clickItem(cate.getCate_id(),cate.getCate_name());
					}
					
				}
			});
		}

		/**
		 * Looks up the row container, name and icon views once per holder, so binding avoids
		 * repeated findViewById calls.
		 */
		class ViewHolder extends RecyclerView.ViewHolder{
			
			public ViewHolder(View itemView) {
				super(itemView);
				rl_sgk_course_cate=(RelativeLayout) itemView.findViewById(R.id.rl_sgk_course_cate);
				tv_sgk_course_cate_name=(TextView) itemView.findViewById(R.id.tv_sgk_course_cate_name);
				iv_sgk_course_cate_icon=(ImageView) itemView.findViewById(R.id.iv_sgk_course_cate_icon);
			}
			
			RelativeLayout rl_sgk_course_cate;
			ImageView iv_sgk_course_cate_icon=null;
			TextView tv_sgk_course_cate_name=null;
		}

	}

}
