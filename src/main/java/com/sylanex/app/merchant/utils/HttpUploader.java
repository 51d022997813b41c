/*
 * Uploads local files to a URL as one multipart/form-data POST over HttpURLConnection and turns
 * the response into the caller's result type. upload wraps a single path in a list for
 * uploadFiles, which writes the parts, sends the closing boundary, reads the whole response
 * through readStream, and then returns the raw text or parses it with the shared Gson. Calls block
 * on network I/O, so on Android they must run off the main thread.
 */
package com.sylanex.app.merchant.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HttpUploader {
    protected final com.google.gson.Gson gson;

    public HttpUploader() {
        gson = new com.google.gson.Gson();
    }

    public <T> T upload(String url, String filePath, Type resultType) throws IOException {
        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);

        return uploadFiles(url, filePaths,resultType);
    }

    /**
     * Throws IOException on connection or write errors, and from getInputStream when the server
     * answers with an error status.
     */
    protected <T> T uploadFiles(String url, List<String> filePaths, Type resultType) throws IOException {
        // A random UUID boundary is unlikely to appear inside file bytes, so the parts are written
        // without escaping.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型

        URL uri = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + BOUNDARY);
        conn.setRequestProperty("Accept", "application/json");

        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        //文件参数名称
        String keyBase = "file";

        String KeyAndFileMessage = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"" + LINE_END;
        String FileTypeMessage = "Content-Type:application/octet-stream" + LINE_END;

        //写入文件信息
        int bytesRead, bufferSize = 2048;
        byte[] buffer = new byte[bufferSize];
        // Part names follow the index in filePaths, so skipped paths leave gaps: [a, missing, c]
        // sends file0 and file2. If no path exists, the body holds only the closing delimiter.
        for ( int i = 0; i < filePaths.size(); i++){
            String filename= filePaths.get(i);

            File file = new File(filename);
            if (!file.exists())
                continue;

            String key = keyBase + i;
            String name = file.getName();
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append(String.format(KeyAndFileMessage, key, name));
            sb.append(FileTypeMessage);
            sb.append(LINE_END);
            dos.writeBytes(sb.toString());

            FileInputStream fis = new FileInputStream(filename);
            while ((bytesRead = fis.read(buffer)) > 0) {
                dos.write(buffer, 0, bytesRead);
            }
            //写入换行
            dos.writeBytes(LINE_END);
            fis.close();
        }

        // The closing delimiter is "--", the boundary and "--", written after the last part's CRLF
        // to end the body.
        dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
        dos.flush();

        // Reading the response completes the request; the whole body is buffered as text before
        // dos is closed.
        InputStream is = conn.getInputStream();

        String result = readStream(is);

        dos.close();

        // A String result type returns the raw response; any other type, generic ones included,
        // goes through Gson, which throws on text that isn't valid JSON for it.
        if (resultType.equals(new com.google.gson.reflect.TypeToken<String>() {}.getType())) {
            return (T)result;
        }
        else {
            return gson.fromJson(result, resultType);
        }
    }

    /**
     * Reads to the end of the stream into memory, closes the passed stream, and decodes with the
     * platform default charset.
     */
    protected String readStream(InputStream inputStream) throws IOException {

        BufferedInputStream input = new BufferedInputStream(inputStream);
        ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();
        BufferedOutputStream output = new BufferedOutputStream(tempBuffer);
        byte[] data = new byte[1024];
        int count = 0;
        while ((count = input.read(data)) > 0) {
            output.write(data, 0, count);
        }
        output.flush();
        byte[] result = tempBuffer.toByteArray();
        output.close();
        input.close();

        return new String(result);
    }
}
