package com.tencent.b.a.g;

/**
 * Stand-in for WeChat's SDK answer handler (a sign-in service, not rebuilt here).
 */
public interface b {
    void onReq(com.tencent.b.a.c.a req);

    void onResp(com.tencent.b.a.c.b resp);
}
