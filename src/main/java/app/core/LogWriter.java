package app.core;

// Minimal stand-in for a renamed library internal: only the type of FileUtils.logWriter, a field of
// its logging role that nothing sets or reads.
public final class LogWriter {
}
