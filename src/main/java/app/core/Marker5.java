package app.core;

/**
 * Declares no methods; implementing it only tags a type.
 */
public interface Marker5 {
  /* Marker interface */
}
