/*
 * Model that HttpClient fills with the URL, data, message and exception; isSuccess decides which
 * callback runs.
 */
package com.drarovo.lib.net;

public interface ResultModelBase {
	String getUrl();

	void setUrl(String url);

	void setDataModel(Object dataModel);

	boolean isSuccess();

	String getMessage();

	void setMessage(String msg);

	Object getDataModel() ;

	Exception getException();

	void setException(Exception e);
}
