/*
 * Lets the user pick photos from one album of the device's image store. onCreate runs initView,
 * initData and setListener in that order, because initData writes to views that initView looks up.
 * initData reads the selection mode, limit and purpose from the intent and starts a background
 * MediaStore query; its results are prepended to the album's thumb list, which backs the adapter.
 * The grid click listener toggles selection while keeping paths, chooseNum and each PhotoItem's
 * select flag in step. The confirm button returns paths to the caller.
 */
package com.seltaro.photoaibum;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seltaro.photoaibum.adapter.PhotoAdappter;
import com.seltaro.photoaibum.entities.PhotoAibum;
import com.seltaro.photoaibum.entities.PhotoItem;
import com.seltaro.photoaibum.utils.FileUtils;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.photoaibum.utils.ImageTools;
import com.seltaro.photoaibum.utils.PromptManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoActivity extends Activity {

	private Button bt_back;
	private TextView tv_albumName, tv_selectNum;
	private RelativeLayout rl_totalSelect;
	private ImageView iv_tvTotalBg;
	/**
	 * getPhotos reads these columns by position: index 1 is the thumbnail file path and index 2 is
	 * the id of the image it belongs to.
	 */
	private static final String[] STORE_IMAGES_THUMB = { Thumbnails._ID,
			Thumbnails.DATA, Thumbnails.IMAGE_ID };

	/**
	 * getPhotos reads only index 0, the image file path, and index 1, the image id.
	 */
	private static final String[] STORE_IMAGES = { ImageColumns.DATA,
			ImageColumns._ID, ImageColumns.BUCKET_ID,
			ImageColumns.BUCKET_DISPLAY_NAME };
	/**
	 * Extra key under which the confirm button returns the selected PhotoItem list.
	 */
	private final String RETURN_IMAGES_PATHES = "coursemake_imagePathes";

	private PhotoAdappter adapter;
	/**
	 * Count of currently selected items; it drives the counter text and is compared against
	 * chooseMaxNum.
	 */
	private int chooseNum = 0;
	private PhotoAibum aibum;
	private ScaleAnimation scaleAnimation;
	/**
	 * Grid position of the last selected item, or -1 when there is none; single-choice mode uses
	 * it to uncheck the previous pick.
	 */
	private int currentPosition = -1;
	private AsyncTask<String, Void, Void> runningTask;
	private LayoutInflater inflater;

	private boolean isSingle;
	private int chooseMaxNum = PhotoAlbumActivity.DEFAULT_MULTIPLECHOICE_MAX;
	/**
	 * Compared against PAParameter.PicUserValue; the value 0 (course step) turns on the
	 * aspect-ratio check when an item is selected.
	 */
	private int pic_use;

	private Button btn_sure;
	protected AbsListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.crafter_photoalbum_grideview);
		initView();
		initData();
		setListener();
		super.onCreate(savedInstanceState);
	}

	protected void initData() {
		// 清除之前缓存的图片
		ImageLoadUtil.getImageLoader(this).clearMemoryCache();
		// These keys match the PAParameter constants that PhotoAlbumActivity puts into the intent.
		isSingle = getIntent().getBooleanExtra("isSingle", false);
		chooseMaxNum = getIntent().getIntExtra("chooseMaxNum", PhotoAlbumActivity.DEFAULT_MULTIPLECHOICE_MAX);
		pic_use = getIntent().getIntExtra("pic_use", 0);
		// The album extra must be present, since getId and getThumbList are called on it later.
		aibum = (PhotoAibum) getIntent().getExtras().get("aibum");
		String albumName = getIntent().getExtras().getString("aibumName");
		getPhotos();

		scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this,
				R.anim.crafter_album_select);
		// This runs before the background query's results are added, so only items the passed
		// album already holds, and has flagged as selected, are counted.
		for (int i = 0; i < aibum.getThumbList().size(); i++) {
			if (aibum.getThumbList().get(i).isSelect()) {
				chooseNum++;
			}
		}

		tv_albumName.setText(albumName == null ? "" : albumName);

		// The adapter is assigned after getPhotos starts the task, but onPostExecute runs on the
		// main thread only after onCreate returns, so adapter is set by the time it is notified.
		adapter = new PhotoAdappter(this, aibum, null);
		listView.setAdapter(adapter);
	}

	private void getPhotos() {

		PromptManager.showProgressDialog(this, "获取相册...");
		runningTask = new AsyncTask<String, Void, Void>() {

			// Filled on the background thread and handed to the album only in onPostExecute, on
			// the main thread.
			private final ArrayList<PhotoItem> thumbnailList = new ArrayList<PhotoItem>();

			@Override
			protected Void doInBackground(String... arg0) {

				ContentResolver cr = getContentResolver();
				// The selection BUCKET_ID = album id limits the rows to images in this album.
				Cursor cursor = MediaStore.Images.Media
						.query(cr,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								STORE_IMAGES,
								ImageColumns.BUCKET_ID + "="
										+ aibum.getId(),
								null, null);
				String thumb_path = null;
				String img_path = null;
				String img_thumb_path = null;
				String img_id = null;
				String thumb_imgId = null;
				// 读小图
				HashMap<String, String> thumbMap = new HashMap<String, String>();
				// 读取小图的路径
				Cursor thumbCursor = cr.query(
						MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
						STORE_IMAGES_THUMB, null, null, null);
				// Maps each image id to its thumbnail path across the whole thumbnail table; if
				// two rows share an image id, the later row wins.
				while (thumbCursor.moveToNext()) {
					thumb_imgId = thumbCursor.getString(thumbCursor
							.getColumnIndex(STORE_IMAGES_THUMB[2]));
					thumb_path = thumbCursor.getString(thumbCursor
							.getColumnIndex(STORE_IMAGES_THUMB[1]));
					thumbMap.put(thumb_imgId, thumb_path);
				}
				try {
					thumbCursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each image whose file exists keeps its own path as the thumbnail, unless the map
				// holds a thumbnail path whose file also passes FileUtils.checkFileNull.
				while (cursor.moveToNext()) {
					img_path = cursor.getString(cursor
							.getColumnIndex(STORE_IMAGES[0]));
					if (FileUtils.checkFileNull(img_path)) {
						// 过滤掉找不到文件的图片
						continue;
					}
					img_id = cursor.getString(cursor
							.getColumnIndex(STORE_IMAGES[1]));
					// 初始化缩略图路径,为源图路径，用户可能不生成缩略图
					img_thumb_path = img_path;
					// 如果map中有缩略图路径，则设置为map中路径
					if (thumbMap.containsKey(img_id)) {
						thumb_path = thumbMap.get(img_id);
						if (!FileUtils.checkFileNull(thumb_path)) {
							img_thumb_path = thumb_path;
						}
						// 当执行完后，map中将剩下没有生成小图的id
						thumbMap.remove(img_id);
					}
					// Inserting at index 0 reverses the cursor order: rows A, B, C end up as C, B,
					// A.
					thumbnailList
							.add(0,
									new PhotoItem(img_id, img_path,
											img_thumb_path));

				}
				try {
					thumbCursor.close();
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				PromptManager.closeProgressDialog();

				// The fetched items go ahead of anything already in the thumb list, which shifts
				// those items' grid positions, since clicks index into this list by position.
				aibum.getThumbList().addAll(0, thumbnailList);
				adapter.notifyDataSetChanged();
				super.onPostExecute(aVoid);

			}
		};
		runningTask.execute();
	}

	protected void initView() {
		btn_sure = (Button) findViewById(R.id.btn_sure);
		rl_totalSelect = (RelativeLayout) findViewById(R.id.rl_total_select);
		tv_albumName = (TextView) findViewById(R.id.tv_album_name);
		bt_back = (Button) findViewById(R.id.bt_photo_list_back);
		tv_selectNum = (TextView) findViewById(R.id.tv_album_total_select);
		iv_tvTotalBg = (ImageView) findViewById(R.id.iv_album_total_bg);
		listView = (GridView) findViewById(R.id.photo_gridview);
		// With both flags false, image loading is not paused while the grid scrolls or flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoadUtil
				.getImageLoader(getApplicationContext()), false, false));

	}

	protected void setListener() {

		listView.setOnItemClickListener(gvItemClickListener);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent data = new Intent();
				// Returns the selected items in the order they were picked; PhotoAlbumActivity
				// forwards this intent to its own caller.
				data.putExtra(RETURN_IMAGES_PATHES, paths);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No result is set here, so the caller receives null data, and PhotoAlbumActivity
				// then stays open.
				finish();
			}
		});

	}

	/**
	 * Selected items in pick order; this list mirrors the select flags in the album's thumb list.
	 */
	private ArrayList<PhotoItem> paths = new ArrayList<PhotoItem>();
	private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Finds the visible cell whose tag equals the clicked position.
			PhotoGridItem gridItem = (PhotoGridItem) listView.findViewWithTag(position);
			PhotoItem photoItem = aibum.getThumbList().get(position);
			if (photoItem.isSelect()) {
				gridItem.setChecked(false);
				photoItem.setSelect(false);
				paths.remove(photoItem);
				chooseNum--;
				// When the count falls to zero, the counter area is hidden instead of showing 0.
				if (chooseNum == 0) {
					rl_totalSelect.setVisibility(View.INVISIBLE);
				} else {
					tv_selectNum.setText(chooseNum + "");
				}
				// In single mode at most one item is selected, so deselecting it resets everything
				// to the empty state.
				if (isSingle) {
					paths.clear();
					chooseNum = 0;
					currentPosition = -1;
				}
			} else if (chooseNum <= chooseMaxNum - 1) {
				if (pic_use == PAParameter.PicUserValue.PIC_USE_COURSE_STEP) {
					// For course-step use, an image that ImageTools.isScaleError flags is rejected
					// with a toast (aspect ratio over 3), and no selection state changes.
					if (ImageTools.isScaleError(photoItem.getPath())) {
						Toast.makeText(
								PhotoActivity.this,
								"错误提示：图片长宽任意比例不能超过3",
								300).show();
						return;
					}
				} else if (PAParameter.PicUserValue.PIC_USE_SGQ == pic_use) {

				}
				// Single choice: paths is cleared, the previous pick is unchecked and unflagged,
				// and the count drops to 0 so the new pick makes it 1.
				if (isSingle) {
					paths.clear();
					if (currentPosition >= 0) {
						PhotoGridItem p = (PhotoGridItem) listView.findViewWithTag(currentPosition);
						// The previous cell is null when it has scrolled off screen; its data flag
						// is still cleared below.
						if (p != null) {
							p.setChecked(false);
						}
						aibum.getThumbList().get(currentPosition)
								.setSelect(false);
						chooseNum = 0;
					}
				}
				photoItem.setSelect(true);
				paths.add(photoItem);
				chooseNum++;
				// Both branches show the counter area and replay the scale animation on its
				// background.
				if (chooseNum == 1) {
					rl_totalSelect.setVisibility(View.VISIBLE);
					iv_tvTotalBg.startAnimation(scaleAnimation);
				}  else {
					rl_totalSelect.setVisibility(View.VISIBLE);
					iv_tvTotalBg.startAnimation(scaleAnimation);
				}
				tv_selectNum.setText(chooseNum + "");
				gridItem.setChecked(true);
				gridItem.mSelect.startAnimation(AnimationUtils.loadAnimation(PhotoActivity.this, R.anim.crafter_album_select));
				// Recorded so that a later single-choice pick can undo this one.
				currentPosition = position;
			}
		}
	};

}
