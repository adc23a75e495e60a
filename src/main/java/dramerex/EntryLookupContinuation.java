/*
 * Keeps the state needed to re-enter RtbSignalCollector.collectSignal. invokeSuspend stores the
 * incoming result, sets only the sign bit of label with an OR, then calls collectSignal with null
 * for all five data arguments and this object last. On that path, values reach the call only
 * through this object's fields.
 */
package dramerex;

import app.core.AdSizeHolder;

import java.util.Map;

public final class EntryLookupContinuation extends c.ru {
    public Object firstValue;
    public Object secondValue;
    public core.AdRequestInfo requestInfo;
    public Map map;
    public AdFormatType format;
    public AdSizeHolder sizeHolder;
    public AdLoadErrorHandler firstHandler;
    public AdLoadErrorHandler secondHandler;
    public Object result;
    public int label;
    public final RtbSignalCollector collector;

    public EntryLookupContinuation(RtbSignalCollector collector, c.ru completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.collectSignal((Map.Entry) null, (core.AdRequestInfo) null, (Map) null,
                (AdFormatType) null, (AdSizeHolder) null, (c.ru) this);
    }
}
