/*
 * Pairs an integer error code with a message and an optional tid string. code and msg are fixed at
 * construction, and only tid can change later. The two-argument constructor leaves tid null until
 * setTid is called.
 */
package com.belbevo.sdk.open;

/**
 * 错误码与错误信息
 */
public class ExError {
    private int code;
    private String msg;
    private String tid;

    public ExError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ExError(int code, String msg, String tid) {
        this.code = code;
        this.msg = msg;
        this.tid = tid;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        return "ExError{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", tid='" + tid + '\'' +
                '}';
    }
}
