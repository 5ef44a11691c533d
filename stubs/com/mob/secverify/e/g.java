package com.mob.secverify.e;

/** Stand-in for the one-click SDK's UI settings; this stand-in's page has none to set. */
public class g {
    public static class a_2 {
        public g a() {
            return new g();
        }
    }
}
