/*
 * Hand-builds multipart/form-data uploads over HttpURLConnection, reporting "1" for success and
 * "0" for failure. postFile sends text fields and one file with a precomputed Content-Length.
 * postFiles sends text fields and any number of files under the field name "video_file[]", then
 * broadcasts the server's raw reply with action "send_video". postFiles returns SUCCESS on any
 * HTTP 200 without parsing that reply. Both methods do blocking network I/O and must run off the
 * Android main thread.
 */
package com.jallerio.file;

import android.content.Context;
import android.content.Intent;

import com.jallerio.bean.FormFile;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class FileUploadVideo {  
  
    /**
     * Every part starts with "--" plus this value, and the Content-Type header names it so the
     * server can find part edges.
     */
    private static final String BOUNDARY = "---------------------------7dc32fa406ce";
    private static final String END_BOUNDARY = "-----------------------------7dc32fa406ce--";
    
    public static final String SUCCESS="1";
    public static final String FAILURE="0";

    /**
     * Single-file upload that throws on any URL, file or network error and returns SUCCESS only
     * for status 200.
     */
    public String postFile(String destPath, Map<String,String> params,  
            FormFile formFile,String enc,String fileName) throws Exception {  
        StringBuilder textEntity = new StringBuilder();  
        for (Map.Entry<String, String> entry : params.entrySet()) {
            textEntity.append("--");  
            textEntity.append(BOUNDARY);  
            textEntity.append("\r\n");  
            textEntity.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"");  
            textEntity.append("\r\n\r\n");  
            textEntity.append(entry.getValue());  
            textEntity.append("\r\n");  
        }    
          
        byte[] textEntityByte = textEntity.toString().getBytes(enc);  
        int textLength = textEntityByte.length;  
          
        StringBuilder formFileInfo = new StringBuilder();
        String fileNameStr="Content-Disposition: form-data; name=\""+formFile.getFormFileName()+ "\"; filename=\""  
                            + formFile.getUploadFile().getAbsolutePath() + "\"";
        String fileTypeStr="Content-Type:" + formFile.getContentType();         
        formFileInfo.append("--")  
                    .append(BOUNDARY)  
                    .append("\r\n")  
                    .append(fileNameStr)  
                    .append("\r\n")  
                    .append(fileTypeStr).append("\r\n\r\n");  
          
        byte[] formFileInfoByte = formFileInfo.toString().getBytes(enc);  
        // The size is taken now while the bytes are copied later, so the file must not change in
        // between or the declared length will be wrong.
        long formFileLength = formFileInfoByte.length + formFile.getUploadFile().length(); 
          
        byte[] endInfo = ("\r\n" + END_BOUNDARY).getBytes();   
      
        // Example: 80 text bytes, 140 header bytes and a 2,000,000-byte video total 2,000,220 plus
        // the trailer's length.
        long requestlength = textLength + formFileLength + endInfo.length;  
        URL url = new URL(destPath);  
        int port = url.getPort() == -1 ? 80: url.getPort();  
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
        conn.setRequestMethod("POST");  
        conn.setConnectTimeout(5 * 1000);  
        conn.setDoOutput(true);  
        conn.setRequestProperty("Content-Type", " multipart/form-data; boundary=" + BOUNDARY);  
        conn.setRequestProperty("Content-Length", String.valueOf(requestlength));  
        conn.setRequestProperty("Host", url.getHost() + ":" + port);  
      
        OutputStream outStream = conn.getOutputStream();
        outStream.write(textEntityByte);  

        outStream.write(formFileInfoByte);  

        // Copies the video in 1 KB reads, keeping memory use flat however large the file is.
        InputStream is = new FileInputStream(formFile.getUploadFile());  
        byte[] buffer = new byte[1024];  
        int len = 0;  
        while((len = is.read(buffer)) != -1){  
            outStream.write(buffer, 0, len);  
        }     
        outStream.write(endInfo);  
        outStream.close();
        is.close();  
          
        String result = FAILURE;  
        if(HttpURLConnection.HTTP_OK == conn.getResponseCode()){  
        	InputStream str=conn.getInputStream();
        	// Reply text is read and dropped; only the status code decides the result.
        	convertStreamToString(str); 
        	result = SUCCESS; 
        }
        return result;  
    }  
    
    /**
     * Joins the reply's lines without their line breaks, decoding with the default charset. A read
     * error is printed and the partial text is returned, and the stream is closed either way.
     */
    public static String convertStreamToString(InputStream is){
    	BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
        String line = null;
        try {
             while ((line = reader.readLine()) != null) {
                  sb.append(line);
             }
        } catch (IOException e) {
             e.printStackTrace();
        } finally {
             try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
       
        return sb.toString();
    }
    
    /**
     * Multi-video upload that never throws: any exception is printed and becomes FAILURE. Files
     * are written in list order, each preceded by its own part header and followed by CRLF.
     */
    public String postFiles(String destPath, Map<String,String> params,List<FormFile> formFiles,
    		String enc, Context mContext) {
    	try {
    		StringBuilder textEntity = new StringBuilder();
    		for (Map.Entry<String, String> entry : params.entrySet()) {
    			textEntity.append("--");
    			textEntity.append(BOUNDARY);
    			textEntity.append("\r\n");
    			textEntity.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"");
    			textEntity.append("\r\n\r\n");
    			textEntity.append(entry.getValue());
    			textEntity.append("\r\n");
    		}
    		
    		byte[] textEntityByte = textEntity.toString().getBytes(enc);
    		int textLength = textEntityByte.length;
    		
    		// Accumulates file sizes plus the 2-byte CRLF after each file; two files of 1,000 and
    		// 4,000 bytes give 5,004.
    		long formFileLengths=0;
    		StringBuilder formFileInfo = new StringBuilder();
    		// This is a measuring pass only. The write loop below builds the same headers again
    		// and must match it.
    		for (FormFile formFile : formFiles) {
    			
    			String fileNameStr="Content-Disposition: form-data; name=\"video_file[]\"; filename=\""
    					+ formFile.getUploadFile().getAbsolutePath() + "\"";
    			String fileTypeStr="Content-Type:" + formFile.getContentType();
    			
    			formFileInfo.append("--")
    			.append(BOUNDARY)
    			.append("\r\n")
    			.append(fileNameStr)
    			.append("\r\n")
    			.append(fileTypeStr)
    			.append("\r\n\r\n");
    			
    			formFileLengths +="\r\n".getBytes().length+ formFile.getUploadFile().length();
    		}
    		byte[] formFileInfoByte = formFileInfo.toString().getBytes(enc);
    		long formFileLength = formFileInfoByte.length + formFileLengths;
    		
    		byte[] endInfo = (END_BOUNDARY).getBytes();
    		
    		long requestlength = textLength + formFileLength + endInfo.length;
    		URL url = new URL(destPath);
    		int port = url.getPort() == -1 ? 80: url.getPort();
    		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    		conn.setRequestMethod("POST");
    		conn.setConnectTimeout(5 * 1000);
    		conn.setDoOutput(true);
    		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
    		conn.setRequestProperty("Host", url.getHost() + ":" + port);
    		
    		OutputStream os = conn.getOutputStream();
    		DataOutputStream dos = new DataOutputStream(os);
    		
    		dos.write(textEntityByte);
    		
    		for (FormFile formFile : formFiles) {
    			
    			String fileNameStr="Content-Disposition: form-data; name=\"video_file[]\"; filename=\""
    					+ formFile.getUploadFile().getAbsolutePath() + "\"";
    			String fileTypeStr="Content-Type:" + formFile.getContentType();
    			String data="--" + BOUNDARY + "\r\n"  
    	    			 + fileNameStr + "\r\n"  
    	    			 + fileTypeStr + "\r\n\r\n";
    			
    	        dos.write(data.getBytes(enc)); 
    			
    			InputStream is = new FileInputStream(formFile.getUploadFile());
    			byte[] buffer = new byte[1024];
    			int len = 0;
    			while((len = is.read(buffer)) != -1){
    				dos.write(buffer, 0, len);
    			}
    			// This CRLF ends the file's bytes so the next boundary line starts on its own
    			// line.
    			dos.write("\r\n".getBytes());

    			is.close();
    		}
    		dos.write(endInfo);
    		// Pushes any buffered bytes out before getResponseCode waits for the reply.
    		dos.flush();
    		
			String result = FAILURE;
    		
    		if(HttpURLConnection.HTTP_OK == conn.getResponseCode()){  
    			InputStream str=conn.getInputStream();
    			String contentStr = convertStreamToString(str); 
				System.out.println("contentStr==========" + contentStr);
				
				// Broadcasts the raw reply under the extra and action "send_video" before
				// returning; no field of the reply is checked.
				Intent intent = new Intent();  
				intent.putExtra("send_video", contentStr); 
				intent.setAction("send_video");
				mContext.sendBroadcast(intent);
				
    			result = SUCCESS;         	
    		}
    		return result;
		} catch (Exception e) {
			e.printStackTrace();
		}  
        return FAILURE;  
    }  

}
