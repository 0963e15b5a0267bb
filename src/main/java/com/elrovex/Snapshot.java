/*
 * Bundles the open input streams for every value of one key with the sequence number known when
 * they were opened. Values are read by index through getInputStream. edit hands the key and that
 * number back to DiskLruCache.edit, and close releases every stream.
 */
package com.elrovex;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class Snapshot implements Closeable {
    final DiskLruCache cache;
    private final String key;
    private final long sequenceNumber;
    private final InputStream[] sources;

    private Snapshot(DiskLruCache diskLruCache, String str, long j, InputStream[] inputStreamArr) {
        this.cache = diskLruCache;
        this.key = str;
        this.sequenceNumber = j;
        this.sources = inputStreamArr;
    }

    Snapshot(DiskLruCache diskLruCache, String str, long j, InputStream[] inputStreamArr, byte b) {
        this(diskLruCache, str, j, inputStreamArr);
    }

    /**
     * Uses the sequence number captured at construction, not a newly read one.
     */
    public final Editor edit() throws IOException {
        return DiskLruCache.edit(this.cache, this.key, this.sequenceNumber);
    }

    public final InputStream getInputStream(int i) {
        return this.sources[i];
    }

    /**
     * Closes every source stream in index order; this close declares no checked exception, so
     * callers need no IOException handling.
     */
    @Override
    public final void close() {
        for (InputStream source : this.sources) {
            IoUtils.closeQuietly(source);
        }
    }
}
