/*
 * Fills a shared SignalsBuilder with values returned by a method that ReflectiveInvoker resolves.
 * The constructor picks two constant strings and an event session according to variant.
 * invokeTarget calls the method with an empty-string receiver and the context. It then copies the
 * returned array into SignalsProto fields, ORing a bit into one of the bitFields for each value
 * written.
 */
package dramerex;

import android.content.Context;

import app.core.MapBuilder;
import app.core.SignalsBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveSignalTask extends ReflectiveInvoker {
    public final Context context;
    public final int variant;

    // Variant 1 collects process info signals, any other variant dynamic device signals.
    public ReflectiveSignalTask(SignalsBuilder builder, DexFallbackLoader loader, Context context, SessionHelper sessionHelper, int variant) {
        super(variant == 1 ? "DuE5+y9p56NZeYfGLhoxt0vxV1yd8CTBwk0NIgcJ+5d3wkbDyqX/WPtxlfm0oyLY" : "wR2D10Xhd7AA6QN8obbV6bnwboYMhfn4dJdUcBEHzTV+bur/qJh3jt9MOYgb5vDn", variant == 1 ? "o1bzjIN6n+CUyG9pPZD3I5gMNg4pgPs6Q9EO/JousEA=" : "WAXQgXP0h6bZmwqISdWvILPB4MB4rx/XvC4l/Hdxir0=", builder, loader, variant == 1 ? sessionHelper.createSession(EventId.EVENT_ID_PROCESS_INFO_SIGNALS_TASK) : sessionHelper.createSession(EventId.EVENT_ID_DYNAMIC_DEVICE_SIGNALS_TASK));
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final void invokeTarget(Method method, SignalsBuilder builder) throws IllegalAccessException, InvocationTargetException {
        // Case 0 reads device values; every other variant reads process values.
        switch (this.variant) {
            case 0:
                // The method must return an Object[]. A null result throws at the getClass check,
                // and elements of the wrong type throw ClassCastException.
                Object deviceResult = method.invoke("", this.context);
                Object[] deviceValues = (Object[]) deviceResult;
                deviceValues.getClass();
                // Synchronizing on the builder keeps the copyOnWrite-and-set pairs of concurrent
                // tasks of this class from interleaving on the same instance.
                synchronized (builder) {
                    // Elements 0 to 3 are Integers widened to long, and copyOnWrite runs before
                    // each change to builder.instance.
                    long firstValue = ((Integer) deviceValues[0]).intValue();
                    builder.copyOnWrite();
                    SignalsProto firstProto = (SignalsProto) builder.instance;
                    // The four values OR in 2097152 (bit 21) of bitField1, 16 and 32 of bitField0,
                    // and 8388608 (bit 23) of bitField2, in that order.
                    SignalsProto.setBitField1(firstProto, SignalsProto.getBitField1(firstProto) | 2097152);
                    SignalsProto.setFirstDeviceValue(firstProto, firstValue);
                    long secondValue = ((Integer) deviceValues[1]).intValue();
                    builder.copyOnWrite();
                    SignalsProto secondProto = (SignalsProto) builder.instance;
                    SignalsProto.setBitField0(secondProto, SignalsProto.getBitField0(secondProto) | 16);
                    SignalsProto.setSecondDeviceValue(secondProto, secondValue);
                    long thirdValue = ((Integer) deviceValues[2]).intValue();
                    builder.copyOnWrite();
                    SignalsProto thirdProto = (SignalsProto) builder.instance;
                    SignalsProto.setBitField0(thirdProto, SignalsProto.getBitField0(thirdProto) | 32);
                    SignalsProto.setThirdDeviceValue(thirdProto, thirdValue);
                    long fourthValue = ((Integer) deviceValues[3]).intValue();
                    builder.copyOnWrite();
                    SignalsProto fourthProto = (SignalsProto) builder.instance;
                    SignalsProto.setBitField2(fourthProto, SignalsProto.getBitField2(fourthProto) | 8388608);
                    SignalsProto.setFourthDeviceValue(fourthProto, fourthValue);
                    // Elements 4 and 5 are nullable Booleans mapped through toTriState: null gives
                    // 3, false gives 1 and true gives 2. In every case bit 2048 or 1024 of
                    // bitField1 is set.
                    Boolean firstState = (Boolean) deviceValues[4];
                    if (firstState == null) {
                        builder.copyOnWrite();
                        SignalsProto stateProto = (SignalsProto) builder.instance;
                        stateProto.getClass();
                        SignalsProto.setFirstDeviceState(stateProto, MapBuilder.toTriState(3));
                        SignalsProto.setBitField1(stateProto, SignalsProto.getBitField1(stateProto) | 2048);
                    } else {
                        int state = true != firstState.booleanValue() ? 1 : 2;
                        builder.copyOnWrite();
                        SignalsProto stateProto = (SignalsProto) builder.instance;
                        stateProto.getClass();
                        SignalsProto.setFirstDeviceState(stateProto, MapBuilder.toTriState(state));
                        SignalsProto.setBitField1(stateProto, SignalsProto.getBitField1(stateProto) | 2048);
                    }
                    Boolean secondState = (Boolean) deviceValues[5];
                    if (secondState == null) {
                        builder.copyOnWrite();
                        SignalsProto stateProto = (SignalsProto) builder.instance;
                        stateProto.getClass();
                        SignalsProto.setSecondDeviceState(stateProto, MapBuilder.toTriState(3));
                        SignalsProto.setBitField1(stateProto, SignalsProto.getBitField1(stateProto) | 1024);
                        // Case 0 has no break, so these returns are what stop control falling into
                        // the process branch below.
                        return;
                    }
                    int state = true != secondState.booleanValue() ? 1 : 2;
                    builder.copyOnWrite();
                    SignalsProto stateProto = (SignalsProto) builder.instance;
                    stateProto.getClass();
                    SignalsProto.setSecondDeviceState(stateProto, MapBuilder.toTriState(state));
                    SignalsProto.setBitField1(stateProto, SignalsProto.getBitField1(stateProto) | 1024);
                    return;
                }
            default:
                // Process values are two Longs, elements 0 and 1. They are marked with 4 in
                // bitField0 and 4194304 (bit 22) in bitField1.
                Object processResult = method.invoke("", this.context);
                Object[] processValues = (Object[]) processResult;
                processValues.getClass();
                synchronized (builder) {
                    long firstValue = ((Long) processValues[0]).longValue();
                    builder.copyOnWrite();
                    SignalsProto firstProto = (SignalsProto) builder.instance;
                    SignalsProto.setBitField0(firstProto, SignalsProto.getBitField0(firstProto) | 4);
                    SignalsProto.setFirstProcessValue(firstProto, firstValue);
                    long secondValue = ((Long) processValues[1]).longValue();
                    builder.copyOnWrite();
                    SignalsProto secondProto = (SignalsProto) builder.instance;
                    SignalsProto.setBitField1(secondProto, SignalsProto.getBitField1(secondProto) | 4194304);
                    SignalsProto.setSecondProcessValue(secondProto, secondValue);
                    return;
                }
        }
    }
}
