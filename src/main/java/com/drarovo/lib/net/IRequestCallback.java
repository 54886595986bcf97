/*
 * Receives HttpClient results: asyncExecute runs on the network thread, then onSucceed or
 * onFailure runs on the main thread.
 */
package com.drarovo.lib.net;

import android.os.RemoteException;

import org.json.JSONException;

public interface IRequestCallback<T extends ResultModelBase> {
	public void onSucceed(String url, T result) throws JSONException,
			RemoteException;

	public void onFailure(String url, T result);

    public Object asyncExecute(String url, T result);
}
