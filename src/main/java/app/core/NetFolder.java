/*
 * Plain mutable record with public fields and no checks, filled and read directly by callers; the
 * port is held as text.
 */
package app.core;

/**
 * A network folder of the explorer (a row of explorer_nets): its name, its protocol type, the
 * server and the path on it, with the account that opens it.
 */
public final class NetFolder {
    public String name;
    public int type;
    public boolean secure;
    public String domain;
    public String user;
    public String password;
    public String server;
    public String port;
    public String path;
}
