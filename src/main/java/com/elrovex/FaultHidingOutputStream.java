/*
 * Wraps an output stream so that a close, flush or write failing with IOException is reported to
 * the owning Editor through Editor.markError instead of being thrown. Callers can therefore write
 * without handling checked exceptions. The owner is fixed at construction, and every failure calls
 * markError again.
 */
package com.elrovex;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class FaultHidingOutputStream extends FilterOutputStream {
    final Editor owner;

    private FaultHidingOutputStream(Editor editor, OutputStream outputStream) {
        super(outputStream);
        this.owner = editor;
    }

    /**
     * The byte parameter is unused; this package-visible constructor only forwards to the private
     * one.
     */
    FaultHidingOutputStream(Editor editor, OutputStream outputStream, byte b) {
        this(editor, outputStream);
    }

    @Override
    public final void close() {
        try {
            this.out.close();
        } catch (IOException e) {
            Editor.markError(this.owner);
        }
    }

    @Override
    public final void flush() {
        try {
            this.out.flush();
        } catch (IOException e) {
            Editor.markError(this.owner);
        }
    }

    @Override
    public final void write(int i) {
        try {
            this.out.write(i);
        } catch (IOException e) {
            Editor.markError(this.owner);
        }
    }

    /**
     * Overridden so the whole range goes to the wrapped stream in one call, instead of
     * FilterOutputStream's default of one write(int) per byte.
     */
    @Override
    public final void write(byte[] bArr, int i, int i2) {
        try {
            this.out.write(bArr, i, i2);
        } catch (IOException e) {
            Editor.markError(this.owner);
        }
    }
}
