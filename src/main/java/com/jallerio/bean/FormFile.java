/*
 * Describes a file to upload: the File itself, a form name set separately, and a content type that
 * starts as image/png.
 */
package com.jallerio.bean;

import java.io.File;

public class FormFile {
	// 上传文件的数据
	private File uploadFile;
	// 文件名称
	private String formFileName;
	// 内容类型
	private String contentType = "image/png";

 

	/**
	 * Only the File is taken here. formFileName stays null until it is set, and contentType stays
	 * image/png unless changed, whatever the file actually contains.
	 */
	public FormFile(File uploadFile) {
		this.uploadFile = uploadFile;
	}
	
	public File getUploadFile() {
		return uploadFile;
	}

	public void setUploadFile(File uploadFile) {
		this.uploadFile = uploadFile;
	}

	public String getFormFileName() {
		return formFileName;
	}

	public void setFormFileName(String formFileName) {
		this.formFileName = formFileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
 

}
