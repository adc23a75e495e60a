/*
 * Read-only view of process history: entries, hidden processes, size, position, selected pid.
 */
package app.core;

import java.util.List;

public interface ProcessHistory {
    int getCurrentIndex();
    List getDataList();
    List getHiddenProcesses();
    int getHistorySize();
    int getSelectedPid();
}
