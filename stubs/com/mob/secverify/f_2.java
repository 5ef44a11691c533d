package com.mob.secverify;

import com.mob.secverify.c.b.b;

/** Stand-in for the one-click SDK's pre-verify callback. */
public interface f_2 {
    void a(Void o);

    void a(b error);
}
