/*
 * Resumes ReportUploader.upload by recording the resume value in result, setting the sign bit of
 * label and calling upload with the owner and this object.
 */
package dramerex;

import app.core.ReportUploader;
import app.core.ru;

public final class ReportUploaderContinuation extends ru {
    public Object result;
    public final ReportUploader owner;
    public int label;

    public ReportUploaderContinuation(ReportUploader reportUploader, ru continuationImpl) {
        super(continuationImpl);
        this.owner = reportUploader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR keeps label's lower bits, so only its sign changes.
        this.label |= Integer.MIN_VALUE;
        return ReportUploader.upload(this.owner, this);
    }
}
