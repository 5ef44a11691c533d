package com.mob.secverify.e;

/** Stand-in for the one-click SDK's verify result: token, opToken and operator. */
public class n {
    private final String token;
    private final String opToken;
    private final String operator;

    public n(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String a() {
        return token;
    }

    public String b() {
        return opToken;
    }

    public String c() {
        return operator;
    }
}
