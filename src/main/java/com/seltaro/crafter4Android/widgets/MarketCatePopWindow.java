/*
 * Shows a full-width dropdown of market categories in a RecyclerView and reports the chosen one
 * through MarketCatePopItemCallBack. Course categories are read from CourseDao on a background
 * task. Product categories come from a SharedPreferences cache, or from an HTTP request whose
 * successful response is then cached. Every load ends in resetData, which rebuilds catesList with
 * a leading "全部" entry, works out select_pos from select_cateid and refreshes MarketTabAdapter.
 * The adapter and the popup share catesList, select_pos and isSecondCate, so a change to any of
 * them needs a notify call before the rows repaint.
 */
package com.seltaro.crafter4Android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.interfaces.MarketCatePopItemCallBack;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.make.bean.CourseMakeResourse;
import com.seltaro.crafter4Android.make.dao.CourseDao;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/*
 * 市场顶部栏目弹出
 */
public class MarketCatePopWindow extends PopupWindow {

	private CourseDao courseDao;
	/**
	 * Shared by resetData and the adapter; after any reset, index 0 holds the "全部" entry with id
	 * "0".
	 */
	private List<CourseCate> catesList = new ArrayList<CourseCate>();
	private Context mContext = null;
	
	private RecyclerView rv_course_option_cate;
	
	private View popView = null;
	private MarketCatePopItemCallBack mCallBack = null;
	private boolean isProduct;//是否是商品
	private boolean isSecondCate = false;//是否是二级分类
	/**
	 * Index into catesList of the highlighted row; onBindViewHolder enables only this row's name,
	 * and resetData reads it to report the selected product category.
	 */
	private int select_pos = 0;
	/**
	 * Id that resetData matches against catesList; reInitData and resetSecondCates set it to "0"
	 * so the leading "全部" entry becomes the selection.
	 */
	private String select_cateid;
	
	
	public HashMap<Integer, String> cate_ids = new HashMap<Integer, String>();//控件------课程分类
	public HashMap<String, Integer> cate_icons = new HashMap<String, Integer>();//控件------课程分类ico
	public HashMap<String, Integer> cate_names = new HashMap<String, Integer>();//控件------课程分类名字
	private MarketTabAdapter mAdapter;
	
	public MarketCatePopWindow(Context context,String selectCateId,boolean isProduct,boolean isSecondCate,List<CourseCate> secondCates,MarketCatePopItemCallBack marketCatePopItemCallBack) {
		super();
		mContext = context;
		this.isProduct = isProduct;
		this.isSecondCate = isSecondCate;
		// Set before initViews because a cached product list makes resetData call
		// mCallBack.resetSecondCate while the constructor is still running.
		mCallBack = marketCatePopItemCallBack;
		select_cateid = selectCateId;

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		popView = mInflater.inflate(R.layout.sgk_course_option_cate_new, null, false);
		
		//列表
		initViews(secondCates);
		
		//关闭
		RelativeLayout rl_sgk_course_cate_close = (RelativeLayout) popView.findViewById(R.id.rl_sgk_course_cate_close);
		rl_sgk_course_cate_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		this.setContentView(popView);
		this.setWidth(DeviceUtil.getScrrenWidth(mContext));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable, outside-touchable and having a background drawable lets a touch outside
		// the window dismiss it.
		this.setTouchable(true);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x22000000));
		this.setAnimationStyle(R.style.sgk_sqg_option_pop);
		update();
		popView.setFocusableInTouchMode(true);
	}
	
	
	/**
	 * 重新初始化数据（课程和商品切换）
	 * @param isProduct 
	 */
	public void reInitData(boolean isProduct){
		// Switching type moves the selection back to "全部"; the course branch installs a fresh
		// 2-column grid, while the product branch keeps the current layout manager.
		this.isProduct = isProduct;
		this.select_cateid = "0";
		
		if(isProduct){//变成商品
			if(SharedPreferencesUtil.getProductCate(mContext)!=null){//本地有
				resetData(SharedPreferencesUtil.getProductCate(mContext));
			}else{
				getProductCates();
			}
		}else{//变成课程
			rv_course_option_cate.setLayoutManager(new GridLayoutManager(mContext, 2));
			rv_course_option_cate.setAdapter(mAdapter);
			initCourseCateResourse();
		}
	}

	private void initViews(List<CourseCate> secondCates) {
		rv_course_option_cate = (RecyclerView) popView.findViewById(R.id.rv_course_option_cate);
		ViewGroup.LayoutParams ll = rv_course_option_cate.getLayoutParams();
		// Multiplying before dividing keeps the integer result, e.g. a 1920 px screen gives
		// 1920*3/5 = 1152 px, where 3/5 alone would truncate to 0.
		ll.height = DeviceUtil.getScrrenHeight(mContext)*3/5;
		
		// Created before any load so that resetData, which may run synchronously below, finds an
		// adapter to notify.
		mAdapter = new MarketTabAdapter(mContext);
		
		if(isProduct){//商品
			// Second-level product categories are supplied by the caller and shown in one column,
			// with no loading step.
			if(isSecondCate){//二级分类
				rv_course_option_cate.setLayoutManager(new LinearLayoutManager(mContext));
				rv_course_option_cate.setAdapter(mAdapter);
				
				this.resetData(secondCates);
			}else{
				rv_course_option_cate.setLayoutManager(new GridLayoutManager(mContext, 2));
				rv_course_option_cate.setAdapter(mAdapter);
				// Cache first: the HTTP request only runs when nothing was saved by an earlier
				// successful getProductCates.
				if(SharedPreferencesUtil.getProductCate(mContext)!=null){//本地有
					resetData(SharedPreferencesUtil.getProductCate(mContext));
				}else{
					getProductCates();
				}
			}
			
		}else{//课程
			rv_course_option_cate.setLayoutManager(new GridLayoutManager(mContext, 2));
			rv_course_option_cate.setAdapter(mAdapter);
			initCourseCateResourse();
		}
	}

	/**
	 * 更新标签
	 * @param select_cateid
	 */
	public void popUpdate(String select_cateid) {
		// The parameter shadows the field, so the stored select_cateid is not changed; if no entry
		// matches, select_pos keeps its old value but the list is still redrawn.
		for (int i = 0; i < catesList.size(); i++) {
			if (!TextUtils.isEmpty(select_cateid) && select_cateid.equals(catesList.get(i).getCate_id())) {
				select_pos = i;
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * 更新二级分类
	 */
	public void resetSecondCates(List<CourseCate> list) {
		// Resetting to "0" selects the leading "全部" entry of the new list.
		this.select_cateid = "0";
		resetData(list);
	}

	/**
	 * 获取商品分类
	 */
	private void getProductCates() {
		AsyncHttpUtil.doGet(mContext, SgkRequestAPI.SGK_MARKET_PRODUCT_CATE_LIST, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				CourseMakeResourse cmr = JsonParseUtil.parseBean(responseString, CourseMakeResourse.class);
				// A response that does not parse leaves the list as it was; a status other than 1
				// shows the server's info text instead.
				if(cmr!=null){
					if(cmr.getStatus()==1){
						resetData(cmr.getData());
						
						// The raw response is saved so later constructions and reInitData read it
						// from SharedPreferences instead of the network.
						SharedPreferencesUtil.saveProductCate(mContext, responseString);
					}else{
						ToastUtil.show(mContext, cmr.getInfo());
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On network failure the list shrinks to the single "全部" entry.
				resetData(null);
			}
		});
	}

	/**
	 * 获取课程分类
	 */
	private void initCourseCateResourse() {
		// The DAO is fetched lazily and reused on later course reloads.
		if(courseDao==null){
			courseDao = CourseDao.getInstance(mContext);
		}
		// mContext is cast to Activity, so the popup must be built with an Activity context; the
		// query runs in doInBackground and its result is handed to onCompleted.
		AsyncTaskUtil.asyncTask((Activity)mContext, new MyAsyncTask<Object>() {

			@Override
			public Object doInBackground() {
				return courseDao.findCourseCategory();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onCompleted(Object param) {
				resetData((ArrayList<CourseCate>)param);
			}

		});
	}
	
	/**
	 * 重新刷新数据
	 * @param list
	 */
	private void resetData(List<CourseCate> list){//全部 在第一
		// A list of three categories yields four rows, with "全部" at index 0 and the given items
		// after it in order.
		catesList.clear();
		CourseCate cc = new CourseCate();
		cc.setCate_id("0");
		cc.setCate_name("全部");
		cc.setCate_ico("drawable://2130838798");
		catesList.add(cc);
		
		if(list!=null){
			catesList.addAll(list);
		}
		
		// Picks the first row whose id equals select_cateid; with no match, select_pos keeps its
		// previous value.
		for (int i = 0; i < catesList.size(); i++) {
			if (!TextUtils.isEmpty(select_cateid) && select_cateid.equals(catesList.get(i).getCate_id())) {
				select_pos = i;
				break;
			}
		}
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
		
		// Each product reload, including the failure case, reports the selected entry and its
		// sub-categories to the callback.
		if(isProduct){//商品
			CourseCate cc_temp = catesList.get(select_pos);
			mCallBack.resetSecondCate(cc_temp.getCate_id(), cc_temp.getCate_name(), cc_temp.getSon());
		}
	}
	
	class MarketTabAdapter extends RecyclerView.Adapter<MarketTabAdapter.ViewHolder> {

		Context context;
		
		public MarketTabAdapter(Context ctx) {
			this.context = ctx;
		}
		
		@Override
		public int getItemCount() {
			return catesList == null ? 0 : catesList.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(context, R.layout.sgk_layout_market_tab_item, null);
			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			final CourseCate cate = catesList.get(position);
			holder.tv_market_cate_name.setText(cate.getCate_name());
			
			if(isSecondCate){
				holder.iv_market_cate_icon.setVisibility(View.GONE);
				holder.tv_market_cate_name.setPadding(DensityUtil.dip2px(context, 19), 0, 0, 0);
			}else{
				holder.iv_market_cate_icon.setVisibility(View.VISIBLE);
				ImageLoadUtil.displayImage(context, cate.getCate_ico(), holder.iv_market_cate_icon, ImageLoadUtil.getViewOption(R.drawable.sgk_icon_courseclassify_defaul));
			}
			
			if(position==select_pos){
				holder.tv_market_cate_name.setEnabled(true);
			}else{
				holder.tv_market_cate_name.setEnabled(false);
			}
			
			if(isSecondCate){//二级分类
				holder.line_market_item_right.setVisibility(View.GONE);
			}else{
				// Only position 0 gets the 10dp top margin on its right divider; every other row
				// resets it to 0, since recycled views keep old params.
				LinearLayout.LayoutParams lp_right = (LinearLayout.LayoutParams) holder.line_market_item_right.getLayoutParams();
				if(position==0){//第一行
					lp_right.topMargin = DensityUtil.dip2px(context, 10);
				}else{
					lp_right.topMargin = 0;
				}
				
				if(position%2==0){//左列
					holder.line_market_item_right.setVisibility(View.VISIBLE);
					 ViewGroup.MarginLayoutParams lp_bottom = (ViewGroup.MarginLayoutParams) holder.line_market_item_bottom.getLayoutParams();
					 lp_bottom.setMargins(0, 0, DensityUtil.dip2px(context, 18), 0);
				}else{//右列
					 ViewGroup.MarginLayoutParams lp_bottom = (ViewGroup.MarginLayoutParams) holder.line_market_item_bottom.getLayoutParams();
					 lp_bottom.setMargins(DensityUtil.dip2px(context, 18), 0, 0, 0);
					
					 holder.line_market_item_right.setVisibility(View.GONE);
				}
			}
			
			holder.rl_market_cate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mCallBack!=null){
						
						// Only the old and new selected rows are rebound, e.g. moving from row 2
						// to row 5 redraws just those two.
						int tempPos = select_pos;
						select_pos = position;
						notifyItemChanged(tempPos);
						notifyItemChanged(select_pos);
						
						mCallBack.clickItem(cate.getCate_id(), cate.getCate_name(), cate.getBaichuan_id(), cate.getSon());						
					}
				}
			});
		}

		class ViewHolder extends RecyclerView.ViewHolder{

			public ViewHolder(View itemView) {
				super(itemView);
				tv_market_cate_name = (TextView) itemView.findViewById(R.id.tv_market_cate_name);
				iv_market_cate_icon = (ImageView) itemView.findViewById(R.id.iv_market_cate_icon);
				line_market_item_right = itemView.findViewById(R.id.line_market_item_right);
				line_market_item_bottom = itemView.findViewById(R.id.line_market_item_bottom);
				rl_market_cate = (RelativeLayout) itemView.findViewById(R.id.rl_market_cate);
				ViewGroup.LayoutParams lp = rl_market_cate.getLayoutParams();
				// Each row is a fourteenth of the screen height, e.g. 1920/14 = 137 px.
				lp.height = DeviceUtil.getScrrenHeight(context.getApplicationContext())/14;
			}
			
			
			TextView tv_market_cate_name = null;
			ImageView iv_market_cate_icon = null;
			View line_market_item_right = null;
			View line_market_item_bottom = null;
			RelativeLayout rl_market_cate = null;
			
		}
	}
}
