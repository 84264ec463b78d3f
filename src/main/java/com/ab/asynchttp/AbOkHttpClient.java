/*
 * Runs HTTP requests through one shared OkHttp client and reports the results to an
 * AsyncResponseHandler. Each public entry point (postJson, postJsonWithHeaders, get2, postForm)
 * installs a MessageHandler on the response handler, registers the context with ClientManager and
 * calls onStart. It then hands the blocking work to the shared executor. The worker method checks
 * connectivity, builds the request with common headers, keeps the call in currentCall so cancel
 * can reach it, and executes it synchronously. It passes the response to handleResponse, which
 * picks text, binary or file handling by the handler's type, or sends a failure. A failure carries
 * either the server's HTTP status or a local code: 600 no network, 602 timeout, 603 canceled, 604
 * an I/O error while copying a binary or file body, and 900 anything else. The "enableRetry"
 * header carries the caller's retry flag to RetryInterceptor and to the redirect branch.
 */
package com.ab.asynchttp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ab.http.part.BytesPart;
import com.ab.http.part.FilePart;
import com.ab.http.part.FormPart;
import com.ab.app.Constants;
import com.ab.app.NetworkException;
import com.ab.task.thread.ThreadPoolManager;
import com.ab.util.AbLogUtil;
import com.ab.util.CpuUtils;
import com.ab.util.FileUtils;
import com.ab.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 基于okHttp的http请求客户端.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class AbOkHttpClient {

    /** 执行Task的线程池. */
    public static Executor executor = null;

    // Built lazily by getHttpClient and, being static, shared by every instance; its settings are
    // those of the instance that first builds it.
    private static OkHttpClient httpClient;

    private String charset = "UTF-8";

    // Sent as the User-Agent header of every request; setUserAgent replaces it for this instance
    // only.
    private String userAgent = "Mozilla/5.0 (Linux; U; Android; zh-cn; cqotczlt Build/MocorDroid4.0.3) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    // Added as an "authorization" header only when non-null and non-empty, so the default empty
    // string sends no such header.
    private String authorization = "";
    // Used for the connectivity check, logging and file creation, and as the key under which
    // ClientManager registers this client.
    private Context context;
    // Holds the call most recently started by this instance; cancel acts on it and writeFile polls
    // it to stop copying. Requests run on pool threads, so a newer request on the same instance
    // replaces the reference and cancel then reaches only that newer call.
    private Call currentCall = null;

    /** The timeout in milliseconds. */
    private int timeoutMillis = 60 * 1000;

    // Gates the certificate-loading block in getHttpClient.
    private boolean trustAllHosts = true;

    /**
     * 构造方法.
     * @param context 上下文
     */
    public AbOkHttpClient(Context context) {
        this.context = context;
        // The static executor is fetched again from ThreadPoolManager on every construction, so
        // all instances submit work to whatever executor the latest constructor obtained.
        executor = ThreadPoolManager.getExecutor();
    }

    /**
     * 处理返回的响应.
     *
     * @param currentRequest currentRequest
     * @param response response
     * @param responseHandler 回调处理
     */
    private void handleResponse(Request currentRequest,Response response,AsyncResponseHandler responseHandler){
        // Maps a finished response to handler callbacks. Status 200 is delivered by handler type,
        // 301/302 re-issue the request to the Location header, and 403 and 404 send fixed failure
        // messages. Any other status reads the body and sends it with the server-error message.
        // The binary and file paths leave the success and finish messages to readBytes and
        // writeFile, and the redirect path leaves them to the re-issued request.
        String result = null;
        int status_code = response.code();
        switch (status_code) {
            case 200:
                if(responseHandler instanceof com.ab.http.TextResponseHandler){
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        AbLogUtil.log(context,"[HTTP Response]:"+currentRequest.url()+",statusCode："+status_code+",error："+e.getCause());
                        // A read error is reported with status 200 still attached. If the
                        // IOException has no message, a fixed read-error message and a new
                        // NetworkException replace it; otherwise the exception's own message and
                        // cause are passed on.
                        if(StringUtils.isEmpty(e.getMessage())){
                            responseHandler.sendFailureMessage(status_code,Constants.RESPONSE_READ_ERROR_MESSAGE,new NetworkException(Constants.RESPONSE_READ_ERROR_MESSAGE));
                        }else{
                            responseHandler.sendFailureMessage(status_code, e.getMessage(), e.getCause());
                        }
                        responseHandler.sendFinishMessage();
                        return;
                    }
                    // Success and finish are sent only after the whole body has been read into the
                    // string.
                    AbLogUtil.log(context,"[HTTP Response]:"+currentRequest.url()+",statusCode："+status_code+",result："+result);
                    ((com.ab.http.TextResponseHandler) responseHandler).sendSuccessMessage(status_code, result);
                    ((com.ab.http.TextResponseHandler) responseHandler).sendFinishMessage();
                }else if(responseHandler instanceof BinaryResponseHandler){
                    AbLogUtil.log(context,"[HTTP Response]:"+currentRequest.url()+",statusCode："+status_code+",result：Binary");
                    // readBytes copies the body itself and sends progress, success or failure, and
                    // finish.
                    readBytes(response.body(),(BinaryResponseHandler)responseHandler);

                }else if(responseHandler instanceof FileResponseHandler){
                    // FileUtils derives a name from the request URL and the response; writeFile
                    // uses it only when the handler has no target file yet.
                    result = FileUtils.getFileName(currentRequest.url().url().toString(),response);
                    AbLogUtil.log(context,"[HTTP Response]:"+currentRequest.url()+",statusCode："+status_code+",result："+result);
                    writeFile(context,response.body(),result,(FileResponseHandler) responseHandler);
                }
                break;
            case 301:
            case 302:
                //301 请求和所有资源已被分配了新的 URL。
                //302 请求资源的 URL 已被临时更改。
                String redriectUrl = response.header("location");
                AbLogUtil.log(context,"[HTTP Response]:"+currentRequest.url()+",statusCode："+status_code+", redirct:"+redriectUrl);
                // The retry flag is read back from the "enableRetry" header so the follow-up keeps
                // the caller's choice; a POST is re-sent through doPostForm with null parameters.
                if(currentRequest.method().equalsIgnoreCase("POST")){
                    this.doPostForm(redriectUrl,null,responseHandler,"1".equals(currentRequest.header("enableRetry"))?true:false);
                }else if(currentRequest.method().equalsIgnoreCase("GET")){
                    this.doGet(redriectUrl,null,responseHandler,"1".equals(currentRequest.header("enableRetry"))?true:false);
                }
                break;
            case 404:
                AbLogUtil.log(context,"[HTTP Response]:"+currentRequest.url()+",statusCode："+status_code);
                responseHandler.sendFailureMessage(status_code, Constants.NOT_FOUND_MESSAGE,
                        new NetworkException(Constants.NOT_FOUND_MESSAGE));
                responseHandler.sendFinishMessage();
                break;
            case 403:
                AbLogUtil.log(context,"[HTTP Response]:"+currentRequest.url()+",statusCode："+status_code);
                responseHandler.sendFailureMessage(status_code, Constants.FORBIDDEN_MESSAGE,
                        new NetworkException(Constants.FORBIDDEN_MESSAGE));
                responseHandler.sendFinishMessage();
                break;
            default:
                try {
                    // For any other status the body is read so its text can be appended to the
                    // message; if reading fails, the exception's message takes its place and may
                    // be null.
                    result = response.body().string();
                } catch (IOException e) {
                    result = e.getMessage();
                }
                AbLogUtil.log(context,"[HTTP Response]:"+currentRequest.url()+",statusCode："+status_code+",error："+result);
                // Example: a 500 whose body is "oops" gives SERVER_ERROR_MESSAGE + " oops", while
                // a null result leaves the bare message.
                if(result == null){
                    responseHandler.sendFailureMessage(status_code,Constants.SERVER_ERROR_MESSAGE,new NetworkException(Constants.SERVER_ERROR_MESSAGE));
                }else{
                    responseHandler.sendFailureMessage(status_code,Constants.SERVER_ERROR_MESSAGE+" "+result,new NetworkException(Constants.SERVER_ERROR_MESSAGE));
                }
                responseHandler.sendFinishMessage();
                break;
        }
        // Closing the response releases its connection for reuse by the shared client.
        response.close();
    }

    // Runs on an executor thread and blocks until the call completes. It posts the params' JSON
    // text as application/json in UTF-8, or an empty body when params is null.
    private void doPostJson(final String url, com.ab.http.JsonParams params, final AsyncResponseHandler responseHandler,final boolean enableRetry){
        try {
            if(!CpuUtils.isNetworkAvailable(context)){
                // With no network the method waits 200 ms and then reports code 600 and finish
                // without building a request.
                Thread.sleep(200);
                responseHandler.sendFailureMessage(600,Constants.NETWORK_UNAVAILABLE_MESSAGE, new NetworkException(Constants.NETWORK_UNAVAILABLE_MESSAGE));
                responseHandler.sendFinishMessage();
                return;
            }

            String requestBody = "";
            if(params != null){
                requestBody = params.toJsonString();
            }

            MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient httpClient = getHttpClient();
            RequestBody body = RequestBody.create(jsonType, requestBody);
            // These headers go on every request. "enableRetry" is "1" or "0" and is read back by
            // RetryInterceptor and by the redirect branch of handleResponse.
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Accept-Language", "zh-CN,zh;q=0.8")
                    .addHeader("User-Agent", this.userAgent)
                    .addHeader("AppSource","3")
                    .addHeader("enableRetry",enableRetry?"1":"0");
            if(authorization!=null&&authorization.length()>0){
                requestBuilder.addHeader("authorization", authorization);
            }
            AbLogUtil.log(context,"[HTTP Request]:"+url+"    [params]:"+requestBody);
            Request currentRequest = requestBuilder.build();
            // The call is stored before execute so that cancel, called from another thread, can
            // abort it while it blocks.
            currentCall = httpClient.newCall(currentRequest);
            // execute blocks this worker thread; any exception, including the IOException caused
            // by cancel, falls to the catch below.
            Response response = currentCall.execute();
            //处理响应内容
            handleResponse(currentRequest,response,responseHandler);
        }catch (Exception e) {
            AbLogUtil.log(context,"[HTTP POST]:"+url+",error:"+e.getMessage());
            e.printStackTrace();
            // Exceptions are classified by message, in this order: exactly "Canceled" gives 603. A
            // SocketTimeoutException, or a message containing "timeout" in any case, gives 602;
            // for example "Read Timeout" lowercases to "read timeout" and matches. Everything else
            // gives 900 with the exception wrapped in NetworkException.
            if("Canceled".equals(e.getMessage())){
                responseHandler.sendFailureMessage(603,Constants.CANCELED_MESSAGE, e);
            }else if ((e instanceof SocketTimeoutException) ||
                    (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout"))) {
                responseHandler.sendFailureMessage(602, Constants.TIMEOUT_MESSAGE, e);
            } else {
                responseHandler.sendFailureMessage(900, e.getMessage(), new NetworkException(e));
            }
            // Finish is sent after every failure, so onFinish always follows onFailure here.
            responseHandler.sendFinishMessage();
        }
    }

    // Same flow as doPostJson, except each entry of headerMap is added before the authorization
    // header; a null or empty map adds nothing.
    private void doPostJsonWithHeaders(final String url,Map<String,String> headerMap, com.ab.http.JsonParams params, final AsyncResponseHandler responseHandler,final boolean enableRetry){
        try {
            if(!CpuUtils.isNetworkAvailable(context)){
                Thread.sleep(200);
                responseHandler.sendFailureMessage(600,Constants.NETWORK_UNAVAILABLE_MESSAGE, new NetworkException(Constants.NETWORK_UNAVAILABLE_MESSAGE));
                responseHandler.sendFinishMessage();
                return;
            }

            String requestBody = "";
            if(params != null){
                requestBody = params.toJsonString();
            }

            MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient httpClient = getHttpClient();
            RequestBody body = RequestBody.create(jsonType, requestBody);
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Accept-Language", "zh-CN,zh;q=0.8")
                    .addHeader("User-Agent", this.userAgent)
                    .addHeader("AppSource","3")
                    .addHeader("enableRetry",enableRetry?"1":"0");

            if(headerMap != null && headerMap.size()>0){
                Set<String> keySet=headerMap.keySet();
                Iterator<String> it=keySet.iterator();
                while(it.hasNext()){
                    String key = it.next();
                    // addHeader appends rather than replaces, so a key that repeats a common
                    // header such as User-Agent makes the request carry both values.
                    requestBuilder.addHeader(key, headerMap.get(key));
                }
            }

            // Because authorization is added after the map, a map entry named authorization and a
            // non-empty field both end up on the request.
            if(authorization!=null&&authorization.length()>0){
                requestBuilder.addHeader("authorization", authorization);
            }
            AbLogUtil.log(context,"[HTTP Request]:"+url+"    [params]:"+requestBody);
            Request currentRequest = requestBuilder.build();
            currentCall = httpClient.newCall(currentRequest);
            Response response = currentCall.execute();
            //处理响应内容
            handleResponse(currentRequest,response,responseHandler);
        }catch (Exception e) {
            AbLogUtil.log(context,"[HTTP POST]:"+url+",error:"+e.getMessage());
            e.printStackTrace();
            if("Canceled".equals(e.getMessage())){
                responseHandler.sendFailureMessage(603,Constants.CANCELED_MESSAGE, e);
            }else if ((e instanceof SocketTimeoutException) ||
                    (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout"))) {
                responseHandler.sendFailureMessage(602, Constants.TIMEOUT_MESSAGE, e);
            } else {
                responseHandler.sendFailureMessage(900, e.getMessage(), new NetworkException(e));
            }
            responseHandler.sendFinishMessage();
        }
    }

    // Sends a GET, first appending params to the URL when they are given. mUrl starts as url and
    // is updated as the address is built, so the catch logs the address actually attempted.
    private void doGet(final String url,com.ab.http.FormParams params, final AsyncResponseHandler responseHandler,final boolean enableRetry){
        String mUrl = url;
        try {
            if(!CpuUtils.isNetworkAvailable(context)){
                Thread.sleep(200);
                responseHandler.sendFailureMessage(600,Constants.NETWORK_UNAVAILABLE_MESSAGE, new NetworkException(Constants.NETWORK_UNAVAILABLE_MESSAGE));
                responseHandler.sendFinishMessage();
                return;
            }

            //拼装地址
            if(params!=null){
                if(url.indexOf("?") == -1){
                    mUrl = mUrl+"?";
                }
                String requestBody = params.buildUrl(mUrl,true);
                mUrl = requestBody;
            }

            OkHttpClient mOkHttpClient = getHttpClient();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(mUrl)
                    .get()
                    .addHeader("Accept-Language", "zh-CN,zh;q=0.8")
                    .addHeader("User-Agent", this.userAgent)
                    .addHeader("AppSource","3")
                    .addHeader("enableRetry",enableRetry?"1":"0");
            if(authorization!=null&&authorization.length()>0){
                requestBuilder.addHeader("authorization", authorization);
            }
            AbLogUtil.log(context,"[HTTP Request]:"+mUrl);
            Request currentRequest = requestBuilder.build();
            currentCall = mOkHttpClient.newCall(currentRequest);
            Response response = currentCall.execute();
            //处理响应内容
            handleResponse(currentRequest,response,responseHandler);
        }catch (Exception e) {
            AbLogUtil.log(context,"[HTTP GET]:"+mUrl+",error:"+e.getMessage());
            e.printStackTrace();
            if("Canceled".equals(e.getMessage())){
                responseHandler.sendFailureMessage(603,Constants.CANCELED_MESSAGE, e);
            }else if ((e instanceof SocketTimeoutException) ||
                    (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout"))) {
                responseHandler.sendFailureMessage(602, Constants.TIMEOUT_MESSAGE, e);
            } else {
                responseHandler.sendFailureMessage(900, e.getMessage(), new NetworkException(e));
            }
            responseHandler.sendFinishMessage();
        }
    }

    // Posts params as a multipart body when there are file parts, otherwise as a URL-encoded form.
    // params is dereferenced without a null check; the resulting exception lands in the catch and
    // is reported as 900.
    private void doPostForm(final String url, final com.ab.http.FormParams params, final AsyncResponseHandler responseHandler,final boolean enableRetry){
        try {
            if(!CpuUtils.isNetworkAvailable(context)){
                Thread.sleep(200);
                responseHandler.sendFailureMessage(600,Constants.NETWORK_UNAVAILABLE_MESSAGE, new NetworkException(Constants.NETWORK_UNAVAILABLE_MESSAGE));
                responseHandler.sendFinishMessage();
                return;
            }

            OkHttpClient httpClient = getHttpClient();
            RequestBody body = null;
            if(params.getFileParams() != null && params.getFileParams().size() > 0){
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                // hasBody becomes true for any text field and for any file entry, including one
                // whose value is null and was skipped.
                boolean hasBody = false;
                Iterator<Map.Entry<String,String>>  iterator = params.getUrlParams().entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String,String> entry = iterator.next();
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    hasBody = true;
                }
                Iterator<Map.Entry<String,FormPart>>  iterator2 = params.getFileParams().entrySet().iterator();
                while (iterator2.hasNext()){
                    Map.Entry<String,FormPart> entry = iterator2.next();
                    String name = entry.getKey();
                    FormPart value = entry.getValue();
                    if(value != null){
                        if(value instanceof FilePart){
                            // A FilePart is sent from its file and a BytesPart from its byte
                            // array, each with its own content type parsed into a MediaType; other
                            // FormPart kinds are not added.
                            multipartBuilder.addFormDataPart(name,value.getFileName(),RequestBody.create(MediaType.parse(((FilePart) value).getContentType()),((FilePart) value).getFile()));
                        }else if(value instanceof BytesPart){
                            multipartBuilder.addFormDataPart(name,value.getFileName(),RequestBody.create(MediaType.parse(((BytesPart) value).getContentType()),((BytesPart) value).getBytes()));
                        }
                    }
                    hasBody = true;
                }
                // This branch is entered only with at least one file entry, and each entry sets
                // hasBody, so the multipart body is built whenever this branch runs.
                if (hasBody) {
                    body = multipartBuilder.build();
                }
            }else{
                FormBody.Builder builder = new FormBody.Builder();
                boolean hasBody = false;
                Iterator<Map.Entry<String,String>>  iterator = params.getUrlParams().entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String,String> entry = iterator.next();
                    builder.add(entry.getKey(), entry.getValue());
                    hasBody = true;
                }
                // OkHttp's post needs a non-null body, so an empty form is sent as an empty byte
                // array with no media type.
                if (hasBody) {
                    body = builder.build();
                } else {
                    body = RequestBody.create(null, new byte[0]);
                }
            }

            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Accept-Language", "zh-CN,zh;q=0.8")
                    .addHeader("User-Agent", this.userAgent)
                    .addHeader("AppSource","3")
                    .addHeader("enableRetry",enableRetry?"1":"0");
            if(authorization!=null&&authorization.length()>0){
                requestBuilder.addHeader("authorization", authorization);
            }

            // The log shows params.toString() rather than the encoded body.
            AbLogUtil.log(context,"[HTTP Request]:"+url+"    [params]:"+params.toString());
            Request currentRequest = requestBuilder.build();
            currentCall = httpClient.newCall(currentRequest);
            Response response = currentCall.execute();
            //处理响应内容
            handleResponse(currentRequest,response,responseHandler);
        }catch (Exception e) {
            AbLogUtil.log(context,"[HTTP POST]:"+url+",error:"+e.getMessage());
            e.printStackTrace();
            if("Canceled".equals(e.getMessage())){
                responseHandler.sendFailureMessage(603,Constants.CANCELED_MESSAGE, e);
            }else if ((e instanceof SocketTimeoutException) ||
                    (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout"))) {
                responseHandler.sendFailureMessage(602, Constants.TIMEOUT_MESSAGE, e);
            } else {
                responseHandler.sendFailureMessage(900, e.getMessage(), new NetworkException(e));
            }
            responseHandler.sendFinishMessage();
        }
    }

    // Cancels only the call held in currentCall, and only if it is not already canceled. A call
    // blocked in execute then fails, and is reported as 603 when its message is "Canceled". A file
    // download notices the cancel in writeFile's loop and stops without any callback.
    public void cancel(){
        if(currentCall !=null && !currentCall.isCanceled()){
            currentCall.cancel();
        }
    }

    // Copies the body to the handler's file in chunks of at most 4096 bytes, sending progress
    // after each chunk, then success with 200 and finish. A null body sends nothing. The progress
    // total is contentLength cast to int; OkHttp reports -1 for an unknown length, so the total is
    // then -1. Example: a 10000-byte body read in full chunks reports 4096, 8192 and 10000 of
    // 10000.
    public void writeFile(Context context,ResponseBody responseBody,String httpUrl,FileResponseHandler fileResponseHandler){
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        int current = 0;
        long length = 0;
        FileOutputStream fos = null;
        try {
            if (null != responseBody) {
                if(fileResponseHandler.getFile() == null){
                    // setFile gets the name computed in handleResponse only when the caller did
                    // not set a target file in advance.
                    fileResponseHandler.setFile(context,httpUrl);
                }
                is = responseBody.byteStream();
                length = responseBody.contentLength();
                fos =new FileOutputStream(fileResponseHandler.getFile());
                if(null!=is){
                    while ((len = is.read(buf))!=-1){
                        // An interrupted worker raises InterruptedIOException, which is an
                        // IOException, so the catch below reports it as 604.
                        if (Thread.currentThread().isInterrupted() ) {
                            throw new InterruptedIOException();
                        }
                        // 请求已取消：只关闭流，不再回调
                        if (currentCall ==null||currentCall.isCanceled()) {
                            // On cancel the method returns with no callback, so onFinish is not
                            // sent. The finally block still closes both streams, and the partly
                            // written file is left as written.
                            return;
                        }
                        current += len;
                        fos.write(buf, 0, len);
                        fileResponseHandler.sendProgressMessage(current, (int) length);
                    }
                }

                fileResponseHandler.sendSuccessMessage(200);
                fileResponseHandler.sendFinishMessage();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error during the copy, including a failure to open the file, is reported as
            // 604 with the timeout message.
            fileResponseHandler.sendFailureMessage(604,Constants.TIMEOUT_MESSAGE, e);
            fileResponseHandler.sendFinishMessage();

        } finally {
            // Closing in finally releases the streams on success, failure and cancel alike; the
            // file stream is flushed before it is closed.
            try {
                if(null!=is) {
                    is.close();
                }
                if(null!=fos) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the User-Agent header to be used when making requests.
     *
     * @param userAgent the string to use in the User-Agent header
     */
    public void setUserAgent(String userAgent) {
        // Applies to requests built after this call, because each worker method reads the field
        // when it adds headers.
        this.userAgent = userAgent;
    }

    /**
     * Perform a HTTP post request with a JSON body.
     *
     * @param url  absolute url to resource
     * @param params      A collection of parameters to include with the request
     * @param responseHandler HTTP response handler
     * @param enableRetry  enableRetry
     */
    public void postJson(final String url, final com.ab.http.JsonParams params, final AsyncResponseHandler responseHandler, final boolean enableRetry){
        // An Android Handler created without a Looper argument binds to the calling thread's
        // Looper. The caller must therefore be a Looper thread, such as the main thread, and
        // callbacks arrive on that thread.
        responseHandler.setHandler(new MessageHandler(responseHandler));
        // Registering lets MessageHandler deliver callbacks for this context; handleMessage drops
        // messages once the context is no longer registered.
        ClientManager.getInstance().register(context,this);
        // onStart is called directly and synchronously, before the work is queued.
        responseHandler.onStart();
        // The request runs on the shared executor. An exception escaping the worker is only
        // printed, because the worker methods already report their own failures through the
        // handler.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doPostJson(url, params, responseHandler, enableRetry);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Perform a HTTP get request.
     *
     * @param url  absolute url to resource
     * @param params      A collection of parameters to include with the request
     * @param responseHandler HTTP response handler
     * @param enableRetry  enableRetry
     */
    public void get2(final String url, final com.ab.http.FormParams params, final AsyncResponseHandler responseHandler, final boolean enableRetry){
        // Same start-up sequence as postJson, with the work routed to doGet.
        responseHandler.setHandler(new MessageHandler(responseHandler));
        ClientManager.getInstance().register(context,this);
        responseHandler.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doGet(url, params, responseHandler, enableRetry);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Perform a HTTP post request with a JSON body and custom headers.
     *
     * @param url  absolute url to resource
     * @param headerMap 自定义header参数项
     * @param params      A collection of parameters to include with the request
     * @param responseHandler HTTP response handler
     * @param enableRetry  enableRetry
     */
    public void postJsonWithHeaders(final String url,final Map<String,String> headerMap, final com.ab.http.JsonParams params, final AsyncResponseHandler responseHandler, final boolean enableRetry){
        // Same start-up sequence as postJson, with the work routed to doPostJsonWithHeaders, which
        // adds the caller's header map.
        responseHandler.setHandler(new MessageHandler(responseHandler));
        ClientManager.getInstance().register(context,this);
        responseHandler.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doPostJsonWithHeaders(url, headerMap, params, responseHandler, enableRetry);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Reads the whole body into memory, sending progress after each chunk of at most 4096 bytes,
    // then success with status 200 and the bytes, then finish; a null body sends nothing. Unlike
    // writeFile it does not watch for cancel or interruption, so these show up only as an I/O
    // error from the stream, reported as 604.
    public void readBytes(ResponseBody responseBody, BinaryResponseHandler binaryResponseHandler){
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        byte[] buf = new byte[4096];
        int len = 0;
        int current = 0;
        long length = 0;
        try {
            if (null != responseBody) {
                is = responseBody.byteStream();
                bos = new ByteArrayOutputStream();
                length = responseBody.contentLength();
                if(null!=is){
                    while ((len = is.read(buf))!=-1){
                        current += len;
                        bos.write(buf, 0, len);
                        binaryResponseHandler.sendProgressMessage(current, (int) length);
                    }
                }

                binaryResponseHandler.sendSuccessMessage(200,bos.toByteArray());
                binaryResponseHandler.sendFinishMessage();
            }

        } catch (IOException e) {
            e.printStackTrace();
            binaryResponseHandler.sendFailureMessage(604,Constants.TIMEOUT_MESSAGE, e);
            binaryResponseHandler.sendFinishMessage();

        } finally {
            try {
                if(null!=is) {
                    is.close();
                }
                if(null!=bos) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Builds the shared client on first use and returns it on every later call. Connect, write and
    // read timeouts all come from this instance's timeoutMillis, 60000 ms by default.
    public OkHttpClient getHttpClient() {
        if(httpClient == null){
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(this.timeoutMillis, TimeUnit.MILLISECONDS);
            builder.writeTimeout(this.timeoutMillis, TimeUnit.MILLISECONDS);
            builder.readTimeout(this.timeoutMillis, TimeUnit.MILLISECONDS);
            CookieJar cookieJar = CookieJar.NO_COOKIES;
            if(null != cookieJar){
                builder.cookieJar(cookieJar);
            }
            Cache cache = null;
            if (cache != null) {
                builder.cache(cache);
            }
            Authenticator authenticator = Authenticator.NONE;
            if(null != authenticator){
                builder.authenticator(authenticator);
            }
            CertificatePinner certificatePinner =  CertificatePinner.DEFAULT;
            if(null != certificatePinner){
                builder.certificatePinner(certificatePinner);
            }

            // With both flags on, OkHttp follows redirects itself, including switches between HTTP
            // and HTTPS, before the response reaches handleResponse.
            builder.followRedirects(true);
            builder.followSslRedirects(true);

            //自定义证书
            if (this.trustAllHosts) {
                List<InputStream> certificates = new ArrayList<>();
                if (certificates != null && certificates.size() > 0) {
                    CertificateLoader certificateLoader = new CertificateLoader(builder);
                    certificateLoader.load(certificates);
                }
            }

            Dispatcher dispatcher = null;
            if(null != dispatcher){
                builder.dispatcher(dispatcher);
            }
            // This lets OkHttp retry certain connection-level failures on its own, independently
            // of RetryInterceptor.
            builder.retryOnConnectionFailure(true);
            // Added as an application interceptor allowing one extra attempt; it acts only on
            // requests whose "enableRetry" header is "1".
            builder.addInterceptor(new RetryInterceptor(1));
            List<Interceptor> networkInterceptors = null;
            if(networkInterceptors != null){
                builder.networkInterceptors().addAll(networkInterceptors);
            }
            List<Interceptor> interceptors = null;
            if(interceptors != null){
                builder.interceptors().addAll(interceptors);
            }

            // The client is stored in the static field, so later calls from any instance reuse its
            // settings and connection pool.
            httpClient = builder.build();
        }
        return httpClient;
    }

    // Repeats a request up to retryCount more times, as long as the request carries "enableRetry:
    // 1" and the last attempt either threw or returned a non-2xx status.
    class RetryInterceptor implements Interceptor {

        public int retryCount = 0;

        public RetryInterceptor(int retryCount) {
            this.retryCount = retryCount;
        }

        /**
         * The first attempt runs unconditionally; its IOException is kept rather than thrown so
         * that a retry can still produce a response.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = null;
            IOException ioException = null;
            int tryCount = 0;

            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                ioException = e;
            }
            // Example with retryCount 1: the first attempt returns 503, so after 2 s that response
            // is closed and the request runs once more, and whatever the second attempt gives is
            // final. If the first attempt throws and the second returns 503, the 503 is returned.
            while (("1").equals(request.header("enableRetry")) && tryCount < retryCount && (response == null || !response.isSuccessful())) {
                tryCount++;
                try {
                    // The pause blocks the worker thread. An interrupt during it is swallowed,
                    // which skips that attempt while still counting it.
                    Thread.sleep(2 * 1000);
                    if (response != null) {
                        // The previous response is closed before the next attempt so its
                        // connection is released.
                        response.close();
                        response = null;
                    }
                    response = chain.proceed(request);
                } catch (IOException e){
                    ioException = e;
                }catch (InterruptedException ex) { }
            }
            // The exception is rethrown only when the last attempt produced no response. Otherwise the
            // last response obtained is returned, even if it is an error status.
            if (response == null && ioException != null){
                throw ioException;
            }
            return response;
        }

    }

    /**
     * Perform a HTTP post request with form parameters.
     *
     * @param url  absolute url to resource
     * @param params      A collection of parameters to include with the request
     * @param responseHandler HTTP response handler
     * @param enableRetry  enableRetry
     */
    public void postForm(final String url, final com.ab.http.FormParams params, final AsyncResponseHandler responseHandler, final boolean enableRetry){
        // Same start-up sequence as postJson, with the work routed to doPostForm, which needs a
        // non-null FormParams.
        responseHandler.setHandler(new MessageHandler(responseHandler));
        ClientManager.getInstance().register(context,this);
        responseHandler.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doPostForm(url, params, responseHandler, enableRetry);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Turns queued messages into callbacks on one response handler, on the Looper thread where the
    // handler was created. msg.obj carries an Object[] whose required length depends on the what
    // code; a null or shorter array is logged instead of delivered.
    private class MessageHandler extends Handler {

        /**
         * Overwritten by each success, failure or progress message and only read within the same
         * handleMessage call.
         */
        private Object[] messageArgs = null;
        private AsyncResponseHandler responseHandler = null;

        public MessageHandler(AsyncResponseHandler responseHandler) {
            this.responseHandler = responseHandler;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped once ClientManager no longer reports the context as
            // registered, so callbacks stop after the context has been unregistered.
            if(!ClientManager.getInstance().isRegistered(context)){
                return;
            }
            switch (msg.what) {
                case 0: // success
                    // Success arguments are the status code, then the payload: a String for text
                    // and a byte[] for binary. A file handler needs only the code, because its
                    // file comes from getFile.
                    messageArgs = (Object[]) msg.obj;
                    if (messageArgs != null) {
                        if(responseHandler instanceof com.ab.http.TextResponseHandler ){
                            if (messageArgs.length >= 2) {
                                ((com.ab.http.TextResponseHandler)responseHandler).onSuccess((Integer) messageArgs[0], (String) messageArgs[1]);
                            }else{
                                AbLogUtil.log(context,"SUCCESS_MESSAGE "+Constants.MISSING_PARAMETERS_MESSAGE);
                            }
                        }else if(responseHandler instanceof BinaryResponseHandler ){
                            if (messageArgs.length >= 2) {
                                ((BinaryResponseHandler)responseHandler).onSuccess((Integer) messageArgs[0], (byte[]) messageArgs[1]);
                            }else{
                                AbLogUtil.log(context,"SUCCESS_MESSAGE "+Constants.MISSING_PARAMETERS_MESSAGE);
                            }
                        }else if(responseHandler instanceof FileResponseHandler ){
                            if (messageArgs.length >= 1) {
                                ((FileResponseHandler)responseHandler).onSuccess((Integer) messageArgs[0],((FileResponseHandler)responseHandler).getFile());
                            }else{
                                AbLogUtil.log(context,"SUCCESS_MESSAGE "+Constants.MISSING_PARAMETERS_MESSAGE);
                            }
                        }

                    }
                    break;
                case 1: // failure
                    messageArgs = (Object[]) msg.obj;
                    if (messageArgs != null && messageArgs.length >= 3) {
                        // Failure arguments are the status code, the message and an exception; the
                        // exception is wrapped in a new NetworkException before onFailure is
                        // called.
                        NetworkException networkException = new NetworkException(
                                (Exception) messageArgs[2]);
                        this.responseHandler.onFailure(((Integer) messageArgs[0]),
                                (String) messageArgs[1], networkException);
                    }else{
                        AbLogUtil.log(context,"FAILURE_MESSAGE "+Constants.MISSING_PARAMETERS_MESSAGE);
                    }
                    break;
                case 4: // start
                    this.responseHandler.onStart();
                    break;
                case 5: // finish
                    this.responseHandler.onFinish();
                    break;
                case 6: // progress
                    messageArgs = (Object[]) msg.obj;
                    if (messageArgs != null && messageArgs.length >= 2) {
                        // Progress arguments are the bytes received so far and the total, read as
                        // Long values.
                        this.responseHandler.onProgress(((Long) messageArgs[0]), ((Long) messageArgs[1]));
                    }else{
                        AbLogUtil.log(context,"PROGRESS_MESSAGE "+Constants.MISSING_PARAMETERS_MESSAGE);
                    }
                    break;
                case 7: // retry
                    this.responseHandler.onRetry();
                    break;
                default:
                    break;
            }
        }
    }

}
