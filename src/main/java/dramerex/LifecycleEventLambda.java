/*
 * Runs one of ten suspend bodies chosen by caseId, all driven by one string. Case 0 takes a
 * ConfigResult as its call argument and returns a built result with the entry keyed by the string
 * removed. Case 1 returns a built UserAgentResult whose value is set to the string. Cases 2 to 9
 * log the listener name, then call one lifecycle callback on the ActivityLifecycleListener held in
 * payload. create and invoke make a fresh instance for every call.
 */
package dramerex;

import app.core.ActivityLifecycleListener;
import app.core.ConfigResultBuilder;
import app.core.ConstantMapper;
import app.core.UserAgentResultBuilder;

import app.core.fp1;
import app.core.hv;
import app.core.le0;
import app.core.pu;
import app.core.sz1;
import app.core.vt1;

import java.util.Collections;

public final class LifecycleEventLambda extends vt1 implements le0 {
    public final int caseId;
    /**
     * Serves as the key removed in case 0, the value set in case 1, and the log label in cases 2
     * to 9. A null value makes cases 0 and 1 throw NullPointerException.
     */
    public final String listenerName;
    /**
     * Not final because cases 0 and 1 fill it after construction with the result being changed. In
     * cases 2 to 9 it is the listener given to the four-argument constructor.
     */
    public Object payload;

    /**
     * Leaves payload null; this constructor is used for cases 0 and 1, whose create and invoke set
     * payload right after.
     */
    public LifecycleEventLambda(String str, pu continuation, int i) {
        super(2, continuation);
        this.caseId = i;
        this.listenerName = str;
    }

    public LifecycleEventLambda(String str, Object listener, pu continuation, int i) {
        super(2, continuation);
        this.caseId = i;
        this.listenerName = str;
        this.payload = listener;
    }

    @Override
    public final pu create(pu continuation, Object obj) {
        switch (this.caseId) {
            case 0:
                LifecycleEventLambda lifecycleEventLambda = new LifecycleEventLambda(this.listenerName, continuation, 0);
                lifecycleEventLambda.payload = obj;
                return lifecycleEventLambda;
            case 1:
                LifecycleEventLambda lifecycleEventLambda2 = new LifecycleEventLambda(this.listenerName, continuation, 1);
                lifecycleEventLambda2.payload = obj;
                return lifecycleEventLambda2;
            case 2:
                return new LifecycleEventLambda(this.listenerName, this.payload, continuation, 2);
            case 3:
                return new LifecycleEventLambda(this.listenerName, this.payload, continuation, 3);
            case 4:
                return new LifecycleEventLambda(this.listenerName, this.payload, continuation, 4);
            case 5:
                return new LifecycleEventLambda(this.listenerName, this.payload, continuation, 5);
            case 6:
                return new LifecycleEventLambda(this.listenerName, this.payload, continuation, 6);
            case 7:
                return new LifecycleEventLambda(this.listenerName, this.payload, continuation, 7);
            case 8:
                return new LifecycleEventLambda(this.listenerName, this.payload, continuation, 8);
            default:
                return new LifecycleEventLambda(this.listenerName, this.payload, continuation, 9);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        sz1 unit = sz1.a;
        switch (this.caseId) {
            case 0:
                ConfigResult configResult = (ConfigResult) obj;
                LifecycleEventLambda lifecycleEventLambda = new LifecycleEventLambda(this.listenerName, (pu) obj2, 0);
                lifecycleEventLambda.payload = configResult;
                return lifecycleEventLambda.invokeSuspend(unit);
            case 1:
                UserAgentResult userAgentResult = (UserAgentResult) obj;
                LifecycleEventLambda lifecycleEventLambda2 = new LifecycleEventLambda(this.listenerName, (pu) obj2, 1);
                lifecycleEventLambda2.payload = userAgentResult;
                return lifecycleEventLambda2.invokeSuspend(unit);
            // obj is cast to hv even though create ignores it for these cases, so a non-hv
            // argument throws ClassCastException.
            case 2:
                ((LifecycleEventLambda) create((pu) obj2, (hv) obj)).invokeSuspend(unit);
                return unit;
            case 3:
                ((LifecycleEventLambda) create((pu) obj2, (hv) obj)).invokeSuspend(unit);
                return unit;
            case 4:
                ((LifecycleEventLambda) create((pu) obj2, (hv) obj)).invokeSuspend(unit);
                return unit;
            case 5:
                ((LifecycleEventLambda) create((pu) obj2, (hv) obj)).invokeSuspend(unit);
                return unit;
            case 6:
                ((LifecycleEventLambda) create((pu) obj2, (hv) obj)).invokeSuspend(unit);
                return unit;
            case 7:
                ((LifecycleEventLambda) create((pu) obj2, (hv) obj)).invokeSuspend(unit);
                return unit;
            case 8:
                ((LifecycleEventLambda) create((pu) obj2, (hv) obj)).invokeSuspend(unit);
                return unit;
            default:
                ((LifecycleEventLambda) create((pu) obj2, (hv) obj)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj = $result;
        sz1 unit = sz1.a;
        // Stays true unless case 0 finds flag a set on the entry map.
        boolean needsCopy = true;
        switch (this.caseId) {
            case 0:
                fp1.E(obj);
                ConfigResult configResult = (ConfigResult) this.payload;
                au0 builder = (ConfigResultBuilder) configResult.n();
                Collections.unmodifiableMap(Collections.unmodifiableMap(ConfigResult.getEntryMap((ConfigResult) builder.b)));
                String str = this.listenerName;
                // Throwing null raises NullPointerException, so a null listenerName fails before
                // the builder is touched.
                if (str == null) {
                    throw null;
                }
                builder.b();
                ConfigResult configResult2 = (ConfigResult) builder.b;
                gn1 entryMap = ConfigResult.getEntryMap(configResult2);
                if (entryMap.a) {
                    needsCopy = false;
                }
                // The map is copied before it is changed unless it is already mutable.
                if (needsCopy) {
                    entryMap = entryMap.b();
                    ConfigResult.setEntryMap(configResult2, entryMap);
                }
                ConfigResult.getEntryMap(configResult2).remove(str);
                // This built ConfigResult becomes invoke's result for case 0.
                return (ConfigResult) builder.a();
            case 1:
                fp1.E(obj);
                UserAgentResult userAgentResult = (UserAgentResult) this.payload;
                au0 builder2 = (UserAgentResultBuilder) userAgentResult.n();
                String str2 = this.listenerName;
                if (str2 == null) {
                    throw null;
                }
                builder2.b();
                ((UserAgentResult) builder2.b).setValue(str2);
                // This built UserAgentResult becomes invoke's result for case 1.
                return (UserAgentResult) builder2.a();
            case 2:
                fp1.E(obj);
                // The log entry is written before the callback runs, so it appears even if the
                // listener throws; any exception from the callback propagates out of
                // invokeSuspend.
                ConstantMapper.logError("Invoking function [onCreate] on listener [", this.listenerName, "]", null);
                ((ActivityLifecycleListener) this.payload).onCreate();
                return unit;
            case 3:
                fp1.E(obj);
                ConstantMapper.logError("Invoking function [onDestroy] on listener [", this.listenerName, "]", null);
                ((ActivityLifecycleListener) this.payload).onDestroy();
                return unit;
            case 4:
                fp1.E(obj);
                ConstantMapper.logError("Invoking function [onPause] on listener [", this.listenerName, "]", null);
                ((ActivityLifecycleListener) this.payload).onPause();
                return unit;
            case 5:
                fp1.E(obj);
                ConstantMapper.logError("Invoking function [onRestart] on listener [", this.listenerName, "]", null);
                ((ActivityLifecycleListener) this.payload).onRestart();
                return unit;
            case 6:
                fp1.E(obj);
                ConstantMapper.logError("Invoking function [onResume] on listener [", this.listenerName, "]", null);
                ((ActivityLifecycleListener) this.payload).onResume();
                return unit;
            case 7:
                fp1.E(obj);
                ConstantMapper.logError("Invoking function [onStart] on listener [", this.listenerName, "]", null);
                ((ActivityLifecycleListener) this.payload).onStart();
                return unit;
            case 8:
                fp1.E(obj);
                ConstantMapper.logError("Invoking function [onStop] on listener [", this.listenerName, "]", null);
                ((ActivityLifecycleListener) this.payload).onStop();
                return unit;
            // caseId 9 and any value above 8 reach this branch.
            default:
                fp1.E(obj);
                ConstantMapper.logError("Invoking function [onUserLeaveHint] on listener [", this.listenerName, "]", null);
                ((ActivityLifecycleListener) this.payload).onUserLeaveHint();
                return unit;
        }
    }
}
