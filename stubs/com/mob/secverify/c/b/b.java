package com.mob.secverify.c.b;

/** Stand-in for the one-click SDK's error: a message with its code. */
public class b extends Exception {
    private final int code;

    public b(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }

    @Override
    public String toString() {
        return "错误码: " + code + " " + getMessage();
    }
}
