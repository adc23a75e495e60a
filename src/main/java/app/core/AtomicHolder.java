package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils' futures role: the object
// whose field FileUtils.compareAndSwap changes through an AtomicReferenceFieldUpdater.
public class AtomicHolder {
}
