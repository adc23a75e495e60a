/*
 * Two-argument coroutine block that turns a RuleEntry into an updated copy. create binds the entry
 * to a new instance, and invokeSuspend runs to completion without suspending. When a rule is
 * given, the copy gets it serialized as JSON, plus an extra flag bit if the rule is partial. Every
 * copy gets flag 4, a cleared payload and the owning RuleStore as source.
 */
package dramerex;

import app.core.BinaryInvoker;
import app.core.BuilderWriter;
import app.core.ContinuationImpl2;
import app.core.JsonSerializer;
import app.core.ResultChecks;
import app.core.RuleEntryBuilder;
import app.core.RuleSource;
import app.core.SerializationException;
import app.core.SuspendCallback;
import app.core.VoidResult;

import java.io.IOException;

public final class RuleSerializer extends ContinuationImpl2 implements BinaryInvoker {
    public Object L$0;
    public final RuleSource rule;
    public final boolean isPartial;
    public final RuleStore this$0;

    public RuleSerializer(RuleStore ruleStore, RuleSource ruleSource, SuspendCallback continuation, boolean z) {
        super(2, continuation);
        this.rule = ruleSource;
        this.isPartial = z;
        this.this$0 = ruleStore;
    }

    @Override
    public final SuspendCallback create(SuspendCallback continuation, Object obj) {
        boolean z = this.isPartial;
        RuleSerializer ruleSerializer = new RuleSerializer(this.this$0, this.rule, continuation, z);
        ruleSerializer.L$0 = obj;
        return ruleSerializer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke takes the entry first and the continuation second, then builds a fresh instance
        // and runs it at once, so this object's own L$0 is never reused between calls.
        return ((RuleSerializer) create((SuspendCallback) obj2, (RuleEntry) obj)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        // All changes go through a builder of the stored entry. A copyOnWrite call comes before
        // each setter, so the builder holds a private instance before it writes.
        LiteMessageBuilder builder = (RuleEntryBuilder) ((RuleEntry) this.L$0).toBuilder();
        RuleSource ruleSource = this.rule;
        if (ruleSource != null) {
            JsonSerializer serializer = new JsonSerializer();
            StringBuilder json = new StringBuilder();
            try {
                if (false) {
                    throw (IOException) null;
                }
                serializer.write(ruleSource, serializer.newWriter(new BuilderWriter(json)));
            } catch (IOException e) {
                // A write failure surfaces as an unchecked SerializationException rather than an
                // IOException.
                throw new SerializationException(e);
            }
            String serializedRule = json.toString();
            builder.copyOnWrite();
            ((RuleEntry) builder.instance).setSerializedRule(serializedRule);
            if (this.isPartial) {
                builder.copyOnWrite();
                RuleEntry partialEntry = (RuleEntry) builder.instance;
                // Partial rules also get flag bit 2 and a counter reset to 0. Starting from flags
                // 1, this gives 3 here and 7 after bit 4 is added below; a full rule ends at 5.
                RuleEntry.setFlags(partialEntry, RuleEntry.getFlags(partialEntry) | 2);
                RuleEntry.setCounter(partialEntry, 0);
            }
        }
        builder.copyOnWrite();
        RuleEntry entry = (RuleEntry) builder.instance;
        RuleEntry.setFlags(entry, RuleEntry.getFlags(entry) | 4);
        RuleEntry.clearPayload(entry);
        RuleStore ruleStore = this.this$0;
        ruleStore.getClass();
        builder.copyOnWrite();
        ((RuleEntry) builder.instance).setSource(ruleStore);
        return (RuleEntry) builder.build();
    }
}
