package app.core;

public class ObjectReader {

    public final String name;
    public final Class type;
    public final Converter converter;

    public ObjectReader(String name, Class type, Converter converter) {
        super();
        this.name = name;
        this.type = type;
        this.converter = converter;
    }

    /**
     * Builds a raw read request for the source, decodes it and reads the result as the configured type.
     *
     * @param source the source to read the object from
     * @return the object being read
     */
    public final Object read(Source source) {
        ReadRequest read = ReadRequest.create(this.name, source, this.converter, Mode.RAW, null);
        var registry = DecoderRegistry.INSTANCE;
        Payload payload = registry.parse(read);
        return ((PayloadReader) Readers.INSTANCE.current.get()).read(payload, type);
    }
}
