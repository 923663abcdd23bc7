/*
 * Supplies banner pages for a ViewPager. instantiateItem builds a full-size, center-cropped
 * ImageView for the slide and adds it to the container. It returns the view itself as the page
 * key, which isViewFromObject compares by identity and destroyItem removes. A tap logs an
 * analytics event and then opens a screen chosen by the slide's item type string; every branch
 * casts the context to an Activity.
 */
package com.seltaro.crafter4Android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.receive.BeanHomeSlide;
import com.seltaro.crafter4Android.homepage.activity.ActivityOfflineCourse;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.LogUtil;

import java.util.List;

/**
 * 轮播图片适配器
 */
public class AdapterFrgHomeSlide extends PagerAdapter {
	protected static final String TAG = "AdapterFrgHomeSlide";
	Context context;
	List<BeanHomeSlide> dataSlide;
	ImageView img;
	BeanHomeSlide bean;

	private List<ImageView> imageViews; 

	private int pos;

	public AdapterFrgHomeSlide(Context c, List<BeanHomeSlide> lis) {
		context = c;
		dataSlide = lis;
	}

	public AdapterFrgHomeSlide(Context c, List<BeanHomeSlide> lis,List<ImageView> imageViews) {
		context = c;
		dataSlide = lis;
		this.imageViews = imageViews;
		
	}

	@Override
	public int getCount() {
		 // A null or empty slide list yields zero pages.
		 return (dataSlide == null || dataSlide.size()<=0)?0:dataSlide.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 删除页卡
		 container.removeView((View) object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Folds any position into the list's range. With 3 slides, position 7 maps to 1, and −1
		// gives −1 % 3 = −1, which the next step corrects to 2.
		position = position % dataSlide.size();
		if (position < 0) {
			position = dataSlide.size() + position;
		}
		LogUtil.e(TAG, "this imageview position=" + position);
		ImageView img = new ImageView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		img.setLayoutParams(lp);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);

		ImageLoadUtil.displayImageDef(context, dataSlide.get(position)
				.getHost_pic(), img);
		container.addView(img);

		// The click handler captures this final local, which refers to the slide for this page.
		final BeanHomeSlide bean = dataSlide.get(position);

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context,"homepage_banner");
				// Dispatches on the type string and passes id to the target screen. A type that
				// matches no branch does nothing beyond the logged event.
				String type = bean.getItemtype();
				String id = bean.getHand_id();
				if ("course".equals(type)) {//课程详情
					GoToOtherActivity.go2CourseDetail((Activity) context, id);

				} else if ("event".equals(type)) {//营举详情

					GoToOtherActivity.gotoEvent((Activity) context, id, bean.getIs_expired());

				} else if ("topic".equals(type)) {//话题详情

					GoToOtherActivity.go2TopicDetail((Activity) context, id);

				} else if ("web".equals(type)) { // H5WebView
					GoToOtherActivity.gotoWebView((Activity) context, id,
							null);

				} else if ("class".equals(type)) {//视频课程详情

					GoToOtherActivity.go2VipVideoCourse((Activity) context, id);

				} else if ("class_list".equals(type)) { // 课程

					ActivityHandover.startActivity((Activity) context, new Intent(
							context, ActivityOfflineCourse.class));

				} else if ("web_out".equals(type)) { // 浏览器
					GoToOtherActivity.
							go2Browser((Activity) context, id);

				} else if ("class_special".equals(type)) { // H5WebView
					GoToOtherActivity.gotoSpecailWebView((Activity) context, id);
				} else if ("shiji_topic".equals(type)) {//市集标签
					// The boolean is true whenever the slide's type is not "1", including when it
					// is null.
					BCGoToUtil.goToMarketCateTopicDetail((Activity) context, !"1".equals(bean.getType()), id, bean.getTemplate());


				} else if ("topic_detail_h5".equals(type)) {//通用h5话题详情页

					GoToOtherActivity.go2TopicDetailH5((Activity) context, id);

				} else if ("topic_market_material_list".equals(type)) {//美材 话题广场
					// These three topic-list types open the same list screen and differ only in
					// the tag string passed along with the id.
					GoToOtherActivity.go2TopicList((Activity) context, "TAG_MARKET_MATERIAL",id);
				} else if ("topic_market_product_list".equals(type)) {//品牌 话题广场
					GoToOtherActivity.go2TopicList((Activity) context, "TAG_MARKET_PRODUCT",id);
				} else if ("topic_course_list".equals(type)) {//课程 话题广场
					GoToOtherActivity.go2TopicList((Activity) context, "TAG_COURSE",id);
				}
			}

		});

		return img;
	}

}
