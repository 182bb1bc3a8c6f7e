/*
 * A FileInputStream that reports end of stream once a byte budget is used up. skip is not
 * overridden, so bytes skipped to reach the start of the range do not count against the budget.
 * Every read form and available are capped at the bytes still allowed.
 */
package com.zalrerex.sdk.offline.handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 只读出文件中一段长度的数据（先 skip 到起点）
 */
final class RangeInputStream extends FileInputStream {
    private final BaseCommand command;
    private long remaining;

    RangeInputStream(BaseCommand command, File file, long length) throws FileNotFoundException {
        super(file);
        this.command = command;
        this.remaining = length;
    }

    @Override
    public int read() throws IOException {
        // Once the budget reaches zero this returns -1, even if the file has more bytes.
        if (remaining <= 0) {
            return -1;
        }
        int b = super.read();
        if (b >= 0) {
            remaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // The request is cut to what is left. With 100 bytes left and len 8192, at most 100 bytes
        // are read and the next call returns -1. min is at most len, an int, so the cast cannot
        // overflow.
        int n = super.read(b, off, (int) Math.min(len, remaining));
        // A result of -1 at real end of file, or of 0, leaves the budget unchanged.
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        // With 4096 bytes buffered and 10 left in the budget, this reports 10.
        return (int) Math.min(super.available(), remaining);
    }
}
