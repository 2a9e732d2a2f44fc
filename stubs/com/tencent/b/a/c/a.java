package com.tencent.b.a.c;

/**
 * Stand-in for WeChat's SDK base request (a sign-in service, not rebuilt here).
 */
public class a {
}
