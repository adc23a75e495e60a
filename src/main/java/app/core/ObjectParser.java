/*
 * Turns everything readAll returns from a GmsgHandlerRegistry source into one object, with kind
 * choosing the wrapper. Kind 0 gives a SetObject, 1 a SequenceObject, 2 a DerObject around a
 * DerSequence, 3 a set from ObjectFactory, and any other value a sequence from ObjectFactory.
 * readNextObject lets IOException through. toObject builds the same objects, but on failure it
 * either logs and returns null (kinds 0 and 3) or rethrows as CodecException (all other kinds).
 */
package app.core;

import java.io.IOException;

public final class ObjectParser implements Encodable, ObjectLoader {
    public final int kind;

    /**
     * Leaves source null; it must be assigned before either read method runs, since every branch
     * calls source.readAll().
     */
    public ObjectParser(int kind) {
        this.kind = kind;
    }

    public GmsgHandlerRegistry source;

    public ObjectParser(GmsgHandlerRegistry source) {
        // Kind 2 makes both read methods go through parseDer.
        this.kind = 2;
        this.source = source;
    }

    public static DerObject parseDer(GmsgHandlerRegistry s)
            throws IOException {
        try {
            Asn1Vector vector = s.readAll();
            // The vector becomes a DerSequence with encodedLength set to -1 before wrapping. An
            // IllegalArgumentException from this work is rethrown as EncodingException.
            DerSequence sequence = new DerSequence(vector, 1);
            sequence.encodedLength = -1;
            return new DerObject(sequence);
        } catch (IllegalArgumentException e) {
            throw new EncodingException(e, e.getMessage());
        }
    }

    @Override
    public final Asn1Object toObject() {
        switch (this.kind) {
            case 0: {
                Asn1Object result;
                // A failed read is only logged, so callers receive null and have to check for it.
                try {
                    final GmsgHandlerRegistry source = this.source;
                    result = new SetObject(source.readAll());
                } catch (IOException e) {
                    Log2.stateError(e.getMessage());
                    result = null;
                }
                return result;
            }
            case 1: {
                try {
                    GmsgHandlerRegistry source = this.source;
                    return new SequenceObject(source.readAll());
                } catch (IOException e) {
                    throw new CodecException(e.getMessage(), e, 0);
                }
            }
            case 2: {
                try {
                    return parseDer(this.source);
                } catch (IOException e) {
                    // parseDer failures of either exception type surface under the same message,
                    // with code 0.
                    throw new CodecException("unable to get DER object", e, 0);
                } catch (IllegalArgumentException e) {
                    throw new CodecException("unable to get DER object", e, 0);
                }
            }
            case 3: {
                Asn1Object result;
                try {
                    result = readNextObject();
                } catch (IOException e) {
                    Log2.stateError(e.getMessage());
                    result = null;
                }
                return result;
            }
            default: {
                try {
                    return readNextObject();
                } catch (IOException e) {
                    throw new CodecException(e.getMessage(), e, 0);
                }
            }
        }
    }

    @Override
    public final Asn1Object readNextObject() throws IOException {
        switch (this.kind) {
            case 0: {
                final GmsgHandlerRegistry source = this.source;
                return new SetObject(source.readAll());
            }
            case 1: {
                final GmsgHandlerRegistry source = this.source;
                return new SequenceObject(source.readAll());
            }
            case 2: {
                return parseDer(this.source);
            }
            case 3: {
                return ObjectFactory.createSet(this.source.readAll());
            }
            default: {
                return ObjectFactory.createSequence(this.source.readAll());
            }
        }
    }
}
