package com.chat.peryu.base.pbaseu;

/**
 * The server's answer: {code, msg, data}. Code 200 is success.
 */
public class PyuHttpBase<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public T getData() {
        return this.data;
    }

    public boolean yuSuccessOk() {
        return this.code == 200;
    }
}
