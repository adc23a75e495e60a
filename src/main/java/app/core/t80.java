/*
 * c returns a String, and a receives the statement that the arguments are bound onto.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's WorkManager role: a SQL query with its bind arguments.
public interface t80 {
    String c();

    void a(od0 statement);
}
