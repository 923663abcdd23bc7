/*
 * Lists the device's image folders (MediaStore buckets) and opens the photo picker for the chosen
 * one. onCreate reads the selection mode, limit and purpose, then AsynFillData runs getPhotoAlbum
 * off the main thread. On success, MyHandler installs the adapter and the click listener. Clicking
 * an album starts PhotoActivity for a result with the same options plus the album.
 * onActivityResult passes any returned data back to this activity's caller and closes.
 */
package com.seltaro.photoaibum;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.seltaro.photoaibum.adapter.PhotoAibumAdapter;
import com.seltaro.photoaibum.entities.PhotoAibum;
import com.seltaro.photoaibum.utils.FileUtils;
import com.seltaro.photoaibum.utils.PromptManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 显示手机图片相册
 */
public class PhotoAlbumActivity extends Activity {
	private static final String TAG = "PhotoAlbumActivity";
	private Button bt_back;
	/** 系统照片的媒体库 */
	private static final String[] STORE_IMAGES = { ImageColumns.DATA,
			ImageColumns._ID, ImageColumns.BUCKET_ID,
			ImageColumns.BUCKET_DISPLAY_NAME };
	private static final String[] STORE_IMAGES_THUMB = { Thumbnails._ID,
			Thumbnails.DATA, Thumbnails.IMAGE_ID };

	/** 相册列表 */
	private GridView aibumGV;
	/** 相册数据源 */
	private List<PhotoAibum> aibumList;

	/** 当前选择照片限制数量 */
	private int chooseMaxNum = 0;
	/** 是否单选 */
	private boolean isSingle;
	/**
	 * Not used on this screen beyond being forwarded to PhotoActivity.
	 */
	private int pic_use;
	private AsyncTask<String, Void, Boolean> runningTask;

	// 定义每次可选的照片数量
	public final static int DEFAULT_MULTIPLECHOICE_MAX = 9;

	/**
	 * MyHandler holds this activity only weakly, so a queued message does not keep a closed
	 * activity reachable.
	 */
	private Handler myHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crafter_photoalbum);
		isSingle = getIntent().getBooleanExtra("isSingle", false);
		chooseMaxNum = getIntent().getIntExtra("chooseMaxNum",
				DEFAULT_MULTIPLECHOICE_MAX);
		pic_use = getIntent().getIntExtra("pic_use", 0);

		bt_back = (Button) findViewById(R.id.bt_album_list_back);
		aibumGV = (GridView) findViewById(R.id.album_gridview);

		PromptManager.showProgressDialog(this, "获取相册...", runningTask);

		AsynFillData();

		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void AsynFillData() {
		runningTask = new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... arg0) {
				// If getPhotoAlbum throws, aibumList keeps its previous value (null on the first
				// run), so the result is false and a failure toast is shown.
				try {
					aibumList = getPhotoAlbum();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return aibumList != null ? true : false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// On success, installing the list is left to MyHandler; the progress dialog closes
				// in both outcomes.
				if (result) {
					myHandler.sendEmptyMessage(0);
				} else {
					PromptManager.showToastReal(PhotoAlbumActivity.this, "获取失败", Toast.LENGTH_SHORT);
				}
				PromptManager.closeProgressDialog();
				super.onPostExecute(result);
			}
		};
		runningTask.execute();
	}

	/**
	 * 从系统图库取出图片相册
	 */
	private List<PhotoAibum> getPhotoAlbum() {
		ContentResolver cr = getContentResolver();
		List<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
		// Ascending id order matters: every later row overwrites the album's thumbPath, so the
		// cover becomes the highest-id image. For example, ids 3, 7 and 12 in one bucket give
		// image 12's path.
		String orderBy = ImageColumns._ID + " asc";
		Cursor cursor = MediaStore.Images.Media
				.query(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						STORE_IMAGES, null, orderBy);
		Map<String, PhotoAibum> countMap = new HashMap<String, PhotoAibum>();
		PhotoAibum pa;
		String img_path = null, dir_id = null, dir_name = null;
		String img_thumb_path = null;
		String img_id = null;
		// Rows whose file fails FileUtils.checkFileNull are skipped and not counted toward their
		// album.
		while (cursor.moveToNext()) {
			img_path = cursor.getString(cursor
					.getColumnIndex(STORE_IMAGES[0]));
			if (FileUtils.checkFileNull(img_path)) {
				// 过滤掉找不到文件的图片
				continue;
			}
			img_id = cursor.getString(cursor
					.getColumnIndex(STORE_IMAGES[1]));

			dir_id = cursor.getString(cursor
					.getColumnIndex(STORE_IMAGES[2]));
			dir_name = cursor.getString(cursor
					.getColumnIndex(STORE_IMAGES[3]));
			// 初始化缩略图路径,为源图路径，用户可能不生成缩略图
			img_thumb_path = img_path;

			// The first image of a bucket creates its album with a count of 1; each later image
			// adds 1.
			if (!countMap.containsKey(dir_id)) {
				pa = new PhotoAibum();
				pa.setName(dir_name);
				pa.setId(dir_id);
				pa.setCount(1);
				pa.setThumbPath(img_thumb_path);

				countMap.put(dir_id, pa);

			} else {
				pa = countMap.get(dir_id);
				pa.setCount(pa.getCount() + 1);
				pa.setThumbPath(img_thumb_path);
			}
		}
		try {
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The album order follows HashMap iteration, not id or name order.
		Set<String> keys = countMap.keySet();
		for (String key : keys) {
			aibumList.add(countMap.get(key));
		}

		return aibumList;
	}

	static class MyHandler extends Handler {
		WeakReference<PhotoAlbumActivity> mActivity;

		MyHandler(PhotoAlbumActivity activity) {
			mActivity = new WeakReference<PhotoAlbumActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the message is dropped.
			PhotoAlbumActivity theActivity = mActivity.get();
			if (theActivity != null) {
				theActivity.aibumGV.setAdapter(new PhotoAibumAdapter(
						theActivity.aibumList, theActivity));
				// Albums cannot be clicked until the list has loaded, because the listener is
				// attached only here.
				theActivity.aibumGV
						.setOnItemClickListener(theActivity.aibumClickListener);
			}
		}
	}

	/**
	 * 相册选择事件监听
	 */
	AdapterView.OnItemClickListener aibumClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Intent intent = new Intent(PhotoAlbumActivity.this,
						PhotoActivity.class);
				intent.putExtra(PAParameter.PIC_NUMBER_ONE, isSingle);
				intent.putExtra(PAParameter.PIC_USE, pic_use);
				intent.putExtra(PAParameter.PIC_NUMBER_MAX, chooseMaxNum);
				// The album is put into the intent as a whole object; PhotoActivity casts the
				// "aibum" extra back to PhotoAibum.
				intent.putExtra("aibum", aibumList
						.get(position));
				intent.putExtra("aibumName", aibumList.get(position).getName());
				// Request code 0 is not checked in onActivityResult.
				startActivityForResult(intent, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * 相片返回值处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the confirm path in PhotoActivity returns data; pressing back there leaves data
		// null, so this screen stays open.
		if (data != null) {
			setResult(resultCode, data); 
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
