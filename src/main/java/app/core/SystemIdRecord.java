/*
 * Immutable pair of an int systemId and a String workSpecId, both fixed by the constructor.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's SystemIdInfo role.
public final class SystemIdRecord {
    public final int systemId;
    public final String workSpecId;

    public SystemIdRecord(int systemId, String workSpecId) {
        this.systemId = systemId;
        this.workSpecId = workSpecId;
    }
}
