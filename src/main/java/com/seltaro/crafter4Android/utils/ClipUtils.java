/*
 * Copies text to and reads text from the system clipboard on API 11 and above, showing a toast for
 * feedback. The ClipboardManager is fetched once and kept in a static field, so both methods use
 * the manager from the first context passed in.
 */
package com.seltaro.crafter4Android.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipUtils {
	
	/**
	 * Cached after the first lookup; later contexts are not used to fetch it again.
	 */
	private static ClipboardManager clipboard;
	private static ClipboardManager getClipboard(Context context){
		if(clipboard == null){
			clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		return clipboard;
	}
	
	/**
	 * 把文本复制到剪切板
	 * @param context
	 * @param copyText
	 */
	public static void copyText(Context context, String copyText) {
		// Below API 11 nothing is copied and no toast is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getClipboard(context);
			// The label "copy" only describes the clip; the text is what gets pasted.
			ClipData clip = ClipData.newPlainText("copy", copyText); 
			clipboard.setPrimaryClip(clip);
			ToastUtil.show(context, "文本已复制到剪贴板");
		}
	}
	
	/**
	 * 获取到剪切板中的文本
	 * 
	 * @param context
	 * @return
	 */
	public static String pasteString(Context context) {
		 //    获取剪贴板管理器： 
	   getClipboard(context); 
		// Stays empty below API 11 or when the clipboard has no clip.
		String resultString =  "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 if(! clipboard.hasPrimaryClip()){
				 ToastUtil.show(context, "剪贴板没有内容");
			 }else {
				 ClipData clipData = clipboard.getPrimaryClip();
				    int count = clipData.getItemCount();
				    for (int i = 0; i < count; ++i) {
				    	ClipData.Item item = clipData.getItemAt(i);
				        // coerceToText turns each item, whether text, URI or intent, into text, so
				        // items of any kind can be joined.
				        CharSequence str = item.coerceToText(context);
				        // Items are joined with no separator, so two items "a" and "b" give "ab".
				        resultString = resultString + str;
				    }
			 }
		}
		return resultString;
	}
}
