/*
 * Base for the upload managers. It holds the context and a lazily created HttpClient, and tracks
 * an in-progress flag through the listener callbacks. onStart and onUpLoad set isRunning to true;
 * onSuccess, onFailure and onCancel set it to false. Subclasses supply report, and the ones shown
 * call super from their overridden callbacks so the flag stays current.
 */
package com.minofen.statisticslib.core.upload;

import android.content.Context;

import com.minofen.statisticslib.http.HttpClient;
import com.minofen.statisticslib.model.HttpResponse;

public abstract class BaseUploadManager implements IUpLoadlistener {
    /**
     * volatile makes writes from callback threads visible to other threads that read the flag.
     */
    protected volatile Boolean isRunning = false;
	protected HttpClient mHttpClient;
	protected Context mContext;

    protected BaseUploadManager(Context context){
        this.mContext = context;
        // This runs from the constructor, so the client exists before any subclass code uses
        // mHttpClient.
        init();
    }

	private void init() {
		mHttpClient = getHttpclient();
	}

	abstract public <T> void report(T data);

    public HttpClient getHttpclient(){
        // The client is created at most once per instance and then reused.
        if(null == mHttpClient){
            mHttpClient = new HttpClient();
        }
        return mHttpClient;
    }

	@Override
	public void onStart() {
        isRunning = true;
	}

	@Override
	public void onUpLoad() {
        isRunning = true;
	}

	@Override
	public void onSuccess(HttpResponse httpResponse, String filePath) {
        isRunning = false;
	}

	@Override
	public void onFailure(HttpResponse httpResponse, String filePath) {
        isRunning = false;
	}

	@Override
	public void onCancel() {
        isRunning = false;
	}

}
