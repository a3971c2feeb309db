/*
 * Shows short or long toasts through the application context and turns map-service error codes
 * into readable messages. showerror maps each known code to a message by throwing an
 * AMapException, which its own catch block shows in a toast and passes to logError. Codes not
 * listed get a generic toast instead. logError writes a framed block to the log through print,
 * using an 80-character rule built once in the static initializer.
 */
package com.tmall.mmaster2.utils;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;

/**
 * 主要是用于为您在返回错误码时在弹出问题说明的界面
 * 添加报错的说明信息，方便您的开发调试
 */
public class ToastUtil {

    /**
     * 显示简短的Toast信息
     *
     * @param id Toast要显示的内容的资源id
     */
    public static void showToast(int id) {
        // Uses the application from AppInfo both as the context and for the string lookup, so
        // callers need no context. An unknown id makes getString throw.
        Toast.makeText(
                AppInfo.getApplication().getApplicationContext(),
                AppInfo.getApplication().getString(id),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示简短的Toast信息
     *
     * @param s Toast要显示的内容的字符串
     */
    public static void showToast(String s) {
        Toast.makeText(AppInfo
                .getApplication()
                .getApplicationContext(), s,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示时间长一些的Toast信息
     *
     * @param context Toast所在的Context
     * @param txt     Toast要显示的内容的字符串
     */
    public static void showToastLong(Context context, String txt) {
        // Only the argument's application context is used, and a null context throws here.
        Toast.makeText(
                context.getApplicationContext(), txt,
                Toast.LENGTH_LONG).show();
    }

    /**
     * 显示时间长一些的Toast信息
     *
     * @param context Toast所在的Context
     * @param resId   Toast要显示的内容的字符串
     */
    public static void showToastLong(Context context, int resId) {
        Toast.makeText(
                context.getApplicationContext(), resId,
                Toast.LENGTH_LONG).show();
    }

    /**
     * 显示错误信息说明
     * @param errorCode 错误信息码
     */
    public static void showerror(Context error, int errorCode) {
        try {
            if (errorCode == 2100) {
                throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
            } else if (errorCode == 2101) {
                throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
            } else if (errorCode == 4000) {
                throw new AMapException(
                        "短串分享认证失败");
            } else if (errorCode == 4001) {
                throw new AMapException(
                        "短串请求失败");
            } else if (errorCode == 1001) {
                throw new AMapException("用户签名未通过");
            } else if (errorCode == 1002) {
                throw new AMapException("用户key不正确或过期");
            } else if (errorCode == 1003) {
                throw new AMapException("请求服务不存在");
            } else if (errorCode == 1004) {
                throw new AMapException("访问已超出日访问量");
            } else if (errorCode == 1005) {
                throw new AMapException("用户访问过于频繁");
            } else if (errorCode == 1006) {
                throw new AMapException("用户IP无效");
            } else if (errorCode == 1007) {
                throw new AMapException("用户域名无效");
            } else if (errorCode == 1008) {
                throw new AMapException("用户MD5安全码未通过");
            } else if (errorCode == 1009) {
                throw new AMapException("请求key与绑定平台不符");
            } else if (errorCode == 1010) {
                throw new AMapException("IP访问超限");
            } else if (errorCode == 1011) {
                throw new AMapException("服务不支持https请求");
            } else if (errorCode == 1012) {
                throw new AMapException("权限不足，服务请求被拒绝");
            } else if (errorCode == 1013) {
                throw new AMapException("开发者删除了key，key被删除后无法正常使用");
            } else if (errorCode == 1806) {
                throw new AMapException("http或socket连接失败 - ConnectionException");
            } else if (errorCode == 1100) {
                throw new AMapException("请求服务响应错误");
            } else if (errorCode == 1101) {
                throw new AMapException("引擎返回数据异常");
            } else if (errorCode == 1102) {
                throw new AMapException("服务端请求链接超时");
            } else if (errorCode == 1103) {
                throw new AMapException("读取服务结果超时");
            } else if (errorCode == 1200) {
                throw new AMapException("请求参数非法");
            } else if (errorCode == 1201) {
                throw new AMapException("缺少必填参数");
            } else if (errorCode == 1202) {
                throw new AMapException("请求协议非法");
            } else if (errorCode == 1203) {
                throw new AMapException("其他未知错误");
            } else if (errorCode == 1800) {
                throw new AMapException("没有对应的错误");
            } else if (errorCode == 1801) {
                throw new AMapException("协议解析错误 - ProtocolException");
            } else if (errorCode == 1802) {
                throw new AMapException("socket 连接超时 - SocketTimeoutException");
            } else if (errorCode == 1803) {
                throw new AMapException("url异常 - MalformedURLException");
            } else if (errorCode == 1804) {
                throw new AMapException("未知主机 - UnKnowHostException");
            }else if (errorCode == 1900) {
                throw new AMapException("未知错误");
            } else if (errorCode == 1901) {
                throw new AMapException("无效的参数 - IllegalArgumentException");
            } else if (errorCode == 1902) {
                throw new AMapException("IO 操作异常 - IOException");
            } else if (errorCode == 1903) {
                throw new AMapException("空指针异常 - NullPointException");
            } else if (errorCode == 2000) {
                throw new AMapException("tableID格式不正确不存在");
            } else if (errorCode == 2001) {
                throw new AMapException("ID不存在");
            } else if (errorCode == 2002) {
                throw new AMapException("服务器维护中");
            } else if (errorCode == 2003) {
                throw new AMapException("key对应的tableID不存在");
            } else if (errorCode == 2200) {
                throw new AMapException("已开启自动上传");
            } else if (errorCode == 2201) {
                throw new AMapException("USERID非法");
            } else if (errorCode == 2202) {
                throw new AMapException("NearbyInfo对象为空");
            } else if (errorCode == 2203) {
                throw new AMapException("两次单次上传的间隔低于7秒");
            } else if (errorCode == 2204) {
                throw new AMapException("Point为空，或与前次上传的相同");
            } else if (errorCode == 3000) {
                throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
            } else if (errorCode == 3001) {
                throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
            } else if (errorCode == 3002) {
                throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
            } else if (errorCode == 3003) {
                throw new AMapException("起点终点距离过长");
            } else {
                // Codes not listed above, such as 9999, show a fixed prefix followed by the code,
                // using the passed context directly rather than its application context.
                Toast.makeText(error, "查询失败：" + errorCode, Toast.LENGTH_LONG).show();
                logError("查询失败", errorCode);
            }
        } catch (Exception e) {
            // Any exception that reaches here, including those thrown on purpose above, has its
            // message shown and logged with the original code.
            Toast.makeText(error.getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_LONG).show();
            logError(e.getMessage(), errorCode);
        }
    }

    /**
     * 在控制台打印出错误的信息
     */
    private static void logError(String error, int errorCode) {
        // Rows are written in this order: rule, title, rule, message, code, blank row, guidance
        // text, rule.
        print(LINE);
        print("                                   错误信息                                     ");
        print(LINE);
        print(error);
        print("错误码: " + errorCode);
        print("                                                                               ");
        print("如果需要更多信息，请根据错误码到以下地址进行查询");
        print("  https://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
        print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");
        print(LINE);
    }

    /**
     * Log tag that print uses for every row of the error block.
     */
    public static final String TAG = "AMAP_ERROR";

    static final String LINE_CHAR = "=";
    static final int LENGTH = 80;
    /**
     * Not final; it is filled by the static block below. That block runs when the class is
     * initialised, so LINE is set before any method here can read it.
     */
    static String LINE;

    static {
        StringBuilder builder = new StringBuilder();
        // Repeats LINE_CHAR LENGTH times, giving a rule of 80 equals signs.
        for (int i = 0; i < LENGTH; i++) {
            builder.append(LINE_CHAR);
        }

        LINE = builder.toString();
    }

    static final String BOARD_CHAR = "|";

    /**
     * Wraps a message into rows exactly LENGTH characters wide, with a border on each side and
     * LENGTH - 2 (78) characters of text between them.
     */
    @SuppressWarnings("unused")
    private static void printLog(String message) {
        // Shorter text is padded with spaces up to 78 characters; a 70-character message, for
        // example, gets 8 spaces before the closing border.
        if (message.length() < LENGTH - 2) {
            StringBuilder builder = new StringBuilder();
            builder.append(BOARD_CHAR).append(message);
            for (int i = 0; i < LENGTH - 2 - message.length(); i++) {
                builder.append(" ");
            }
            builder.append(BOARD_CHAR);
            print(builder.toString());
        } else {
            // Longer text prints its first 78 characters and recurses on the rest. A 100-character
            // message gives a full row, then 22 characters padded with 56 spaces. A message of
            // exactly 78 characters ends with a blank padded row, because the remainder is empty.
            String line = BOARD_CHAR + message.substring(0, LENGTH - 2)
                    + BOARD_CHAR;
            print(line);
            printLog(message.substring(LENGTH - 2));
        }

    }

    /**
     * Every printed row passes through here and goes to the info log.
     */
    private static void print(String line) {
        Log.i(TAG, line);
    }
}
