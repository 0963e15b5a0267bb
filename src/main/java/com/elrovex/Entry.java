/*
 * Holds the state of one cache key: a byte length per value, a readable flag, the attached Editor
 * and a sequence number. Files for value index i sit in the cache directory under a clean name
 * key.i and a dirty name key.i.tmp. setLengths fills the lengths from text fields, and getLengths
 * writes them back in the same space-separated form.
 */
package com.elrovex;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class Entry {
    boolean readable;
    Editor editor;
    long sequenceNumber;
    final DiskLruCache cache;
    final String key;
    final long[] lengths;

    private Entry(DiskLruCache diskLruCache, String str) {
        this.cache = diskLruCache;
        this.key = str;
        this.lengths = new long[diskLruCache.valueCount];
    }

    Entry(DiskLruCache diskLruCache, String str, byte b) {
        this(diskLruCache, str);
    }

    /**
     * Always throws and never returns; the IOException return type lets callers write throw
     * invalidLine(...) so the compiler sees the branch end.
     */
    private static IOException invalidLine(String[] strArr) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(strArr));
    }

    /**
     * Needs exactly valueCount fields, each a decimal long, so {"12","0"} gives lengths {12, 0}. A
     * bad number throws after the earlier slots have already been overwritten.
     */
    static void setLengths(Entry entry, String[] strArr) throws IOException {
        if (strArr.length != entry.cache.valueCount) {
            throw invalidLine(strArr);
        }
        try {
            for (int i = 0; i < strArr.length; i++) {
                entry.lengths[i] = Long.parseLong(strArr[i]);
            }
        } catch (NumberFormatException e) {
            throw invalidLine(strArr);
        }
    }

    static boolean markReadable(Entry entry) {
        entry.readable = true;
        return true;
    }

    public final File cleanFile(int i) {
        return new File(this.cache.directory, this.key + "." + i);
    }

    /**
     * Puts a space before each length, so {12, 0} gives " 12 0" and an empty array gives an empty
     * string; this is the form setLengths parses after splitting.
     */
    public final String getLengths() {
        StringBuilder stringBuilder = new StringBuilder();
        for (long j : this.lengths) {
            stringBuilder.append(' ').append(j);
        }
        return stringBuilder.toString();
    }

    public final File dirtyFile(int i) {
        return new File(this.cache.directory, this.key + "." + i + ".tmp");
    }
}
