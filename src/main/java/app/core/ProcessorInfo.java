package app.core;

public abstract class ProcessorInfo {
    /** The number of available processors. */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
}
