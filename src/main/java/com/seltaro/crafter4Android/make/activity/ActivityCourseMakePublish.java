/*
 * Final course-making step: it shows and edits the course's cover image, difficulty rating,
 * time-cost choice, tips and, for sellable courses, material and product prices. The base activity
 * drives the set-up hooks (layout, views, data, listeners), and each widget listener writes its
 * value straight into the shared `course` object. A cover picked from the camera or gallery is
 * compressed on a background task, and the resulting standard and blurred paths are stored on the
 * course. Publishing first checks prices, then saves through `courseDao`, then checks course
 * validity before opening the publish screen. `resetNextButtonState` is called after each required
 * field changes, so the next button is enabled only when cover, difficulty and time cost are set
 * and no task is running.
 */
package com.seltaro.crafter4Android.make.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.interfaces.MyAsyncTask;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.make.base.BaseCourseMakeActivity;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.AsyncTaskUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.PicUtil;
import com.seltaro.crafter4Android.utils.StorageUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.UploadImageCompressUtil;
import com.seltaro.crafter4Android.widgets.InnerScrollView;
import com.seltaro.photoaibum.PhotoAlbumActivity;
import com.seltaro.photoaibum.entities.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCourseMakePublish extends BaseCourseMakeActivity implements RatingBar.OnRatingBarChangeListener
{
	private ImageView iv_cover;
	private LinearLayout ll_addCover;
	private RatingBar rb_difficult;
	
	private RadioGroup rg_group1;
	private RadioGroup rg_group2;
	
	private EditText et_tips;
	
	// 图片选择Intent请求码
	private final static int REQUEST_CODE_CHANGE_FROM_CAMERA = 0;
	private final static int REQUEST_CODE_CHANGE_FROM_GALLERY = 1;
	
	private Dialog mDialog;
	private String tempFileName = "tempFile";
	
	private ArrayList<PhotoItem> returnImagePathes;
	/**
	 * Last time-cost value picked, 1 to 6; it starts at -1 and keeps its old value if an unknown
	 * button id arrives.
	 */
	int timeResult = -1;
	/**
	 * Raised while one radio group clears the other, so the cleared group's change callback is
	 * ignored instead of overwriting the time cost.
	 */
	boolean isSelect = false;
	/**
	 * Maps a stored time-cost value to its button by index value-1: for example, cost 5 gives
	 * index 4, which is rb5. Values 1–3 sit in rg_group1 and 4–6 in rg_group2.
	 */
	private int[] radiobuttonids = new int[] { R.id.rb1,R.id.rb2,R.id.rb3,R.id.rb4,R.id.rb5,R.id.rb6};
	
	@Override
	protected int getActivityLayout()
	{
		return R.layout.sgk_activity_coursemake_publish;
	}
	
	@Override
	protected void onInitTopAndBottom()
	{
		bt_next.setBackgroundResource(R.drawable.sgk_selector_button_published);
		tv_title.setText(R.string.sgk_coursemake_step_five);
	}
	
	@Override
	protected void onInitView()
	{
		ScrollView outScollview = (ScrollView) findViewById(R.id.outscollview);
		InnerScrollView innerScollview = (InnerScrollView) findViewById(R.id.innerscrollview);
		innerScollview.setParentScrollView(outScollview);
		
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		ll_addCover = (LinearLayout) findViewById(R.id.ll_cover_prompt);
		rb_difficult = (RatingBar) findViewById(R.id.ratingbar_difficult);
		rg_group1 = (RadioGroup) findViewById(R.id.group1);
		rg_group2 = (RadioGroup) findViewById(R.id.group2);
		
		et_tips = (EditText) findViewById(R.id.et_cguide_tips);
	}
	
	@Override
	protected void onInitData()
	{
		showCourseInfo();
		
		initSellSpace(course.isSellable());
	}
	
	// 显示当前课程信息
	private void showCourseInfo()
	{
		// Standard paths that already hold the image host prefix are loaded as they are. If the
		// blurred path points into the local coursemake cache, the standard path is a local file
		// from updateCover and is also loaded as it is. Any other standard path gets the host
		// prefix added.
		if (!TextUtils.isEmpty(course.getCoverPath()))
		{
			ll_addCover.setVisibility(View.INVISIBLE);
			if (!TextUtils.isEmpty(course.getCoverStandardPath())) {
				if (course.getCoverStandardPath().contains("http://imgs.example/")) {
					ImageLoadUtil.displayImageDef(mContext, course.getCoverStandardPath(), iv_cover);
				}else if(!TextUtils.isEmpty(course.getCoverGaussianblurPath()) && course.getCoverGaussianblurPath().contains("com.seltaro.crafter4Android/cache/coursemake")){
					ImageLoadUtil.displayImageDef(mContext, course.getCoverStandardPath(), iv_cover);
				}else{
					ImageLoadUtil.displayImageDef(mContext, "http://imgs.example/"+course.getCoverStandardPath(), iv_cover);
				}
			} else {
				ImageLoadUtil.displayImageDef(mContext, course.getCoverPath(), iv_cover);
			}
		}
		
		// A difficulty or time cost that is missing or not numeric falls back to 0, so no stars
		// and no time button are shown.
		String difficult = course.getDifficut();
		int diff = 0;
		if (!TextUtils.isEmpty(difficult))
		{
			try
			{
				diff = Integer.parseInt(difficult);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		rb_difficult.setRating(diff);
		
		String coastime = course.getCoastTime();
		int coast = 0;
		if (!TextUtils.isEmpty(coastime))
		{
			try
			{
				coast = Integer.parseInt(coastime);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Only values 1–6 select a button; 0 or anything outside that range leaves both groups
		// unchecked.
		if (coast != 0)
		{
			if (coast > 3 && coast < 7) {
				rg_group2.check(radiobuttonids[coast-1]);
			}else if(coast >0 && coast <= 3){
				rg_group1.check(radiobuttonids[coast-1]);
			}
		}
		if (!TextUtils.isEmpty(course.getTips()))
		{
			et_tips.setText(course.getTips());
		}
		
		// 检测初始化时下一步的状态
		resetNextButtonState();
	}
	
	// 初始化售卖设置模块的UI
	public void initSellSpace(boolean sellQualification)
	{
		LinearLayout ll_sellSpace = (LinearLayout) findViewById(R.id.ll_guide_sell_space);
		if (sellQualification) {
			ll_sellSpace.setVisibility(View.VISIBLE);
			EditText et_materialPrice = (EditText) ll_sellSpace.findViewById(R.id.et_material_price);
			EditText et_productPrice = (EditText) ll_sellSpace.findViewById(R.id.et_product_price);
			CheckBox cb_productUp = (CheckBox) ll_sellSpace.findViewById(R.id.cb_product_up);
			CheckBox cb_materialUp = (CheckBox) ll_sellSpace.findViewById(R.id.cb_material_up);
			
			cb_productUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					course.setProductSell(isChecked);
				}
			});
			
			cb_materialUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					course.setMtSell(isChecked);
				}
			});
			
			et_materialPrice.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String temp = s.toString().trim();
					int posDot = temp.indexOf(".");
					if (posDot <= 0) {
						course.setMtPrice(s.toString().trim());
					}else {
						if (temp.length() - posDot - 1 > 2)
						{
							s.delete(posDot + 3, posDot + 4);
						}
						course.setMtPrice(s.toString().trim());
					}
				}
			});
			
			
			et_productPrice.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String temp = s.toString().trim();
					int posDot = temp.indexOf(".");
					if (posDot <= 0) {
						course.setProductPrice(s.toString().trim());
					}else {
						if (temp.length() - posDot - 1 > 2)
						{
							s.delete(posDot + 3, posDot + 4);
						}
						course.setProductPrice(s.toString().trim());
					}
				}
			});
			
			cb_materialUp.setChecked(course.isMtSell());
			cb_productUp.setChecked(course.isProductSell());
			
			if (!TextUtils.isEmpty(course.getMtPrice()))
			{
				et_materialPrice.setText(course.getMtPrice());
			}
			
			if (!TextUtils.isEmpty(course.getProductPrice()))
			{
				et_productPrice.setText(course.getProductPrice());
			}
			
		}else {
			ll_sellSpace.setVisibility(View.GONE);
		}
	}
	
	// 保存发布相关的数据
	private boolean savePublishData(boolean isPublish)
	{
		// 如果是编辑的课程，先前已经成功发布到服务器了，就不让其返回未发布状态了
		if(!course.isCourse_edit() || 1!=course.getSynchronsType()){
			course.setSynchronsType(isPublish ? 1 : 0);
		}
		
		if (isPublish)
		{
			// 参与发布的时候，才设置成待发布
			course.setSynchroning(1);
		}
		
		return saveData(true);
	}
	
	@Override
	protected boolean saveData(boolean isUpdate)
	{
		// The isUpdate flag is not used; this screen always writes only the published-info fields.
		return courseDao.updateCoursePublishedInfo(course);
	}
	
	@Override
	protected void onAdapterLayout()
	{
		
	}
	
	@Override
	protected void onSetLinstener()
	{
		bt_next.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		ll_addCover.setOnClickListener(this);
		iv_cover.setOnClickListener(this);
		
		rb_difficult.setOnRatingBarChangeListener(this);
		
		rg_group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// A cleared group reports checkId -1, which this check also filters out.
				if (group != null && checkId > -1 && !isSelect) {
					onCoastTimeChecked(checkId);
					isSelect = true;
					rg_group2.clearCheck();;
					isSelect = false;
				}
			}
		});
		
		rg_group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				if (group != null && checkId > -1 && !isSelect) {
					onCoastTimeChecked(checkId);
					isSelect = true;
					rg_group1.clearCheck();;
					isSelect = false;
				}
			}
		});
		
		et_tips.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				if (s != null)
				{
					String tipContent = s.toString().trim();
					course.setTips(tipContent);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
		case R.id.bt_back:
			// 返回上一步课程制作
			savePublishData(false);
			GoToOtherActivity.startCourseMakeActivity(this, courseID, course, ActivityCourseMakeStep.class,
							true, isFromUserHome,false);
			break;
		case R.id.bt_next:
			// 如果价格不合法，则直接提示，不进行下一步操作
			if (checkPriceLegal())
			{
				if (savePublishData(true))
				{
					if (checkCourseValidity(course))
					{
						GoToOtherActivity.goToCoursePublish((Activity) mContext, course.getCourseId(), isFromUserHome);
					}
				}
				else
				{
					ToastUtil.show(mContext, R.string.sgk_coursemake_error_sqlite);
				}
			}
			break;
		case R.id.iv_cover:
			showPicGetDialog();
			break;
		case R.id.ll_cover_prompt:
			showPicGetDialog();
			break;
		default:
			break;
		}
	}
	
	private boolean checkPriceLegal() 
	{
		// For each enabled sell option, the price must parse to a number above 0. An empty or
		// non-numeric price parses to nothing and stays 0, so it is rejected. The material price
		// is checked first, and the first failure shows the hint and stops.
		if (course.isSellable())
		{
			if (course.isMtSell())
			{
				double mtPrice = 0;
				try {
					mtPrice = Double.parseDouble(course.getMtPrice());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mtPrice <= 0) {
					AlertDialogUtil.showDialogSimpleHint((Activity) mContext, getString(R.string.sgk_coursemake_sale_price_illegality), "我知道了", DeviceUtil.getScrrenWidth(mContext), false);
					return false;
				}
			}
			
			if (course.isProductSell())
			{
				double pdPrice = 0;
				try {
					pdPrice = Double.parseDouble(course.getProductPrice());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (pdPrice <= 0) {
					AlertDialogUtil.showDialogSimpleHint((Activity) mContext, getString(R.string.sgk_coursemake_sale_price_illegality), "我知道了", DeviceUtil.getScrrenWidth(mContext), false);
					return false;
				}
			}
		}
		
		return true;
	}
	
	// 图片获取
	private void showPicGetDialog()
	{
		mDialog = AlertDialogUtil.showPicSelectDialog(mContext, mDialog,
						new PictureSelectTypeListener()
						{
							@Override
							public void onOpen()
							{
							}
							
							@Override
							public void onDissmiss()
							{
							}
							
							@Override
							public void onClickPhoto()
							{
								// The camera writes to a freshly named file, which getUniqueFile
								// also stores in `file` so onActivityResult can find it.
								PicUtil.getPicFromCamera((Activity) mContext,
												REQUEST_CODE_CHANGE_FROM_CAMERA,
												getUniqueFile());
							}
							
							@Override
							public void onClickGallery()
							{
								Intent intent = new Intent(mContext,
												PhotoAlbumActivity.class);
								// Opens the app's album in single-selection mode; the chosen
								// picture comes back under "coursemake_imagePathes".
								intent.putExtra("pic_use", 0);
								intent.putExtra("isSingle", true);
								ActivityHandover.startActivityForResult(
												(Activity) mContext,
												intent,
												REQUEST_CODE_CHANGE_FROM_GALLERY);
							}
						});
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
	{
		// Stars are truncated to whole numbers, so a 3.5 rating is stored as "3".
		course.setDifficut("" + (int) rating);
		resetNextButtonState();
	}
	
	private void onCoastTimeChecked(int checkId)
	{
		switch (checkId)
		{
		case R.id.rb1:
			timeResult = 1;
			break;
		case R.id.rb2:
			timeResult = 2;
			break;
		case R.id.rb3:
			timeResult = 3;
			break;
		case R.id.rb4:
			timeResult = 4;
			break;
		case R.id.rb5:
			timeResult = 5;
			break;
		case R.id.rb6:
			timeResult = 6;
			break;
		default:
			break;
		}
		course.setCoastTime("" + timeResult);
		resetNextButtonState();
	}
	
	private File getUniqueFile()
	{
		// The file name is the current milliseconds plus the user id, so each capture gets a new
		// file in the coursemake cache directory.
		tempFileName = System.currentTimeMillis() + "_" + course.getUserId()
						+ ".jpg";
		file = new File(StorageUtils.getIndividualCacheDirectory(mContext,
						"coursemake"), tempFileName);
		
		return file;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is not checked. The gallery branch takes the first returned item, and the
		// camera branch decides success only by whether the target file exists.
		if (REQUEST_CODE_CHANGE_FROM_GALLERY == requestCode)
		{
			if (checkDataNull(data))
			{
				returnImagePathes = (ArrayList<PhotoItem>)data.getSerializableExtra("coursemake_imagePathes");
				if (returnImagePathes == null || returnImagePathes.size() == 0)
				{
					ToastUtil.show(mContext, R.string.sgk_coursemake_getpic_error);
				}else {
					PhotoItem photoItem = returnImagePathes.get(0);
					if (photoItem != null) {
						updateCover(photoItem.getPath());
					}
				}
			}
		}
		else if (REQUEST_CODE_CHANGE_FROM_CAMERA == requestCode)
		{
			// 判断file应该不会为空了，保险起见，依然判断
			if (file != null && file.exists())
			{
				updateCover(file.getAbsolutePath());
			}
			else
			{
				ToastUtil.show(mContext, R.string.sgk_coursemake_getpic_error);
			}
		}
		
		// The base class still receives every result after this class has handled the cover.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private boolean checkDataNull(Intent data)
	{
		return data != null;
	}
	
	// 更新封面图
	private void updateCover(String picPath)
	{
		// The local file path is saved as the cover right away, so the cover requirement is met
		// even before compression finishes.
		if (!TextUtils.isEmpty(picPath))
		{
			// 存本地路径
			course.setCoverPath("file://" + picPath);
			setProgressVisible(true);
			// Compression runs off the main thread, and a progress indicator is shown until
			// onCompleted runs.
			AsyncTaskUtil.asyncTask((Activity) mContext, new MyAsyncTask<Object>() {

				@Override
				public Object doInBackground() {
					List<String> list = new ArrayList<String>();
					list.add(picPath);
					return UploadImageCompressUtil.syncCompressCourseImages(mContext, list, 3);
				}

				@Override
				public void onCompleted(Object t) {
					@SuppressWarnings("unchecked")
					HashMap<String, String> resultPathes = (HashMap<String, String>) t;
					String standardCoverPath = null;
					String standardCoverGBlurPath = null;
					
					// 遍历结果Map，取出标准图和高斯模糊图
					for (Map.Entry<String, String> entry : resultPathes.entrySet()) {
						standardCoverPath = entry.getKey();
						standardCoverGBlurPath = entry.getValue();
					}
					if(!TextUtils.isEmpty(standardCoverPath)){
						course.setCoverStandardPath("file://" + standardCoverPath);
					}
					if (!TextUtils.isEmpty(standardCoverGBlurPath)) {
						course.setCoverGaussianblurPath(standardCoverGBlurPath);
					}
					// The new cover is marked as not yet synchronising, and the standard image is
					// preferred for display over the original local path.
					course.setCoverSynchroning(false);
					ll_addCover.setVisibility(View.INVISIBLE);
					if (!TextUtils.isEmpty(course.getCoverStandardPath())) {
						ImageLoadUtil.displayImageDef(mContext, course.getCoverStandardPath(), iv_cover);
					}else {
						ImageLoadUtil.displayImageDef(mContext, course.getCoverPath(), iv_cover);
					}
					setProgressVisible(false);
					resetNextButtonState();
				}
			});
		}
	}
	
	@Override
	protected void onRegistReceiver()
	{
	}
	
	@Override
	protected void onUnRegistReceiver()
	{
	}
	
	@Override
	protected void resetNextButtonState()
	{
		// isRunning comes from the base activity, so the next button also stays disabled while a
		// background task is active.
		if (TextUtils.isEmpty(course.getCoverPath())
						|| TextUtils.isEmpty(course.getDifficut())
						|| TextUtils.isEmpty(course.getCoastTime())
						|| isRunning()
						)
		{
			bt_next.setEnabled(false);
		}
		else
		{
			bt_next.setEnabled(true);
		}
	}
}
