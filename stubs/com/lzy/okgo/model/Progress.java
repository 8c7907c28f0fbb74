// Stand-in for the OkGo library (com.lzy.okgo): progress of a transfer.
package com.lzy.okgo.model;

public class Progress {
    /** From 0 to 1. */
    public float fraction;
    /** Bytes in all. */
    public long totalSize;
}
