package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	/**
	 * 判断文件是否为空
	 * @param file
	 * @return  true => files is null   false => file is not null
	 */
	public static boolean checkFileNull(File file) {
		// Returns true for a null, missing or zero-length file, and also when the checks throw.
		boolean b = true;
		try {
			if (file != null && file.exists() && 0 != file.length()) {
				b = false;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}

	/**
	 * 计算缓存数据的大小
	 * 
	 * @param context
	 * @return
	 */
	public static String getCacheSize(Context context) {
		File fileRoot = StorageUtils.getCacheDirectory(context);
		LogUtil.e("", "cache path is   " + fileRoot.getPath());
		String returnvalue = "";
		long size = getFileSize(fileRoot);
		StringBuffer sb = new StringBuffer();
		// An empty cache yields "KB" with no number.
		if (size == 0) {
			sb.append("KB");
			returnvalue = sb.toString();
		} else {
			// Sizes are truncated, not rounded. 3,500,000 bytes is 3417 KB, which is over 1024, so
			// the result is "3MB". Exactly 1024 KB stays "1024KB", and under 1024 bytes gives
			// "0KB".
			long kbSize = size / 1024;
			if (kbSize > 1024) {
				long mbSize = kbSize / 1024;
				sb.append(mbSize).append("MB");
				returnvalue = sb.toString();
			} else {
				sb.append(kbSize).append("KB");
				returnvalue = sb.toString();
			}
		}
		return returnvalue;
	}

	public static long getFileSize(File f)// 取得文件夹大小
	{
		long size = 0;
		if (f == null) {
			return size;
		}
		// Directories are summed recursively; a directory that cannot be listed counts as 0.
		if (f.isDirectory()) {
			File flist[] = f.listFiles();
			if (flist == null) {
				return size;
			}
			for (int i = 0; i < flist.length; i++) {
				size = size + getFileSize(flist[i]);
			}
		} else {
			size = f.length();
		}
		return size;
	}
	
	/**
	 * 隐藏图片文件夹，让系统相册识别不到该文件夹
	 * @param storeDir
	 */
	public static void hidePicsFile(File storeDir){
		try {
			// A .nomedia file tells the media scanner to skip the folder; an existing one is left
			// as it is.
			File fileHide = new File(storeDir.getAbsolutePath() + "/.nomedia");
			if (!fileHide.exists()) {
				fileHide.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String  realPath(String path)
	{
		String res="";
		if(!TextUtils.isEmpty(path))
		{
			try
			{
				res=path.substring("file://".length());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return res;
	}
}
