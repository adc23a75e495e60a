/*
 * Message type whose dispatch answers numbered requests with its shared default instance, a
 * builder, a fresh instance or its field table; the static block registers the default instance
 * when the class loads.
 */
package app.core;

public final class ProtoMessage4 extends ProtoMessageBase {

	private static final ProtoMessage4 DEFAULT_INSTANCE;

	private int level_;

	private int flags_;

	@Override
	public final Object dispatch(final int currentFrame) {
		// Codes are shifted by one: input 1 yields byte 1, 6 the default instance, while 2 and
		// unlisted values throw.
		final int n = currentFrame - 1;
		switch (n) {
			default : {
				throw null;
			}
			case 5 : {
				return ProtoMessage4.DEFAULT_INSTANCE;
			}
			case 4 : {
				return new ProtoMessage4Builder(ProtoMessage4.DEFAULT_INSTANCE);
			}
			case 3 : {
				return new ProtoMessage4();
			}
			case 2 : {
				final Object[] array = { "", "", ValueVerifiers.defaultVerifier };
				final ProtoMessage4 defaultInstance = ProtoMessage4.DEFAULT_INSTANCE;
				return new MessageInfo(defaultInstance, "", array);
			}
			case 0 : {
				return Byte.valueOf((byte) 1);
			}
		}
	}

	static {
		ProtoMessageBase.registerDefaultInstance(ProtoMessage4.class, DEFAULT_INSTANCE = new ProtoMessage4());
	}
}
