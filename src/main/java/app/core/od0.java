/*
 * Binds arguments by index: a, c, d and f take a byte array, a double, a long or a string, and e
 * takes only the index.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's WorkManager role: a SQL statement that takes bind arguments.
public interface od0 {
    void e(int index);

    void a(int index, byte[] value);

    void c(int index, double value);

    void d(int index, long value);

    void f(int index, String value);
}
