/*
 * Screen for composing a post of up to 140 characters of text, pictures and one or more chosen
 * circles, which is then handed to a background upload service. Pictures are tracked in two
 * parallel lists: publishImgList holds the thumbnail paths the grid adapter shows, normally ending
 * in an "ADD_PIC" placeholder tile, while realPublishImgList holds the full-size paths that get
 * uploaded. Camera, gallery and image-viewer results all arrive through onActivityResult, change
 * both lists and then call adapterRefresh to restore the placeholder, the picture count and the
 * grid height. onClickPublish validates the draft and chooses a content type. It sends any text to
 * the server for a content check before starting SgqSynUploadService with the SgqPublishInfo and
 * finishing. The "isOpus" intent extra switches to a work-submission mode with stricter rules.
 */
package com.seltaro.crafter4Android.sgq.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.interfaces.SgqPublishCallBack;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.sgq.adapter.AdapterActSgqPublish;
import com.seltaro.crafter4Android.sgq.bean.SgqPublishInfo;
import com.seltaro.crafter4Android.sgq.services.SgqSynUploadService;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.PicUtil;
import com.seltaro.crafter4Android.utils.ProgressDialogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.StorageUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;
import com.seltaro.photoaibum.PhotoAlbumActivity;
import com.seltaro.photoaibum.entities.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as the grid adapter's SgqPublishCallBack, so taps on the add tile and on a picture come
 * back here as onClickAddPic and onClickPic.
 */
public class ActivitySgqPublish extends BaseActivity implements
		SgqPublishCallBack {
	private TextView top_title;
	private ImageView img_sgq_publish_cancel;
	private TextView tv_sgq_publish_commit;
	private EditText et_sgq_publish_text;
	private TextView tv_sgq_publish_text_length;
	private RelativeLayout rl_sgq_publish_select_sgq;
	private TextView tv_sgq_selected_sgq;
	private GridView grid_sgq_publish;
	private AdapterActSgqPublish mAdapter;
	/**
	 * The adapter is built over this same list object, so it is changed in place and never
	 * reassigned; additions go before the trailing "ADD_PIC" entry.
	 */
	private ArrayList<String> publishImgList = new ArrayList<String>();
	private Dialog mDialog;
	/**
	 * Number of real pictures in the grid, not counting the placeholder; set only by
	 * adapterRefresh and used to cap how many more the gallery may return.
	 */
	private int publishImageCount;
	/**
	 * Full-size picture paths kept alongside the thumbnails; only this list feeds the upload.
	 */
	private ArrayList<String> realPublishImgList = new ArrayList<String>();
	/**
	 * Ids of the chosen circles, null until a selection returns; publishing is refused while it is
	 * null or empty.
	 */
	private String[] cate_id;
	/**
	 * Selected circle names joined by two spaces, shown under the selector row.
	 */
	private String cate_name = "";
	/**
	 * Each request code is distinct so onActivityResult can tell which screen is answering.
	 */
	private final int REQUEST_CODE_SGQ_CATE = 2000;

	/** 图片查看 **/
	private final int REQUEST_CODE_SGQ_IMAGE_IM = 2001;
	/** 相机 **/
	private final int REQUEST_CODE_CAMERA = 1000;
	/** 图片选择 **/
	private final int REQUEST_CODE_GALLERY = 1001;

	/** 临时存储的文件 **/
	protected File file;
	/** 临时文件名 **/
	private String tempFileName = "tempFile";

	/** 公开课以及活动参赛 **/
	private boolean isOpus;
	/**
	 * Read only in opus mode; it defaults to true, which selects the course source over the
	 * activity source.
	 */
	private boolean isSourceCourse;
	private String opusSourceId;

	/**
	 * Scratch list that is cleared and refilled for each gallery or camera result.
	 */
	private ArrayList<String> returnImagePathes = new ArrayList<String>();

	/**
	 * Back opens a confirmation dialog and only its OK button finishes the screen, so a draft is
	 * never dropped silently.
	 */
	@Override
	public void onBackPressed() {
		AlertDialogUtil.showDefaultDialog(mContext, "是否取消发布手工圈？",
				new OnDialogClickListener() {

					@Override
					public void onClickOk() {
						finish();
					}

					@Override
					public void onClickCancel() {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_sgq_publish_select_sgq:
			// Choosing circles requires a logged-in user; otherwise the login screen opens
			// instead.
			if (SgkUserInfoUtil.userHasLogin(mContext)) {
				// 选择手工圈分类
				Intent intent = new Intent(ActivitySgqPublish.this,
						ActivitySgqSelectPublishSgq.class);
				// In opus mode the picker is limited to a single circle.
				if (isOpus) {
					intent.putExtra("isSelectSingle", true);// 公开课和活动仅能选择一个手工圈
				} else {
					intent.putExtra("isSelectSingle", false);
				}
				ActivityHandover.startActivityForResult(
						(Activity) mContext, intent, REQUEST_CODE_SGQ_CATE);
			} else {
				GoToOtherActivity.goToLogin((Activity) mContext);
			}
			break;
		// Same confirmation as the back key.
		case R.id.img_sgq_publish_cancel:// 取消
			AlertDialogUtil.showDefaultDialog(mContext, "是否取消发布手工圈？",
					new OnDialogClickListener() {

						@Override
						public void onClickOk() {
							finish();
						}

						@Override
						public void onClickCancel() {

						}
					});
			break;
		case R.id.tv_sgq_publish_commit:// 提交
			onClickPublish();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_sgq_activity_publish;
	}

	@Override
	protected void onInitView() {
		top_title = (TextView) findViewById(R.id.text_layout_common_top_title);
		tv_sgq_publish_commit = (TextView) findViewById(R.id.tv_sgq_publish_commit);
		et_sgq_publish_text = (EditText) findViewById(R.id.et_sgq_publish_text);
		tv_sgq_publish_text_length = (TextView) findViewById(R.id.tv_sgq_publish_text_length);
		rl_sgq_publish_select_sgq = (RelativeLayout) findViewById(R.id.rl_sgq_publish_select_sgq);

		tv_sgq_selected_sgq = (TextView) findViewById(R.id.tv_sgq_selected_sgq);
		img_sgq_publish_cancel = (ImageView) findViewById(R.id.img_sgq_publish_cancel);
		grid_sgq_publish = (GridView) findViewById(R.id.grid_sgq_publish);
		// The adapter gets the live list, so later in-place edits appear after
		// notifyDataSetChanged; at this point the list is empty and the grid is one row high.
		mAdapter = new AdapterActSgqPublish(mContext, publishImgList);
		resetGridHeight();
		mAdapter.setPublishCB(this);
		grid_sgq_publish.setAdapter(mAdapter);
	}

	@Override
	protected void onInitData() {
		Intent intent = getIntent();
		isOpus = intent.getBooleanExtra("isOpus", false);
		if (isOpus) {
			// Defaults to true when the caller leaves the extra out.
			isSourceCourse = intent.getBooleanExtra("isSourceCourse", true);
			opusSourceId = intent.getStringExtra("opusSourceId");
		}
		if (isOpus) {
			if (isSourceCourse) {
				top_title.setText("发布学习作品");
			} else {
				top_title.setText("发布活动参赛作品");
			}
		} else {
			top_title.setText("发布手工圈");
		}
		// On the still-empty list this adds the first placeholder and sets publishImageCount to 0.
		adapterRefresh();
	}

	@Override
	protected void onAdapterLayout() {

	}

	@Override
	protected void onSetLinstener() {
		tv_sgq_publish_commit.setOnClickListener(this);
		img_sgq_publish_cancel.setOnClickListener(this);
		rl_sgq_publish_select_sgq.setOnClickListener(this);
		et_sgq_publish_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				// If the text exceeds 140 characters, the tail is deleted. Editing the Editable
				// here makes afterTextChanged run again, so a 150-character paste briefly shows
				// 150/140, is cut to 140 and then shows 140/140.
				tv_sgq_publish_text_length.setText(edit.length() + "/140");
				if (edit.length() > 140) {
					edit.delete(140, edit.length());
					ToastUtil.show(mContext, "不能超过140个字");
				} else {
					tv_sgq_publish_text_length.setText(edit.length() + "/140");
				}
			}
		});
	}

	@Override
	protected void onRegistReceiver() {

	}

	@Override
	protected void onUnRegistReceiver() {

	}

	/**
	 * Keeps the placeholder last and recomputes the count. Empty list: count 0, placeholder added.
	 * Last entry is a picture: count = size, placeholder added. Last entry is already the
	 * placeholder, e.g. 3 thumbnails plus placeholder (size 4): count 3. Lists of 10 or more
	 * entries skip all of this and keep the old count.
	 */
	private void adapterRefresh() {
		if (publishImgList != null) {
			if (publishImgList.size() < 10) {
				int size = publishImgList.size();
				if (size == 0) {
					publishImageCount = 0;
					publishImgList.add("ADD_PIC");
				} else if (!"ADD_PIC".equals(publishImgList
						.get(size - 1))) {
					publishImageCount = publishImgList.size();
					publishImgList.add("ADD_PIC");
				} else {
					publishImageCount = publishImgList.size() - 1;
				}
			}
		}
		resetGridHeight();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 动态设置图片grid的高度
	 */
	private void resetGridHeight() {
		// Tile side is (screen width minus 92dp) / 3. For example, with a 1080px screen at density
		// 3, 92dp is 276px and h is 268. The entry count includes the placeholder, so 5 entries
		// give two rows: 268*2 + 15 = 551px.
		int h = (DeviceUtil.getScrrenWidth(mContext) - DensityUtil.dip2px(
				mContext, 92)) / 3;
		int space = DensityUtil.dip2px(mContext, 5);

		int count = publishImgList.size();
		int height = h;
		if (count > 3) {
			height = h * 2 + space;
		}
		if (count > 6) {
			height = h * 3 + space * 2;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) grid_sgq_publish
				.getLayoutParams();
		// Only the existing params object is changed here; no layout request is made in this
		// method.
		lp.height = height;
	}

	/**
	 * 发布操作
	 */
	private void onClickPublish() {
		String sgq_subject = et_sgq_publish_text.getText().toString().trim();
		// A missing user id sends the user to log in instead of publishing.
		String uid = SgkUserInfoUtil.query(mContext, "uid");
		if (TextUtils.isEmpty(uid)) {
			ToastUtil.show(mContext, "转到登陆");
			GoToOtherActivity.goToLogin((Activity) mContext);
		} else {
			// Only full-size paths are uploaded; empty entries and any placeholder string are
			// dropped.
			ArrayList<String> imgList = new ArrayList<String>();
			for (String img : realPublishImgList) {
				if (!TextUtils.isEmpty(img)
						&& !"ADD_PIC".equals(img)) {
					imgList.add(img);
				}
			}
			SgqPublishInfo spi = new SgqPublishInfo();
			spi.setTimestamp(System.currentTimeMillis());
			spi.setSgq_cate_id(cate_id);
			spi.setSgq_publish_status(1);
			spi.setSgq_user_id(uid);
			boolean hasSubject = false;
			if (!TextUtils.isEmpty(sgq_subject)) {
				spi.setSgq_subject(sgq_subject);
				hasSubject = true;
			}
			boolean hasImages = false;
			if (imgList != null && imgList.size() > 0) {
				spi.setSgq_pics(imgList);
				hasImages = true;
			}
			// Opus mode needs text, pictures and a circle, and always uses type "4" with the
			// source flag and id. Normal mode derives the type: text and pictures give "3", text
			// only "1", pictures only "2", and neither is rejected before the circle check.
			if (isOpus) {
				if (!hasSubject) {
					ToastUtil.show(mContext, "请填写发送内容");
					return;
				}
				if (!hasImages) {
					ToastUtil.show(mContext, "请选择作品图片");
					return;
				}
				if (cate_id == null || cate_id.length <= 0) {
					ToastUtil.show(mContext, "请选择要同步到的圈子");
					return;
				}
				spi.setSgq_content_type("4");
				spi.setSourceCourse(isSourceCourse);
				spi.setSourceId(opusSourceId);
			} else {
				if (hasImages && hasSubject) {
					spi.setSgq_content_type("3");
				} else if (!hasImages && hasSubject) {
					spi.setSgq_content_type("1");
				} else if (hasImages && !hasSubject) {
					spi.setSgq_content_type("2");
				} else {
					ToastUtil.show(mContext, "请填写发送内容");
					return;
				}
				if (cate_id == null || cate_id.length <= 0) {
					ToastUtil.show(mContext, "请选择要发布到的圈子");
					return;
				}
			}
			// With no network the draft stays on screen and nothing is sent.
			if (!DeviceUtil.deviceConnect(mContext)) {
				ToastUtil.show(mContext, "当前没有网络，请先设置网络。");
			} else {
				// When there is text, the service is started only after the server's content check
				// returns status 1. Any other status shows the server's message and keeps the
				// screen open for editing. A post with pictures only skips the check.
				if (hasSubject) {
					RequestParams rp = new RequestParams();
					rp.put("content", spi.getSgq_subject());
					AsyncHttpUtil.doPost(mContext, SgkRequestAPI.SGK_CHECK_CONTENT, rp, new TextHttpResponseHandler() {
						public void onStart() {
							super.onStart();
							// The progress dialog opened here is dismissed in both onSuccess and
							// onFailure.
							ProgressDialogUtil.showDefaultProgress(mContext, "机器人小客正在扫描您发布的文字...");
						}
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							BaseSerializableBean bsb = JsonParseUtil.parseBean(responseString, BaseSerializableBean.class);
							ProgressDialogUtil.dismiss();
							if(bsb.getStatus() == 1) {
								Intent intentPublishSgq = new Intent(ActivitySgqPublish.this,
										SgqSynUploadService.class);
								intentPublishSgq
										.putExtra("SgqPublishInfo", spi);
								intentPublishSgq.putExtra("needAddToDb", true);
								startService(intentPublishSgq);
								// The upload continues in the service after this screen closes.
								finish();
						} else {
							ToastUtil.show(mContext, bsb.getInfo());
						}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							ProgressDialogUtil.dismiss();
							ToastUtil.show(mContext, responseString);
						}
						
						public void onFinish() {
							super.onFinish();
						}
					});
				} else {
					Intent intentPublishSgq = new Intent(this,
							SgqSynUploadService.class);
					intentPublishSgq.putExtra("SgqPublishInfo", spi);
					intentPublishSgq.putExtra("needAddToDb", true);
					startService(intentPublishSgq);
					finish();
				}
			}
		}
	}

	/**
	 * 发布手工圈
	 */
	private void publish(SgqPublishInfo spi, ArrayList<String> imageKeys) {
		if (spi != null) {
			RequestParams params = new RequestParams();
			params.put("content_type", spi.getSgq_content_type());
			params.put("subject", spi.getSgq_subject());
			params.put("platform", "Android_" + DeviceUtil.getDeviceModel());
			// This brace-less if covers only the inner if/else; piclist is added for every content
			// type.
			if ("4".equals(spi.getSgq_content_type()))
				if (spi.isSourceCourse()) {
					params.put("hand_id", spi.getSourceId());
				} else {
					params.put("cid", spi.getSourceId());
				}

			params.put("piclist", imageKeys);
			LogUtil.i(TAG, params.toString());
			String url = null;
			// More than one circle sends the whole id array to the multi endpoint; otherwise only
			// the first id goes to the single endpoint.
			if (spi.getSgq_cate_id() != null && spi.getSgq_cate_id().length > 1) {
				params.put("cate_id", spi.getSgq_cate_id());
				url = SgkRequestAPI.SGQ_CIRCLE_ADD_MUTI;
			} else {
				params.put("cate_id", spi.getSgq_cate_id()[0]);
				url = SgkRequestAPI.SGQ_CIRCLE_ADD;
			}
			AsyncHttpClient client = AsyncHttpUtil
					.getSyncHttpClient(mContext);
			client.post(mContext, url, params,
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							ProgressDialogUtil.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							ProgressDialogUtil.dismiss();
							LogUtil.i(TAG, responseString);
							// An empty body and an unparseable body each show their own string
							// resource.
							if (TextUtils.isEmpty(responseString)) {
								ToastUtil.show(mContext,
										R.string.http_rsp_is_null);
							} else {
								BaseSerializableBean bean = JsonParseUtil
										.getBean(responseString,
												BaseSerializableBean.class);
								if (bean == null) {
									ToastUtil.show(mContext,
											R.string.http_rsp_parse_error);
								} else {
									// Status -12001 adds a sensitive-word notice, and every parsed
									// reply then shows its info text too.
									if (bean.getStatus() != 1) {
										if (bean.getStatus() == -12001) {
											ToastUtil
													.show(mContext,
															"非常抱歉，您发布的手工圈中含有特殊或敏感词汇。");
										}
									}
									ToastUtil.show(mContext, bean.getInfo());
									LogUtil.i(TAG, bean.getInfo());
								}
							}
						}
					});
		}
	}

	@Override
	public void onClickAddPic() {
		// Opening the source dialog hides the keyboard so it does not cover the choices.
		mDialog = AlertDialogUtil.showPicSelectDialog(mContext, mDialog,
				new PictureSelectTypeListener() {

					@Override
					public void onOpen() {
						InputManagerUtil.collapseSoftInputMethod(mContext,
								grid_sgq_publish);
					}

					@Override
					public void onDissmiss() {
					}

					@Override
					public void onClickPhoto() {
						// The camera writes to a new file, which the camera result later reads
						// through the file field.
						PicUtil.getPicFromCamera((Activity) mContext,
								REQUEST_CODE_CAMERA, getUniqueFile());
					}

					@Override
					public void onClickGallery() {

						/** 进入图片选择页面 **/
						Intent newIntent = new Intent(mContext, PhotoAlbumActivity.class);
						newIntent.putExtra("pic_use", 1);
						// The remaining picture slots cap the selection; with 4 pictures already
						// chosen, up to 5 more may be picked.
						newIntent.putExtra("chooseMaxNum", 9 - publishImageCount);
						/**请求的返回处理**/
						ActivityHandover.startActivityForResult(
								(Activity) mContext, newIntent,
								REQUEST_CODE_GALLERY);

					}
				});
	}

	private File getUniqueFile() {
		// The name comes from the current time, and each call replaces the file field, so only the
		// latest capture is looked up.
		tempFileName = "sgq_" + System.currentTimeMillis();
		file = new File(StorageUtils.getIndividualCacheDirectory(mContext,
				"circle"), tempFileName);
		return file;
	}

	/**
	 * 检查data是否为null
	 */
	private boolean checkDataNull(Intent data) {
		// Returns false, after a toast, only when the returned intent is null.
		boolean flag = true;
		if (data != null) {

		} else {
			ToastUtil.show(mContext, R.string.course_make_onactivityresult_null);
			flag = false;
		}

		return flag;
	}

	// 获取返回数据,RESULT_OK=-1候列表已经完成选择
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results change nothing.
		if (RESULT_OK == resultCode) {
			// Each returned PhotoItem gives a thumbnail for the grid and an original path for
			// upload.
			if (REQUEST_CODE_GALLERY == requestCode) {
				if(checkDataNull(data)) {
					@SuppressWarnings("unchecked")
					ArrayList<PhotoItem> pics = (ArrayList<PhotoItem>) data.getSerializableExtra("coursemake_imagePathes");
					
					returnImagePathes.clear();
					/** 请求的返回处理 **/
					if(pics!=null){
						for(PhotoItem photoItem : pics){
							returnImagePathes.add(photoItem.getThumbPath());
							//原始路径
							realPublishImgList.add(photoItem.getPath());
						}
					}
					if (returnImagePathes != null  && returnImagePathes.size() != 0) {
						if (publishImgList != null) {
							for(int i = 0; i < returnImagePathes.size(); i++) {
								// Thumbnails go just before the placeholder so it stays the last
								// tile; they are appended only when no placeholder ends the list.
								if(publishImgList.size() > 0 && "ADD_PIC".equals(publishImgList.get(publishImgList.size() - 1))) {
									publishImgList.add(publishImgList.size() - 1, returnImagePathes.get(i));
								} else {
									publishImgList
									.add(returnImagePathes.get(i));
								}
							}
							adapterRefresh();
						}
					} else {
						ToastUtil.show(mContext,
								R.string.sgk_coursemake_getpic_error);
					}
				}
			} else if (REQUEST_CODE_CAMERA == requestCode) {
				// The same captured path serves as both thumbnail and full-size image, inserted
				// just before the last grid entry.
				if (file != null && file.exists()) {
					returnImagePathes.clear();
					returnImagePathes.add(file.getAbsolutePath());
					if (returnImagePathes != null
							&& returnImagePathes.size() != 0) {

						if (publishImgList != null
								&& realPublishImgList != null) {
							for(int i = 0; i < returnImagePathes.size(); i++) {
								publishImgList.add(publishImgList.size() - 1, returnImagePathes.get(i));
								realPublishImgList.add(returnImagePathes.get(i));
							}
							adapterRefresh();
						}
					} else {
						ToastUtil.show(mContext,
								R.string.sgk_coursemake_getpic_error);
					}
				} else {
					ToastUtil.show(mContext,
							R.string.sgk_coursemake_getpic_error);
				}
			} else if (REQUEST_CODE_SGQ_CATE == requestCode) {
				// Map keys become cate_id and values are joined with two spaces, so {a:"X", b:"Y"}
				// gives "X  Y". Both loops walk the same HashMap, so ids and names share one
				// order. An empty selection keeps the previous ids and label.
				HashMap<String, String> sgqCateSelected = (HashMap<String, String>) data
						.getExtras().getSerializable("select_cates");
				if (sgqCateSelected != null && sgqCateSelected.size() > 0) {
					int size = sgqCateSelected.size();
					cate_id = new String[size];
					Object[] key = sgqCateSelected.keySet().toArray();
					for (int i = 0; i < size; i++) {
						cate_id[i] = (String) key[i];
					}
					cate_name = "";
					String name;
					for (Map.Entry<String, String> entry : sgqCateSelected
							.entrySet()) {
						name = entry.getValue();
						if (!TextUtils.isEmpty(cate_name)) {
							name = "  " + name;
						}
						cate_name += name;
					}
				}
				tv_sgq_selected_sgq.setText(cate_name);
			} else if (REQUEST_CODE_SGQ_IMAGE_IM == requestCode) {
				// 图片查看页传回数据
				ArrayList<String> images = data
						.getStringArrayListExtra("imageUrl");
				ArrayList<String> thumbImages = data
						.getStringArrayListExtra("thumbImageUrl");
				// The viewer returns the edited lists, which replace both lists wholesale;
				// adapterRefresh then re-adds the placeholder if it is missing.
				if (images != null) {
					realPublishImgList.clear();
					realPublishImgList.addAll(images);
				}
				if (thumbImages != null) {
					publishImgList.clear();
					publishImgList.addAll(thumbImages);
					adapterRefresh();
				}
			}
		}
		// The superclass sees every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	

	@Override
	public void onClickPic(int pos) {
		// Opens the viewer at the tapped index with both lists as they stand, including any
		// placeholder; edits come back under REQUEST_CODE_SGQ_IMAGE_IM.
		Intent intent = new Intent(this, ActivitySgqShowIM.class);
		intent.putExtra("index", pos);
		intent.putStringArrayListExtra("imageUrl", realPublishImgList);
		intent.putStringArrayListExtra("thumbImageUrl", publishImgList);
		intent.putExtra("isCanEdit", true);
		ActivityHandover.startActivityForResult(this, intent,
				REQUEST_CODE_SGQ_IMAGE_IM);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shake feedback is registered only while the screen is in the foreground and is
		// unregistered in onPause.
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

}
