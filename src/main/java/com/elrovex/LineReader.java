/*
 * Reads lines from a byte stream through an 8192-byte buffer, splitting on '\n', dropping a '\r'
 * just before it, and decoding with the single accepted charset. A line that lies wholly inside
 * the current buffer is decoded in place. A line that spans refills is gathered in a LineBuffer,
 * which trims its trailing '\r'. readLine and close lock on the wrapped stream, and close nulls
 * the buffer so later reads fail.
 */
package com.elrovex;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

final class LineReader implements Closeable {
    private int pos;
    private int end;
    private final InputStream reader;
    final Charset charset;
    private byte[] buf;

    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, charset, (byte) 0);
    }

    private LineReader(InputStream inputStream, Charset charset, byte b) {
        if (inputStream == null || charset == null) {
            throw new NullPointerException();
        }
        // Only Encodings.SUPPORTED_CHARSET is accepted; LineBuffer relies on this when it turns a
        // decoding failure into an AssertionError.
        if (!charset.equals(Encodings.SUPPORTED_CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.reader = inputStream;
        this.charset = charset;
        this.buf = new byte[8192];
    }

    /**
     * Throws EOFException when the stream is exhausted, so readLine never returns null; a final
     * line without '\n' ends in that exception instead of a string.
     */
    private void fillBuffer() throws IOException {
        int read = this.reader.read(this.buf, 0, this.buf.length);
        if (read == -1) {
            throw new EOFException();
        }
        this.pos = 0;
        this.end = read;
    }

    public final String readLine() throws IOException {
        synchronized (this.reader) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            }
            // Refills only when every buffered byte has been consumed, for example when the
            // previous line ended on the buffer's last byte.
            if (this.pos >= this.end) {
                fillBuffer();
            }
            for (int i = this.pos; i != this.end; i++) {
                if (this.buf[i] == (byte) 10) {
                    // strip a '\r' directly before the '\n'
                    int lineEnd = (i != this.pos && this.buf[i - 1] == (byte) 13) ? i - 1 : i;
                    String str = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = i + 1;
                    return str;
                }
            }
            // No '\n' is left in the buffer, so the remaining bytes are copied out and refills
            // continue. The capacity is the leftover count plus 80, so 100 leftover bytes start a
            // 180-byte buffer.
            ByteArrayOutputStream lineBuffer = new LineBuffer(this, (this.end - this.pos) + 80);
            while (true) {
                lineBuffer.write(this.buf, this.pos, this.end - this.pos);
                // Setting end to -1 before refilling means that if fillBuffer throws, the next
                // readLine sees pos >= end and refills, rather than rereading bytes already copied
                // into lineBuffer.
                this.end = -1;
                fillBuffer();
                for (int i2 = this.pos; i2 != this.end; i2++) {
                    if (this.buf[i2] == (byte) 10) {
                        // When '\n' is the first byte of the new chunk, nothing more is written; a
                        // '\r' that ended the previous chunk is already in lineBuffer and is
                        // trimmed by its toString.
                        if (i2 != this.pos) {
                            lineBuffer.write(this.buf, this.pos, i2 - this.pos);
                        }
                        i2++;
                        this.pos = i2;
                        return lineBuffer.toString();
                    }
                }
            }
        }
    }

    @Override
    public final void close() throws IOException {
        synchronized (this.reader) {
            if (this.buf != null) {
                this.buf = null;
                this.reader.close();
            }
        }
    }
}
