/*
 * Builds multipart/form-data POST bodies by hand, streams them over HttpURLConnection and returns
 * "1" for HTTP 200, "0" otherwise. postFile sends text fields plus one file under the form name
 * from FormVoice and sets Content-Length from a precomputed size. postFiles sends each file under
 * the field "file[]" and, on success, broadcasts the response body to receivers chosen by type.
 * Both write the text parts, then each file's header and its bytes in 1 KB chunks, then the
 * closing marker. That written order must match the size arithmetic. convertStreamToString reads a
 * reply into one string.
 */
package com.jallerio.file;

import android.content.Context;
import android.content.Intent;

import com.jallerio.bean.FormVoice;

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

public class VoiceUpload {

    /**
     * Return codes of both upload methods; the task classes compare the result with "1".
     */
    public static final String SUCCESS = "1";

    public static final String FAILURE = "0";

    /**
     * Sent in the Content-Type header. Text parts are delimited by "--" plus this value, while
     * file parts and the end marker use separate literal strings.
     */
    private static final String BOUNDARY = "---------------------------7dc32fa406ce";

    private static final String END_BOUNDARY = "-----------------------------7dc32fa406ce--";

    public String postFile(String destPath, Map<String, String> params,
                           FormVoice formFile, String enc, String fileName) throws Exception {
        // Each map entry becomes one part: a delimiter line, the disposition naming the key, a
        // blank line, then the value and CRLF. An empty map adds nothing.
        StringBuilder textEntity = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            textEntity.append("--");
            textEntity.append(BOUNDARY);
            textEntity.append("\r\n");
            textEntity.append("Content-Disposition: form-data; name=\"")
                    .append(entry.getKey()).append("\"");
            textEntity.append("\r\n\r\n");
            textEntity.append(entry.getValue());
            textEntity.append("\r\n");
        }

        byte[] textData = textEntity.toString().getBytes(enc);
        int textLength = textData.length;
        String fromFileStr = "Content-Disposition: form-data; name=\""
                + formFile.getFormFileName() + "\"; filename=\""
                + formFile.getUploadFile().getAbsolutePath() + "\"";
        String contentType = "Content-Type:" + formFile.getContentType();
        byte[] fileData = ("-----------------------------7dc32fa406ce\r\n" + fromFileStr + "\r\n"
                + contentType + "\r\n\r\n").getBytes(enc);
        // The size counts the header bytes plus the file's length on disk. With a 3-byte text
        // section, an 80-byte header and a 1000-byte file, contentLength is 1083 plus the end
        // marker's byte count.
        long fileLength = fileData.length + formFile.getUploadFile().length();
        String END_ENTITY_BOUNDARY = "\r\n-----------------------------7dc32fa406ce--";
        long contentLength = textLength + fileLength
                + END_ENTITY_BOUNDARY.getBytes().length;

        URL url = new URL(destPath);
        // URL.getPort returns -1 when the URL names no port, and the Host header then falls back
        // to port 80.
        int port = url.getPort() == -1 ? 80 : url.getPort();

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(5 * 1000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type",
                " multipart/form-data; boundary=" + BOUNDARY);
        // The declared length must equal the bytes written below. If the file changes size between
        // length() and the read loop, the body no longer matches the header.
        conn.setRequestProperty("Content-Length", String.valueOf(contentLength));
        conn.setRequestProperty("Host", url.getHost() + ":" + port);

        // getOutputStream connects, so every request header has to be set before this line.
        OutputStream outStream = conn.getOutputStream();
        outStream.write(textData);
        outStream.write(fileData);
        InputStream inStream = new FileInputStream(formFile.getUploadFile());
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.write(END_ENTITY_BOUNDARY.getBytes());
        outStream.close();

        inStream.close();
        String result = "";
        // The reply body is read and the stream closed, but the text is not used. Any other status
        // yields "0", while I/O errors propagate because this method declares throws Exception.
        if (200 == conn.getResponseCode()) {
            InputStream in = conn.getInputStream();
            convertStreamToString(in);
            result = "1";
        } else {
            result = "0";
        }
        return result;
    }

    /**
     * readLine drops line terminators, so a two-line reply "a\nb" becomes "ab". A read error is
     * printed and the text read so far is returned. is is closed in every case.
     */
    public static String convertStreamToString(InputStream is) {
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
     * Exceptions are caught here and reported as FAILURE. Callers therefore get "0" for network
     * errors, a missing file, an unsupported enc or a null type.
     */
    public String postFiles(String destPath, Map<String, String> params,
                            List<FormVoice> formFiles, String enc, Context mContext, String type) {
        try {
            StringBuilder textEntity = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                textEntity.append("--");
                textEntity.append(BOUNDARY);
                textEntity.append("\r\n");
                textEntity.append("Content-Disposition: form-data; name=\"")
                        .append(entry.getKey()).append("\"");
                textEntity.append("\r\n\r\n");
                textEntity.append(entry.getValue());
                textEntity.append("\r\n");
            }

            byte[] textData = textEntity.toString().getBytes(enc);
            int textLength = textData.length;
            // fileLength accumulates each file's byte size plus the 2-byte CRLF written after it,
            // and the header bytes are added after the loop. Files of 100 and 250 bytes give 354
            // before headers.
            long fileLength = 0;
            StringBuilder fileEntity = new StringBuilder();
            for (FormVoice formFile : formFiles) {
                fileEntity.append("--");
                fileEntity.append(BOUNDARY);
                fileEntity.append("\r\n");
                fileEntity.append("Content-Disposition: form-data; name=\"file[]\"; filename=\""
                        + formFile.getUploadFile().getAbsolutePath() + "\"");
                fileEntity.append("\r\n");
                fileEntity.append("Content-Type:" + formFile.getContentType());
                fileEntity.append("\r\n\r\n");
                fileLength += formFile.getUploadFile().length()
                        + "\r\n".getBytes().length;
            }
            byte[] fileData = fileEntity.toString().getBytes(enc);
            fileLength += fileData.length;
            String END_ENTITY_BOUNDARY = "-----------------------------7dc32fa406ce--";
            long contentLength = textLength + fileLength
                    + END_ENTITY_BOUNDARY.getBytes().length;

            URL url = new URL(destPath);
            int port = url.getPort() == -1 ? 80 : url.getPort();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5 * 1000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + BOUNDARY);
            conn.setRequestProperty("Host", url.getHost() + ":" + port);

            // Opening the output stream connects, so all request properties must already be set.
            OutputStream os = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);

            dos.write(textData);

            // Files are streamed in list order: delimiter line, disposition with the absolute path
            // as filename, content type, blank line, raw bytes, then CRLF. An empty list sends
            // only the text parts and the end marker.
            for (FormVoice formFile : formFiles) {
                String fromFileStr = "Content-Disposition: form-data; name=\"file[]\"; filename=\""
                        + formFile.getUploadFile().getAbsolutePath() + "\"";
                String contentType = "Content-Type:" + formFile.getContentType();
                dos.write(("-----------------------------7dc32fa406ce\r\n" + fromFileStr + "\r\n"
                        + contentType + "\r\n\r\n").getBytes(enc));
                InputStream inStream = new FileInputStream(
                        formFile.getUploadFile());

                byte[] buffer = new byte[1024];
                int len;
                while ((len = inStream.read(buffer)) != -1) {
                    dos.write(buffer, 0, len);
                }
                dos.write(("\r\n").getBytes());
                inStream.close();
            }
            // The end marker follows directly after the CRLF written behind the last file.
            dos.write(END_ENTITY_BOUNDARY.getBytes());
            dos.flush();
            // getResponseCode completes the request and waits for the server's status.
            if (conn.getResponseCode() == 200) {
                InputStream iStream = conn.getInputStream();
                String contentStr = convertStreamToString(iStream);
                System.out.println("contentStr==========" + contentStr);
                // The response body goes out as an extra whose key equals the action, "voice" or
                // "attachment". Any other non-null type sends no broadcast but still returns
                // SUCCESS.
                if (type.equals("voice")) {
                    Intent intent = new Intent();
                    intent.putExtra("voice", contentStr);
                    intent.setAction("voice");
                    mContext.sendBroadcast(intent);
                } else if (type.equals("attachment")) {
                    Intent intent = new Intent();
                    intent.putExtra("attachment", contentStr);
                    intent.setAction("attachment");
                    mContext.sendBroadcast(intent);
                }
                return SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for every non-200 status and every caught exception.
        return FAILURE;
    }

}
