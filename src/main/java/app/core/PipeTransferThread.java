/*
 * Runs a one-way copy on its own thread: it reads the file in 8 KB chunks into the pipe until end
 * of file or cancellation, and it closes the output in every case so the reading side can finish.
 */
package app.core;

import android.os.CancellationSignal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file into the write end of a pipe, then closes it so the reader sees the end.
 */
public class PipeTransferThread extends Thread {
    private final BaseFileNode file;
    private final OutputStream out;
    private final CancellationSignal signal;
    private final Logger2 logger;

    public PipeTransferThread(BaseFileNode file, OutputStream out, CancellationSignal signal, Logger2 logger) {
        this.file = file;
        this.out = out;
        this.signal = signal;
        this.logger = logger;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[8192];
        // Try-with-resources closes input and then output even on error; a null input is simply
        // not closed.
        try (OutputStream output = out; InputStream input = file.getInputStream()) {
            int read;
            // A file that can't be read sends nothing
            while (input != null && (signal == null || !signal.isCanceled()) && (read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            logger.log("Failed to send " + file.getName() + " through pipe", e);
        }
    }
}
