package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: the consent form loader.
public class jb3 {
}
