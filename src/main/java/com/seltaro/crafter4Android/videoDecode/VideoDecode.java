/*
 * Downloads a video in a header-tagged, XOR-masked format from video_path on a background thread.
 * It unmasks the data into test.mp4 in the external cache directory and hands that file to a
 * viewer through an ACTION_VIEW intent. The 16-byte header must carry the expected signature and
 * version, and its byte 5 picks an offset into origin, from which getCharKey builds a 1024-byte
 * key. Only the first 1024 bytes of the body, or fewer if the body is shorter, are XORed with that
 * key; the rest is copied unchanged.
 */
package com.seltaro.crafter4Android.videoDecode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDecode extends Activity {
	 String video_path ="http://video.example/x/22.sgk";

	 /**
	  * Key material; getCharKey takes its tail starting at the index read from the header.
	  */
	 String origin = "VIDEO_DECODE_KEY_PLACEHOLDER" ;
	    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viedeo_decode);
		 // Download and decoding run on this thread so onCreate returns at once; nothing waits for
		 // it or cancels it.
		 Thread t = new Thread(new Load()) ;
		 t.start(); 
		 String s = "1245678";
		 byte[] da = s.getBytes();
		 for(byte a :da)
		 {
			 LogUtil.e("", "----"+a);
		 }
		 LogUtil.e("", "55^75 124");
	}
	    
	    class Load implements Runnable
	    {

			@Override
			public void run() {
				InputStream is = null ;
				FileOutputStream fos = null ;
				try {
					URL path= new URL(video_path);
					HttpURLConnection connection = (HttpURLConnection) path.openConnection();
					if(connection!=null)
					{
						// Any other response code ends the run silently, as do failed signature or
						// version checks below.
						if(connection.getResponseCode()==200)
						{
							is = connection.getInputStream();
									byte[] head = new byte[16];
									readFully(is, head);
									if(checkSGK(head))
									{
										if(checkVersion(head))
										{
											int index = getKey(head);
											byte[] chars = getCharKey(index);
											byte[] hean = new byte[1024];
											// hlen falls below 1024 when the body is shorter, and
											// only that many bytes are unmasked and written.
											int hlen = readFully(is, hean);
											// 用密钥异或还原前1024字节
											for(int i = 0 ; i < hlen ; i++)
											{
												hean[i] = (byte) (chars[i] ^ hean[i]);
											}
											LogUtil.e("", "hean array==== "+ new String(hean));
											// createNewFile only matters for a missing file; the
											// FileOutputStream below truncates an existing one, so
											// each run replaces the previous download.
											File f = new File(StorageUtils.getExternalCacheDir(VideoDecode.this).getAbsoluteFile(), "test.mp4");
											if(!f.exists())
											{
												f.createNewFile();
											}
											Log.e("", f.getAbsolutePath());
											fos = new FileOutputStream(f);
											fos.write(hean, 0, hlen);
											byte[] vedio = new byte[2048];
											int len = 0 ;
											while(true)
											{
												len = is.read(vedio);
												if(len == -1)
													break ;
												fos.write(vedio, 0, len);
											}
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setDataAndType(Uri.fromFile(f), "video/mp4");
											startActivity(intent);
										}
									}
						}
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(is!=null)
					{
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(fos!=null)
					{
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			/**
			 * A single read may return fewer bytes than asked for, so this loops until the buffer
			 * is full or the stream ends, and returns the count actually read.
			 */
			private int readFully(InputStream in, byte[] buf) throws IOException
			{
				int off = 0;
				while(off < buf.length)
				{
					int n = in.read(buf, off, buf.length - off);
					if(n == -1)
						break;
					off += n;
				}
				return off;
			}
			boolean checkSGK(byte[] head)
			{
			return head!=null &&(115==head[0] &&'g'==head[1]
				&&'k'==head[2] );
			}
			boolean checkVersion(byte[] head)
			{
				return head!=null && head[3]=='1';
			}
			int getKey(byte[] head)
			{
				// Java bytes are signed, so this yields -128 to 127; negative values fail
				// getCharKey's range check, and the exception is caught in run.
				return head[5];
			}
			byte[] getCharKey(int index)
			{
				
				if(index < 0 || index >= origin.length())
				{
					throw new IllegalArgumentException("key index out of range: " + index);
				}
				String keysub = origin.substring(index);
				// The suffix is never empty because index is below origin's length, so the
				// doubling always ends; a 20-character suffix doubles six times, to 1280.
				while(keysub.length() < 1024)
				{
					keysub = keysub + keysub;
				}
				byte[] zu = keysub.getBytes();
				for(int i = 0 ;i <1024;i++)
				{
					// Only the first 1024 bytes are masked with index, matching the 1024 bytes
					// that run unmasks.
					zu[i] =(byte) (zu[i] ^ index);
				}
				
			return zu;
			}
	    }

}
