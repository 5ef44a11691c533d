package com.mob.secverify;

import com.mob.secverify.c.b.b;
import com.mob.secverify.e.n;

/** Stand-in for the one-click SDK's verify callback; b() and c() are page events that this stand-in does not raise. */
public interface i {
    void a(n result);

    void a(b error);

    void b();

    void c();
}
