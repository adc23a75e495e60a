package app.core;

import java.io.IOException;

public final class StreamResetException extends IOException {
    public final ErrorCode errorCode;

    /**
     * @param errorCode the error code the stream was reset with.
     */
    public StreamResetException(ErrorCode errorCode) {
        super(StringUtils.concatWith(errorCode, "stream was reset: "));
        this.errorCode = errorCode;
    }
}
