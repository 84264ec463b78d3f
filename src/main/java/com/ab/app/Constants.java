package com.ab.app;

/**
 * Framework constants: the memory cache budget and the texts that network failures are reported
 * with (the app shows them to the user).
 */
public class Constants {

    /** Byte budget of BitmapCache: an eighth of the heap the VM may use. */
    public static final int BITMAP_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);

    public static final String CANCELED_MESSAGE = "请求已取消";
    public static final String FORBIDDEN_MESSAGE = "没有权限访问该资源";
    public static final String MISSING_PARAMETERS_MESSAGE = "缺少参数";
    public static final String NETWORK_UNAVAILABLE_MESSAGE = "网络不可用，请检查网络设置";
    public static final String NOT_FOUND_MESSAGE = "请求的资源不存在";
    public static final String RESPONSE_READ_ERROR_MESSAGE = "读取响应数据失败";
    public static final String SERVER_ERROR_MESSAGE = "服务器出错了";
    public static final String TIMEOUT_MESSAGE = "连接超时，请重试";

    public static final String CONNECT_EXCEPTION = "无法连接到服务器";
    public static final String UNKNOWN_HOST_EXCEPTION = "连接远程地址失败";
    public static final String SOCKET_EXCEPTION = "网络连接出错，请重试";
    public static final String SOCKET_TIMEOUT_EXCEPTION = "连接超时，请重试";
    public static final String NULL_POINTER_EXCEPTION = "抱歉，远程服务出错了";
    public static final String OTHER_EXCEPTION = "抱歉，发生未知错误";
}
