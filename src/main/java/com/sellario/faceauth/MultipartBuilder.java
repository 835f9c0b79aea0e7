/*
 * Wraps the output stream during writeTo so every chunk is passed on and the running byte total is
 * reported to an optional listener.
 */
package com.sellario.faceauth;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/** A multipart/form-data body that reports the bytes written while it is sent. */
class MultipartBuilder extends MultipartEntity {
    private ProgressListener listener;

    void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // Array writes go straight to the wrapped stream, because FilterOutputStream's default
        // array write would send each byte through write(int).
        super.writeTo(new FilterOutputStream(out) {
            // The count starts at zero on each writeTo call, so a body written twice is counted
            // afresh.
            long written;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                written += len;
                if (listener != null) {
                    listener.onProgress(written);
                }
            }

            @Override
            public void write(int b) throws IOException {
                // Single bytes are routed through the array write, so they are counted too.
                write(new byte[] {(byte) b}, 0, 1);
            }
        });
    }
}
