package dramerex;

import android.content.Context;
import android.os.Build;
import android.view.InputEvent;

import app.core.MapBuilder;
import app.core.SignalsBuilder;
import app.core.SignalsFuture;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Reflective signal task that fills one field group of a shared SignalsBuilder. taskType 0 calls
 * the target with an input event and context, then builds an InputEventInfo from the returned
 * array. Every other type records a recent foreground time. That time comes either from the target
 * or from an earlier SignalsProto future. Any throwable, checked ones included, escapes through
 * rethrowUnchecked.
 */
public final class SignalTask extends ReflectiveInvoker {
	public final int taskType;
	public final Map inputs;
	public final Context context;

	public SignalTask(SignalsBuilder signalsBuilder, SignalReporter reporter, Map inputs, Context context, EventSessionFactory sessionFactory, int taskType) {
		// Only taskType 1 is logged as the foreground-time task; every other type, including
		// values above 1, gets the input-event id even though invokeTarget treats them as
		// foreground-time.
		super("", "", signalsBuilder, reporter, sessionFactory.createSession(taskType == 1 ? EventId.EVENT_ID_RECENT_FOREGROUND_TIME_SIGNALS_TASK : EventId.EVENT_ID_INPUT_EVENT_INFO_SIGNALS_TASK));
		this.taskType = taskType;
		this.inputs = inputs;
		this.context = context;
	}

	@Override // dramerex.ReflectiveInvoker
	public final void invokeTarget(Method target, SignalsBuilder sdk) {
		try {
			switch (this.taskType) {
				case 0: {
					Object invokeResult = target.invoke("", (InputEvent)this.inputs.get(""), this.context);
					// A null result fails here with a NullPointerException, which the outer catch
					// rethrows.
					invokeResult.getClass();
					Object[] values = (Object[])invokeResult;
					InputEventInfoBuilder builder = InputEventInfo.newBuilder();
					// The array is read positionally: [0] is the timestamp, [1] and [2] are the
					// primary and secondary type codes.
					long timestamp = (Long)values[0];
					// copyOnWrite precedes every change to builder.instance, so edits never touch
					// a message that might already be shared.
					builder.copyOnWrite();
					InputEventInfo info = (InputEventInfo)builder.instance;
					// Presence bits go 1, 2, 4 for timestamp, primary type and secondary type,
					// each OR-ed in as its field is set.
					InputEventInfo.setBitField0(info, InputEventInfo.getBitField0(info) | 1);
					InputEventInfo.setTimestamp(info, timestamp);
					int enumValue = MapBuilder.forNumber(((Long)values[1]).intValue());
					// A code forNumber maps to 0 raises a NullPointerException, so no
					// InputEventInfo is stored for that event.
					if (enumValue == 0) {
						throw null;
					} else {
						builder.copyOnWrite();
						info = (InputEventInfo)builder.instance;
						info.getClass();
						InputEventInfo.setPrimaryType(info, MapBuilder.toNumber(enumValue));
						InputEventInfo.setBitField0(info, InputEventInfo.getBitField0(info) | 2);
						enumValue = MapBuilder.forNumber(((Long)values[2]).intValue());
						if (enumValue == 0) {
							throw null;
						} else {
							builder.copyOnWrite();
							info = (InputEventInfo)builder.instance;
							info.getClass();
							InputEventInfo.setSecondaryType(info, MapBuilder.toNumber(enumValue));
							InputEventInfo.setBitField0(info, InputEventInfo.getBitField0(info) | 4);
							// Holding sdk's lock keeps the copyOnWrite and the set together
							// against other writers locking the same builder.
							synchronized (sdk) {
								InputEventInfo built = (InputEventInfo)builder.build();
								sdk.copyOnWrite();
								((SignalsProto)sdk.instance).setInputEventInfo(built);
								return;
							}
						}
					}
				}
				default: {
					// Stays -1 when no time can be obtained, for example below API 30 with the
					// future absent, unfinished or holding null.
					Long foregroundTime = -1L;
					Long invokedTime;
					try {
						if (Build.VERSION.SDK_INT >= 30) {
							invokedTime = (Long)target.invoke("", this.context);
							invokedTime.getClass();
							foregroundTime = invokedTime;
						} else {
							Future future = (SignalsFuture)this.inputs.get("");
							// isDone is checked first so get() returns without blocking.
							if (future != null && future.isDone()) {
								SignalsProto previous = (SignalsProto)future.get();
								if (previous != null) {
									invokedTime = previous.getRecentForegroundTime();
									foregroundTime = invokedTime;
								}
							}
						}
					} catch (InterruptedException interrupted) {
						// Restores the interrupt flag that catching the exception cleared, then
						// continues with the default -1.
						Thread.currentThread().interrupt();
					} catch (ExecutionException ignored) {
					}

					synchronized (sdk) {
						long timeValue = (long)foregroundTime;
						sdk.copyOnWrite();
						SignalsProto signals = (SignalsProto)sdk.instance;
						// 16777216 is 1 << 24, the presence bit set alongside the foreground time.
						SignalsProto.setBitField0(signals, SignalsProto.getBitField0(signals) | 16777216);
						SignalsProto.setRecentForegroundTime(signals, timeValue);
						return;
					}
				}
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	// Rethrows any throwable, checked ones included, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
