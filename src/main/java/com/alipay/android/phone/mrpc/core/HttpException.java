/*
 * A checked exception with a message and an Integer code that may be null.
 */
package com.alipay.android.phone.mrpc.core;

public class HttpException extends Exception {

    public final Integer code;

    public HttpException(Integer code, String message) {
        super(message);
        this.code = code;
    }
}
