package app.core;

/**
 * What CpuHelper's three-argument constructor keeps in place of its first boot-script path.
 */
public interface PathProvider {
}
