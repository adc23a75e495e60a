/*
 * Chains several MessageInfoFactory instances and answers each request from the first factory, in
 * array order, that supports the message type.
 */
package app.core;

public final class CompositeMessageInfoFactory implements MessageInfoFactory {
    public MessageInfoFactory[] factories;

    @Override
    public final boolean isSupported(Class messageType) {
        boolean any = false;
        for (MessageInfoFactory factory : factories) {
            if (factory.isSupported(messageType)) {
                any = true;
                break;
            }
        }

        return any;
    }

    @Override
    public final MessageInfo messageInfoFor(Class messageType) {
        // The first supporting factory wins, so the order of factories sets the priority when more
        // than one supports a type.
        for (MessageInfoFactory value : factories) {
            if (value.isSupported(messageType)) {
                return value.messageInfoFor(messageType);
            }
        }
        // Reached when no factory supports the type, including when the array is empty.
        throw new UnsupportedOperationException("No factory is available for message type: " + messageType.getName());
    }
}
