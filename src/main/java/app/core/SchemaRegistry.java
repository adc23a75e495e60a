/*
 * Process-wide cache from message classes to schemas. Each schema is built on first request from
 * the class's message info and shared through a concurrent map.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();
    public final SchemaFactory schemaFactory = new SchemaFactory(2);

    /**
     * A null class goes to throwNullPointer; the null return after it is reached only if that
     * helper returns.
     */
    public final ProtoSchema getSchema(Class cls) {
        Charset charset = ProtoInternal.UTF_8;
        ExtensionHandler noExtensions = null;
        if (cls != null) {
            ConcurrentHashMap concurrentHashMap = this.schemaCache;
            ProtoSchema cachedSchema = (ProtoSchema) concurrentHashMap.get(cls);
            if (cachedSchema == null) {
                SchemaFactory factory = this.schemaFactory;
                UnknownFieldHandler unknownFields = ProtoSchemas.UNKNOWN_FIELDS;
                LiteMessageType.class.isAssignableFrom(cls);
                ProtoMessageInfo info = ((MessageInfoProvider) factory.provider).messageInfoFor(cls);
                ProtoSchema createdSchema;
                // Bit 2 of the flags marks a message set
                if ((info.flags & 2) == 2) {
                    ExtensionHandler liteExtensions = ExtensionHandlers.LITE;
                    // Message sets get a MessageSetProtoSchema built from the default instance;
                    // other messages get a generated schema.
                    createdSchema = new MessageSetProtoSchema(unknownFields, info.defaultInstance);
                } else {
                    int instanceKind = InstanceFactories.kind;
                    int listKind = ListFieldHandlers.kind;
                    // When syntax() returns 2 the subtraction gives 1 and no extension handler is
                    // passed; any other value, such as 1, uses the lite handler.
                    ExtensionHandler extensions = info.syntax() - 1 != 1 ? ExtensionHandlers.LITE : noExtensions;
                    int mapKind = MapFieldHandlers.kind;
                    createdSchema = GeneratedProtoSchema.newSchema(info, unknownFields, extensions);
                }
                // putIfAbsent settles races between threads building the same schema: the loser
                // returns the stored one, so every caller gets one shared schema per class.
                ProtoSchema existingSchema = (ProtoSchema) concurrentHashMap.putIfAbsent(cls, createdSchema);
                if (existingSchema != null) {
                    return existingSchema;
                }
                return createdSchema;
            }
            return cachedSchema;
        }
        ThrowHelper.throwNullPointer("messageType");
        return null;
    }
}
