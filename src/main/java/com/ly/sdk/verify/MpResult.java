/*
 * Immutable holder: code, data and message are set once in the constructor and only read
 * afterwards. The nested OrderData is a separate holder for one order id and is not built from
 * data here.
 */
package com.ly.sdk.verify;

/**
 * Answer of the mp server: code 200 is success, data is a JSON string.
 */
public class MpResult {
    private int code;
    private String data;
    private String msg;

    public MpResult(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class OrderData {
        private String orderId;

        public OrderData(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
