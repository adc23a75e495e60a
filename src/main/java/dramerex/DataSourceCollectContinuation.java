/*
 * Resume record for DataSourceCollector.collect that holds an iterator, the current AdDataSource
 * and the last result. invokeSuspend sets the top bit of label and calls collect with null and
 * itself.
 */
package dramerex;

import core.AdDataSource;

import java.util.Iterator;

public final class DataSourceCollectContinuation extends c.ru {
    public Iterator iterator;
    public final DataSourceCollector collector;
    public int label;
    public AdDataSource source;
    public Object result;

    public DataSourceCollectContinuation(DataSourceCollector dataSourceCollector, c.ru completion) {
        super(completion);
        this.collector = dataSourceCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.collect(null, this);
    }
}
