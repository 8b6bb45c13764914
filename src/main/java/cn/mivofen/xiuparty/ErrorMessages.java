/*
 * Keeps user-facing message texts as public string constants, one per failure or status condition,
 * so callers can share one copy of each text instead of repeating literals.
 */
package cn.mivofen.xiuparty;

public class ErrorMessages {
    public static final String NETWORK_ERROR = "网络错误";
    public static final String REQUEST_ERROR = "请求错误";
    public static final String CONNECT_TIMEOUT = "连接超时";
    public static final String RESPONSE_TIMEOUT = "响应超时";
    public static final String SYSTEM_ERROR = "系统错误";
    public static final String DATA_ERROR = "数据错误";
    public static final String SERVER_CONNECT_FAILED = "服务器连接失败,请重新登录!";
    public static final String SMS_CODE_FAILED = "获取短信验证码失败";
    public static final String IP_ADDRESS_ERROR = "IP地址异常";
    public static final String CONNECTING_SERVER = "正在连接服务器...";
    public static final String NO_DATA = "没有数据";
}
