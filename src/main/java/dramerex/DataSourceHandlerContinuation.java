/*
 * Continuation for DataSourceHandler.handle. On resume it stores the result, marks label as
 * resumed and re-enters handle with a null data source and itself.
 */
package dramerex;

import app.core.AdDataSource;
import app.core.ContinuationImpl;

public final class DataSourceHandlerContinuation extends ContinuationImpl {
    public final DataSourceHandler owner;
    public int label;
    public Object result;

    public DataSourceHandlerContinuation(DataSourceHandler dataSourceHandler, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = dataSourceHandler;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set, lower step bits kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle((AdDataSource) null, this);
    }
}
