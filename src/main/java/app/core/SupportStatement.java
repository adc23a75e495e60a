package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's SystemIdInfo
// role: a compiled statement handed out by SharedStatement.acquire.
public interface SupportStatement {
}
