package app.core;

// Minimal stand-in for a renamed library internal, a base class that CallbackAdapter's billing role only casts to
// (the library copies that extend it are not in the build).
public class ErrorCodeMapper {
}
