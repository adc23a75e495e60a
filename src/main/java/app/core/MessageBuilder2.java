/*
 * Builder that edits a working copy of a message and freezes it on build. The constructor rejects
 * a mutable default and starts from the new instance returned by dynamicMethod(4). build and clone
 * both freeze the current instance in place, so ensureMutable must run before any edit that
 * follows them. ensureMutable replaces a frozen instance with a fresh copy merged from it.
 */
package app.core;

public abstract class MessageBuilder2 implements Cloneable
{
    public ProtoMessageBase instance;
    public final ProtoMessageBase defaultInstance;

    public MessageBuilder2 (final ProtoMessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;

        if (defaultInstance.isMutable()) {
            Log2.fail("Default instance must be immutable.");
            throw null;
        }

        instance = (ProtoMessageBase)defaultInstance.dynamicMethod(4);
    }

    public final ProtoMessageBase build() {
        boolean mutable = instance.isMutable();
        ProtoMessageBase instanceToBuild = instance;

        // Freezing happens in place, so the returned message is the same object this builder still
        // holds.
        if (mutable) {
            SchemaRegistry.INSTANCE.schemaFor(instanceToBuild.getClass()).makeImmutable(instanceToBuild);
            instanceToBuild.markImmutable();
            instanceToBuild = instance;
        }

        boolean initialized;
        // A stored byte of 1 means initialized and 0 means not; any other value runs the schema
        // check and then calls dynamicMethod(2).
        short initializedByte = (Byte)instanceToBuild.dynamicMethod(1);

        if (initializedByte == (short)1)
            initialized = true;
        else if (initializedByte == 0)
            initialized = false;
        else {
            initialized = SchemaRegistry.INSTANCE.schemaFor(instanceToBuild.getClass()).isInitialized(instanceToBuild);
            instanceToBuild.dynamicMethod(2);
        }

        if (initialized)
            return instanceToBuild;

        throw new ProtoException("Message was missing required fields.  (Lite runtime could not determine which fields were missing).", 0);
    }

    public final void ensureMutable () {
        if (!instance.isMutable()) {
            // The copy starts from a new instance of the default and merges the frozen one in,
            // leaving the frozen one untouched.
            final ProtoMessageBase newInstance = (ProtoMessageBase)defaultInstance.dynamicMethod(4);
            SchemaRegistry.INSTANCE.schemaFor(newInstance.getClass()).mergeFrom(newInstance, instance);

            instance = newInstance;
        }
    }

    @Override
    public final Object clone () {
        // The new builder shares the frozen instance with this one, so each copies it on its next
        // ensureMutable.
        final MessageBuilder2 builder = (MessageBuilder2)defaultInstance.dynamicMethod(5);
        ProtoMessageBase instanceToBuild = instance;
        boolean mutable = instanceToBuild.isMutable();

        if (mutable) {
            SchemaRegistry.INSTANCE.schemaFor(instanceToBuild.getClass()).makeImmutable(instanceToBuild);
            instanceToBuild.markImmutable();
            instanceToBuild = instance;
        }

        builder.instance = instanceToBuild;
        return builder;
    }
}
