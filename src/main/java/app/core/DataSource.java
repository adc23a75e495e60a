package app.core;

/**
 * Marker for the data sources AbstractSource stands for; it declares nothing.
 */
public interface DataSource {
}
