/*
 * Defines numeric error codes and sorts an ExError into categories by its code. The local request
 * and data failures run from -100000 down to -100015, and -1 means unknown. Positive codes of
 * 10000 or more are grouped by their first decimal digit: 1 for client, 2 for payment and 3 for
 * network, with 35101 to 35199 as channel codes. Every is* predicate returns false for a null
 * error. The text helpers turn a code into a string resource key, which ResourceUtils resolves in
 * the application context.
 */
package com.belbevo.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.belbevo.sdk.open.ExError;
import com.belbevo.sdk.util.ResourceUtils;

public class ErrorCodes {

    /**
     * Both bounds are inclusive. Every code in this range starts with 3 and is at least 10000, so
     * isNetworkError is also true for it.
     */
    public static final int CODE_SERVER_MIN = 35101;      // 渠道错误码最小值
    public static final int CODE_SERVER_MAX = 35199;      // 渠道错误码最大值

    /**
     * 请求超时
     */
    public static final int TIME_OUT = -100010;
    /**
     * 未知错误
     */
    public static final int CODE_UNKNOWN = -1;
    /**
     * 网络不可用
     */
    public static final int CODE_NETWORK_UNAVAILABLE = -100000;
    /**
     * 请求异常
     */
    public static final int CODE_REQUEST_EXCEPTION = -100001;
    /**
     * 请求参数不合法
     */
    public static final int CODE_REQUEST_PARAM_INVALID = -100002;
    /**
     * The numbered data errors all share one message key in getErrorStringKey.
     */
    public static final int CODE_DATA_ERROR_3 = -100003;
    public static final int CODE_DATA_ERROR_4 = -100004;
    public static final int CODE_DATA_ERROR_5 = -100005;
    public static final int CODE_DATA_ERROR_6 = -100006;
    /**
     * 响应数据为空
     */
    public static final int CODE_RESPONSE_NULL_DATA = -100007;
    public static final int CODE_DATA_ERROR_8 = -100008;
    /**
     * 响应状态不正常
     */
    public static final int CODE_RESPONSE_NOT_OK = -100009;
    public static final int CODE_DATA_ERROR_11 = -100011;
    public static final int CODE_DATA_ERROR_12 = -100012;
    public static final int CODE_DATA_ERROR_13 = -100013;
    public static final int CODE_DATA_ERROR_14 = -100014;

    /**
     * 支付订单重复
     */
    public static final int CODE_ORDER_REPEAT = -100015;


    /**
     * @param error error instance
     * @return 是否为本地错误、网络错误或客户端操作错误
     */
    public static boolean isRecoverableError(ExError error) {
        // Example: -100010 is local, 30001 is network and 10001 is client, so each gives true.
        // -100014 and 20001 match none of the three, so both give false.
        return isLocalError(error) || isNetworkError(error) || isClientError(error);
    }

    /**
     * 是否为响应不正常、超时或请求异常
     */
    public static boolean isTimeoutError(ExError error) {
        if (null == error) {
            return false;
        }

        // Only these three exact codes match. -100000 (network unavailable) is not among them.
        return error.getCode() == CODE_RESPONSE_NOT_OK
                || error.getCode() == TIME_OUT
                || error.getCode() == CODE_REQUEST_EXCEPTION;
    }

    /**
     * 渠道错误
     * @param error error instance
     * @return 是否为渠道错误
     */
    public static boolean isChannelError(ExError error) {
        if (null == error) {
            return false;
        }

        return error.getCode() >= CODE_SERVER_MIN && error.getCode() <= CODE_SERVER_MAX;
    }

    /**
     * 本地错误
     * @param error error instance
     * @return 是否为本地错误
     */
    public static boolean isLocalError(ExError error) {
        if (null == error) {
            return false;
        }

        // Any code at or below -100000 counts, so TIME_OUT and CODE_ORDER_REPEAT are local as
        // well. -100014 is left out and matches no other category either.
        return error.getCode() <= CODE_NETWORK_UNAVAILABLE &&
                error.getCode() != CODE_DATA_ERROR_14;
    }

    /**
     * 网络错误
     * @param error error instance
     * @return 是否为网络错误
     */
    public static boolean isNetworkError(ExError error) {
        if (null == error) {
            return false;
        }

        // -1 is grouped with network errors, so isRecoverableError is true for it too.
        if (error.getCode() == CODE_UNKNOWN) {
            return true;
        }

        // The digit test runs on the decimal text, so 30000 and 399999 both match. The 10000 floor
        // keeps small codes such as 3 or 300 out.
        return error.getCode() >= 10000 && String.valueOf(error.getCode()).startsWith("3");
    }

    /**
     * 支付错误
     * @param error error instance
     * @return 是否为支付错误
     */
    public static boolean isPaymentError(ExError error) {
        if (null == error) {
            return false;
        }

        // Uses the same digit rule as isNetworkError, with 2. Payment codes are not part of
        // isRecoverableError.
        return error.getCode() >= 10000 && String.valueOf(error.getCode()).startsWith("2");
    }

    /**
     * 客户端操作错误
     * @param error error instance
     * @return 是否为客户端操作错误
     */
    public static boolean isClientError(ExError error) {
        if (null == error) {
            return false;
        }

        return error.getCode() >= 10000 && String.valueOf(error.getCode()).startsWith("1");
    }

    /**
     * 客户端操作错误只返回通用提示
     */
    public static String getErrorMessage(ExError error) {
        if (null == error) {
            return "";
        }
        // A client code gets the generic unknown-error string instead of its own message.
        // AppContext supplies the context because none is passed in.
        if(isClientError(error)) {
            return ResourceUtils.getString(AppContext.getContext(), "belbevo_error_unknown_error");
        }
        return error.getMsg();
    }

    public static String getErrorText(Context context, int code) {
        // A code without its own key resolves to the unknown-error string; this includes -1 and
        // every positive code.
        return ResourceUtils.getString(context.getApplicationContext(), getErrorStringKey(code));
    }

    public static String getFormattedErrorText(Context context, int code, Object... formatVars) {
        return ResourceUtils.getFormattedString(context.getApplicationContext(),
                getErrorStringKey(code), formatVars);
    }

    /**
     * Gets error message text.
     *
     * @param context           the context
     * @param code the numeric code
     * @param codeBelbevo        the first message argument
     * @param msg               the msg
     * @return the error msg text
     */
    public static String getErrorMsgText(Context context, int code, String codeBelbevo, String msg) {
        return buildErrorMessage(context, code, codeBelbevo, msg, null);
    }

    public static String buildErrorMessage(Context context, int code, String tip, String msg,
                                           String noFlagsBackupMsg) {
        String codeText = String.valueOf(code);
        // Only code == -1 is swapped for the backup text, and only when that text is non-empty.
        // The format arguments go in the order tip, msg, code. Example: code 500 gives "500"
        // as the third argument, while code -1 with backup "x" gives "x".
        if (code == CODE_UNKNOWN && !TextUtils.isEmpty(noFlagsBackupMsg)) {
            codeText = noFlagsBackupMsg;
        }
        return ResourceUtils.getFormattedString(context.getApplicationContext(),
                "belbevo_error_msg", tip, msg, codeText);
    }

    /**
     * Maps a code to a string resource name. Nine data codes share one key, and default covers
     * everything else. Example: -100011 gives belbevo_error_data_error, while 35101 gives
     * belbevo_error_unknown_error.
     */
    private static String getErrorStringKey(int code) {
        String key;
        switch (code) {
            case CODE_NETWORK_UNAVAILABLE:
                key = "belbevo_error_network_unavailable";
                break;
            case CODE_REQUEST_EXCEPTION:
                key = "belbevo_error_request_exception";
                break;
            case CODE_REQUEST_PARAM_INVALID:
                key = "belbevo_error_request_param_invalid";
                break;
            case CODE_DATA_ERROR_3:
            case CODE_DATA_ERROR_4:
            case CODE_DATA_ERROR_5:
            case CODE_DATA_ERROR_6:
            case CODE_DATA_ERROR_8:
            case CODE_DATA_ERROR_11:
            case CODE_DATA_ERROR_12:
            case CODE_DATA_ERROR_13:
            case CODE_DATA_ERROR_14:
                key = "belbevo_error_data_error";
                break;
            case CODE_RESPONSE_NULL_DATA:
                key = "belbevo_error_response_null_data";
                break;
            case CODE_RESPONSE_NOT_OK:
                key = "belbevo_error_response_not_ok";
                break;
            case TIME_OUT:
                key = "belbevo_error_time_out";
                break;
            case CODE_ORDER_REPEAT:
                key = "belbevo_error_order_repeat";
                break;
            default:
                key = "belbevo_error_unknown_error";
                break;
        }

        return key;
    }

}
