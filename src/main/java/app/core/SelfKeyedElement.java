/*
 * A singleton context element that is also its own key. Lookup, removal and combining go through
 * DebugSettings helpers, and fold applies the operation once to the initial value and this
 * element.
 */
package app.core;

public final class SelfKeyedElement implements ContextElement, ContextKey {
   public static final SelfKeyedElement INSTANCE = new SelfKeyedElement();

   @Override
   public final Object fold(Object initial, BinaryInvoker operation) {
      return operation.invoke(initial, this);
   }

   @Override
   public final ContextElement get(ContextKey key) {
      return DebugSettings.getElement(this, key);
   }

   @Override
   public final ContextKey getKey() {
      // Returning this lets INSTANCE serve as the key that finds itself.
      return this;
   }

   @Override
   public final ElementContext minusKey(ContextKey key) {
      return DebugSettings.minusElement(this, key);
   }

   @Override
   public final ElementContext plus(ElementContext context) {
      return DebugSettings.plusContext(this, context);
   }
}
