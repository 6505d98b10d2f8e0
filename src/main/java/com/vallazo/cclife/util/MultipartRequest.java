/*
 * Volley request that posts a single file as multipart form data and delivers the reply body as a
 * string. getBody reads the whole file into memory and frames it with the boundary.
 * parseNetworkResponse decodes the bytes with the response charset, and deliverResponse passes the
 * string to the listener.
 */
package com.vallazo.cclife.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 以multipart/form-data上传一个文件（表单字段"file"），返回String
 */
public class MultipartRequest extends Request<String> {
    /**
     * Fixed once when the class loads, so every upload in a run shares it. getBodyContentType
     * declares this boundary and getBody writes it, so the two always match.
     */
    private static final String BOUNDARY = "----CCLifeBoundary" + System.currentTimeMillis();
    private final Listener<String> mListener;
    private final File mFile;

    public MultipartRequest(String url, String filePath, Listener<String> listener, ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        // Only the path is kept; the file is opened when Volley asks for the body.
        mFile = new File(filePath);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Part header: the opening boundary line, a disposition naming field "file" with the
            // file's own name, a content type, then a blank line before the raw bytes.
            bos.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + mFile.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream fis = new FileInputStream(mFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            fis.close();
            // The CRLF ends the file data, and the boundary followed by two dashes closes the
            // body.
            bos.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Falls back to the platform default charset when the header names an unsupported one.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache headers are parsed from the reply so Volley can apply its caching rules.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
