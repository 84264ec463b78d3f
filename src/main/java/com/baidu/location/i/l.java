/*
 * Sends one HTTPS POST on its own thread and reports the outcome back to the request object it was
 * given. run first stores the URL from i.d() in request.h_3. It then calls request.a() and a
 * static helper of f on the request. Next it writes either request.n as an XML body or request.k_2
 * as a form body. On HTTP 200 it stores the decoded reply in request.j_2. Every path ends by
 * passing success or failure to request.a(boolean).
 */
package com.baidu.location.i;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Keeps the request and the body format fixed at construction; run executes on a separate thread
 * only when start() is called.
 */
class l extends Thread {

    final f request;

    final boolean useXml;

    l(f request, boolean useXml) {
        this.request = request;
        this.useXml = useXml;
    }

    @Override
    public void run() {
        String backupURL = i.d();
        request.h_3 = backupURL;

        request.a();
        f.access$4200(request);

        // For form posts the URL from i.d() is replaced with the fixed sdk.php endpoint; XML posts
        // keep it.
        if (!useXml) {
            request.h_3 = "https://loc.map.baidu.com/sdk.php";
        }

        HttpsURLConnection conn = null;
        URL url = null;
        boolean success = false;
        StringBuffer html;
        StringBuffer sb;
        InputStream in = null;
        String gzipStr = null;

        try {
            html = new StringBuffer();
            sb = new StringBuffer();
            url = new URL(request.h_3);
            conn = (HttpsURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx reply falls into the non-200 branch and is
            // treated as a failure.
            conn.setInstanceFollowRedirects(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(b.b);
            conn.setReadTimeout(b.c);
            conn.setRequestMethod("POST");

            if (useXml) {
                conn.setRequestProperty("Content-Type", "text/xml");
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            }
            conn.setRequestProperty("Accept-Encoding", "gzip");

            conn.connect();
            if (useXml) {
                byte[] xmlByte = request.n.getBytes();
                conn.getOutputStream().write(xmlByte, 0, xmlByte.length);
            } else {
                // Appends each entry as key=value followed by '&', in map iteration order, with
                // the value's toString; {a=1, b=x} gives "a=1&b=x&".
                for (Map.Entry<String, Object> param : request.k_2.entrySet()) {
                    sb.append(param.getKey()).append("=").append(param.getValue()).append("&");
                }
                // Removes the trailing '&', so the example becomes "a=1&b=x"; an empty map leaves
                // the buffer empty and an empty body is sent.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                byte[] data = sb.toString().getBytes();
                conn.getOutputStream().write(data);
            }
            conn.getOutputStream().flush();
            conn.getOutputStream().close();
            // Read the response from the server
            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                gzipStr = conn.getContentEncoding();
                // Accept-Encoding only asks for gzip, so the stream is unzipped only when the
                // reply's Content-Encoding says gzip was applied.
                if (gzipStr != null && gzipStr.contains("gzip")) {
                    in = new GZIPInputStream(new BufferedInputStream(in));
                }
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len = 0;
                // Copies the stream in chunks of up to 1024 bytes until read returns -1, then
                // decodes the whole buffer as UTF-8.
                while ((len = in.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                }
                in.close();
                os.close();
                html.append(new String(os.toByteArray(), "utf-8"));
                request.j_2 = html.toString();
                success = true;

            } else {
                // Any status other than 200 leaves success false, so the request gets a null j_2
                // and a(false).
                request.j_2 = null;
            }

            request.a(success);
        } catch (Exception ee) {
            ee.printStackTrace();
            Log.i(b.a,"https NetworkCommunicationException!");
            // Any exception, from URL parsing through reading the reply, ends with the same null
            // result and a(false).
            request.j_2 = null;
            request.a(false);
        } finally {
            // Runs on every path, so the connection is released after failures too.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

}
