/*
 * Hand-builds multipart/form-data POST bodies over HttpURLConnection and reports the outcome as
 * "1" (SUCCESS) or "0" (FAILURE). postFile sends text fields plus one file and declares a
 * Content-Length it computes before writing. postFiles sends text fields plus any number of
 * "image[]" file parts, broadcasts the server's raw reply, and starts getDynamic when the reply's
 * JSON "success" is true. getDynamic posts asynchronously through xUtils and, on success, updates
 * point totals kept in PrefUtils and broadcasts them. Both upload methods block on the network, so
 * they must run off the Android main thread, as UploadMomentFileTask does.
 */
package com.jallerio.file;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jallerio.bean.FormFile;
import com.jallerio.utlis.Constant;
import com.jallerio.utlis.PrefUtils;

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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;


public class FileUploadMoment {  
      
    /**
     * Each part opens with "--" plus this value, and the Content-Type header names the same value
     * so the server can split the body.
     */
    private static final String BOUNDARY = "---------------------------7dc32fa406ce";
    private static final String END_BOUNDARY = "-----------------------------7dc32fa406ce--";
    
    public static final String SUCCESS="1";
    public static final String FAILURE="0";

    /**
     * Single-file upload that lets any URL, file or network exception propagate to the caller. It
     * returns SUCCESS only for status 200, and enc encodes both the text parts and the file part
     * header.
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
          
        // Bytes are counted rather than characters, since enc can encode one character as several
        // bytes.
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
        // File.length() is read here but the bytes are copied later, so a file that changes size
        // in between makes the declared Content-Length disagree with the body.
        long formFileLength = formFileInfoByte.length + formFile.getUploadFile().length(); 
          
        byte[] endInfo = ("\r\n" + END_BOUNDARY).getBytes();   
      
        // Example: 120 text bytes, 150 header bytes and a 10,000-byte file give 10,270, plus
        // endInfo.length, for the Content-Length header.
        long requestlength = textLength + formFileLength + endInfo.length;  
        URL url = new URL(destPath);  
        // getPort() is -1 when the URL names no port, so the Host header falls back to 80.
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
        	// The reply is read only to drain and close it; its text is discarded.
        	convertStreamToString(str);
        	result = SUCCESS;         	
        }
        return result;  
    }  
    
    /**
     * Joins the reply's lines with their line breaks dropped, decoding with the platform default
     * charset. A read error is printed and the text read so far is returned, and the stream is
     * closed either way.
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
     * Multi-image upload that never throws: any exception, including one from parsing the reply,
     * is printed and becomes FAILURE. Files go out in list order, each as header, bytes and CRLF.
     * On HTTP 200 it returns SUCCESS only when the reply's JSON "success" is true.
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
    		
    		long formFileLengths=0;
    		StringBuilder formFileInfo = new StringBuilder();
    		// This pass only measures headers. The write loop below rebuilds the same strings, so
    		// the two loops must stay in step.
    		for (FormFile formFile : formFiles) {
    			
    			String fileNameStr="Content-Disposition: form-data; name=\"image[]\"; filename=\""
    					+ formFile.getUploadFile().getAbsolutePath() + "\"";
    			String fileTypeStr="Content-Type:" + formFile.getContentType();
    			
    			formFileInfo.append("--")
    			.append(BOUNDARY)
    			.append("\r\n")   
    			.append(fileNameStr)
    			.append("\r\n")
    			.append(fileTypeStr)
    			.append("\r\n\r\n");
    			
    			// Adds the file size plus 2 bytes for its trailing CRLF; files of 5,000 and 3,000
    			// bytes sum to 8,004.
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
    			
    			String fileNameStr="Content-Disposition: form-data; name=\"image[]\"; filename=\""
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
    			dos.write("\r\n".getBytes());

    			is.close();
    		}
			
			dos.write(endInfo);
			dos.flush();
    		
			String result = FAILURE;
    		
    		if(HttpURLConnection.HTTP_OK == conn.getResponseCode()){  
    			InputStream str=conn.getInputStream();
    			String contentStr = convertStreamToString(str); 
				System.out.println("contentStr==========" + contentStr);
				
				// The broadcast's action and extra key are both "send_moment", and it carries the
				// raw reply. It goes out before the JSON check, so receivers also see rejected
				// uploads.
				Intent intent = new Intent();  
				intent.putExtra("send_moment", contentStr); 
				intent.setAction("send_moment");
				mContext.sendBroadcast(intent);

				JSONObject jsonObject=new JSONObject(contentStr);
				boolean ret=jsonObject.getBoolean("success");
				
				if (ret == true) {
					// Only starts the points request; its outcome does not change the value
					// returned.
					getDynamic(mContext);
					result = SUCCESS;
				}
				
    		}
    		return result;
		} catch (Exception e) {
			e.printStackTrace();
		}  
        return FAILURE;
    }

	/**
	 * Sends an asynchronous POST to the integral endpoint for the id stored as "dynamic_create_id"
	 * (0 if absent), with the stored token in the query string. xUtils calls onSuccess later with
	 * the reply text.
	 */
	private void getDynamic(final Context mContext) {
		int dynamic_create_id = PrefUtils.getInt("dynamic_create_id", 0, mContext);
		
		String token = PrefUtils.getString("Token", "", mContext);
		String url = Constant.SERVER_URL+"/v1/user/integral/"+dynamic_create_id+"?access-token=" + token;

		RequestParams params = new RequestParams(url);

		// onError, onCancelled and onFinished do nothing, so a failed request changes no
		// preferences.
		x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("发帖积分接口", result);
				
				try {
					JSONObject jsonObject=new JSONObject(result);
					boolean ret=jsonObject.getBoolean("success");
					if (ret) {
						
						PrefUtils.putInt("dynamic_create_status", 2, mContext);
						int day_integral = PrefUtils.getInt("day_integral", 0, mContext);
						int dynamic_integral = PrefUtils.getInt("dynamic_integral", 0, mContext);
						// Example: day_integral 10 and dynamic_integral 5 store 15 as the new
						// day_integral.
						int integrals = day_integral + dynamic_integral;
						Log.e("integrals", integrals+"");
						PrefUtils.putInt("day_integral", integrals, mContext);
						
						String total_integral = PrefUtils.getString("Integral", "", mContext);
						// The stored "Integral" text must parse as an int, so "100" plus 5 is
						// saved as "105". An empty or non-numeric value makes parseInt throw
						// NumberFormatException.
						int total_integrals = Integer.parseInt(total_integral) + dynamic_integral;
						PrefUtils.putString("Integral", total_integrals+"", mContext);
						
						// The broadcast with action "pinglun" and type 6 carries the new daily
						// total, the new overall total as an int, and the previous total as its
						// stored string.
						Intent intent = new Intent();  
						intent.putExtra("type",6);
						intent.putExtra("integrals", integrals);
						intent.putExtra("total_integrals", total_integrals);
						intent.putExtra("total_integral", total_integral);
						intent.setAction("pinglun");
						mContext.sendBroadcast(intent);
					}
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	
}
