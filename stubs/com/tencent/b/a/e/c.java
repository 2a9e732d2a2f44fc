package com.tencent.b.a.e;

/**
 * Stand-in for WeChat's SDK login messages (a sign-in service, not rebuilt here).
 */
public class c {

    /** the login request: c scope, d state */
    public static class a extends com.tencent.b.a.c.a {
        public String c;
        public String d;
    }

    /** the login answer: d the code */
    public static class b extends com.tencent.b.a.c.b {
        public String d;

        public b() {
            super(1);
        }
    }
}
