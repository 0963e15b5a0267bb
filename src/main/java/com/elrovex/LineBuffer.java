/*
 * Collects the bytes of a line that spans several reads and decodes them with the owning
 * LineReader's charset, leaving off one trailing '\r'.
 */
package com.elrovex;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

final class LineBuffer extends ByteArrayOutputStream {
    final LineReader reader;

    LineBuffer(LineReader lineReader, int i) {
        super(i);
        this.reader = lineReader;
    }

    @Override
    public final String toString() {
        // drop a trailing '\r'
        int length = (this.count > 0 && this.buf[this.count - 1] == 13) ? this.count - 1 : this.count;
        try {
            return new String(this.buf, 0, length, this.reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            // Decoding by the reader's charset name is not expected to fail, so the checked
            // exception is turned into an AssertionError.
            throw new AssertionError(e);
        }
    }
}
