package app.core;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Adapters and factories for the {@code java.sql} types, left null when those types are missing.
 */
public abstract class SqlTypeAdapters {
    /** Whether the {@code java.sql} types are available. */
    public static final boolean sqlTypesAvailable;
    /** Adapter for {@link java.sql.Date}. */
    public static DateTypeAdapter dateAdapter;
    /** Adapter for {@link java.sql.Timestamp}. */
    public static DateTypeAdapter timestampAdapter;
    public static DateFactory dateFactory;
    public static TimeFactory timeFactory;
    public static DateTimeFactory dateTimeFactory;

    static {
        boolean available;
        try {
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException ignored) {
            available = false;
        }
        sqlTypesAvailable = available;
        if (available) {
            dateAdapter = new DateTypeAdapter(Date.class, 0);
            timestampAdapter = new DateTypeAdapter(Timestamp.class, 1);
            dateFactory = DateFactories.DEFAULT;
            timeFactory = TimeFactories.DEFAULT;
            dateTimeFactory = DateTimeFactories.DEFAULT;
        } else {
            dateAdapter = null;
            timestampAdapter = null;
            dateFactory = null;
            timeFactory = null;
            dateTimeFactory = null;
        }
    }
}
