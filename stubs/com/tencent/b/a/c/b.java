package com.tencent.b.a.c;

/**
 * Stand-in for WeChat's SDK base answer (a sign-in service, not rebuilt here): {@link #a} is the
 * error code (0 granted, -2 cancelled, -4 refused), {@link #a()} the type (1 login, 2 share).
 */
public class b {
    public int a;
    private int type;

    public b(int type) {
        this.type = type;
    }

    public int a() {
        return type;
    }
}
