/*
 * Same shape as FormFile, but for an audio upload. It holds the File, a name set separately, and a
 * content type that defaults to the bare string mp3 rather than a full MIME type like FormFile's
 * image/png.
 */
package com.jallerio.bean;

import java.io.File;

public class FormVoice {
    // 上传文件的数据
    private File uploadFile;
    // 文件名称
    private String formFileName;
    // 内容类型
    private String contentType = "mp3";


    /**
     * Only the File is set here; formFileName remains null until setFormFileName is called.
     */
    public FormVoice(File uploadFile) {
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
