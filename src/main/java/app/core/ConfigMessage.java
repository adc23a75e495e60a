/*
 * Message type whose dispatch answers numbered operation codes with a byte flag, field metadata, a
 * fresh instance, a builder or the shared default instance. The static block registers that
 * default with GeneratedMessage when the class loads.
 */
package app.core;

public final class ConfigMessage extends GeneratedMessage
{
	/**
	 * Instancia predeterminada del mensaje
	 */
	private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();

	private int zzd;
	private NestedMessage zze;
	private NestedMessage zzf;
	private int zzg;

	// Bloque de código estático para registrar la instancia predeterminada
	static
	{
		GeneratedMessage.registerDefault(ConfigMessage.class, DEFAULT_INSTANCE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object dispatch(int constanteOperacionProto)
	{
		// Codes are shifted down by one, so code 1 returns the byte 1, code 3 the field metadata,
		// code 4 a new message, code 5 a builder and code 6 the default; code 2 and any other code
		// reach default, where throw null raises a NullPointerException.
		switch (constanteOperacionProto - 1)
		{
		case 0:
			return (byte) 1;
		case 2:
			Object[] valores = {"", "", "", "", EnumCheck.VERIFIER};
			return new ProtoField(DEFAULT_INSTANCE, "", valores);
		case 3:
			return new ConfigMessage();
		case 4:
			return new ConfigMessageBuilder(DEFAULT_INSTANCE);
		case 5:
			return DEFAULT_INSTANCE;
		default:
			throw null;
		}
	}
}
