/*
 * Resumption state for DataSourceReader.read: on resume it stores the result, sets the top bit of
 * label and calls read again with itself, passing null for the data source.
 */
package dramerex;

import app.core.AdDataSource;
import app.core.ContinuationImpl;

public final class AdDataSourceContinuation extends ContinuationImpl {
    public final DataSourceReader owner;

    public Object result;
    public int label;

    public AdDataSourceContinuation(DataSourceReader this$0, ContinuationImpl $completion) {
        super($completion);
        this.owner = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return this.owner.read((AdDataSource) null, (ContinuationImpl) this);
    }
}
