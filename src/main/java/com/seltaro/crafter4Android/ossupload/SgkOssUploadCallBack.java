/*
 * Receives the lifecycle of an asynchronous OssUploadUtil batch: start, per-file progress, partial
 * success, completion, and failure with resume data.
 */
package com.seltaro.crafter4Android.ossupload;

import java.util.ArrayList;

public interface SgkOssUploadCallBack {
	void OssUploadStart();
	void OssUploadProgress(int count, int index, long currentSize, long totalSize);
	void OssUploadSuccess(ArrayList<String> imageKeys);
	void OssUploadFinish(ArrayList<String> imageKeys);
	void OssUploadFailure(String message, long time, int index, ArrayList<String> imageKeys);
}
