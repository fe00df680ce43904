/*
 * Groups the integer codes that name a payment outcome as plain static constants.
 */
package com.vellevo.dddfw.vivo;

public class PayCallbackStateCode {
    /**
     * 成功
     */
    public static final int Success = 1;

    /**
     * 失败
     */
    public static final int Fail = -1;

    /**
     * 取消
     */
    public static final int Cancel = 0;
}
