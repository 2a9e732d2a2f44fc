package com.tencent.stat;

/**
 * Stand-in for Tencent MTA's SDK exception (an analytics service, not rebuilt here).
 */
public class MtaSDkException extends Exception {
}
