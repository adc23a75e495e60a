/*
 * Wraps one cu0 message; loading the class first runs ProtoRegistry.init.
 */
package dramerex;

public final class MessageHolder {
    public final cu0 message;

    public MessageHolder(cu0 message) {
        this.message = message;
    }

   static {
      ProtoRegistry.init();
   }
}
