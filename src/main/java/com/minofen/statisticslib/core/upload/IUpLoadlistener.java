/*
 * Callbacks an upload goes through. Success and failure receive the server response and the file
 * path that was passed with the request.
 */
package com.minofen.statisticslib.core.upload;

import com.minofen.statisticslib.model.HttpResponse;

public interface IUpLoadlistener {
	/** 开始上传前回调 */
	void onStart();

	/** 上传中回调 */
	void onUpLoad();

	/** 上传成功回调 */
	void onSuccess(HttpResponse httpResponse, String filePath);

	/** 上传失败回调 */
	void onFailure(HttpResponse httpResponse, String filePath);

	/** 取消上传回调 */
	void onCancel();
}
