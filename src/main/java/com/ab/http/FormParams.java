package com.ab.http;

import com.ab.http.part.FilePart;
import com.ab.http.part.FormPart;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text and file fields of a request: a query string for GET, a form for POST, or a multipart form
 * once a file is added.
 */
public class FormParams extends RequestParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, FormPart> fileParams = new LinkedHashMap<String, FormPart>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, new FilePart(file));
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, FormPart> getFileParams() {
        return fileParams;
    }

    /**
     * Appends the text fields as a query string to url, which already ends with '?' or holds one.
     */
    public String buildUrl(String url, boolean encode) {
        StringBuilder sb = new StringBuilder(url);
        if (!url.endsWith("?") && !url.endsWith("&") && !urlParams.isEmpty()) {
            sb.append('&');
        }
        sb.append(join(encode));
        return sb.toString();
    }

    private String join(boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode ? encode(entry.getKey()) : entry.getKey()).append('=')
                    .append(encode ? encode(entry.getValue()) : entry.getValue());
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return s;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(join(false));
        for (Map.Entry<String, FormPart> entry : fileParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append("=[file ").append(entry.getValue().getFileName()).append(']');
        }
        return sb.toString();
    }
}
