package app.core;

public final class OperationException extends Exception {
}
