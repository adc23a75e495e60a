package app.core;

public interface ThreeArgInvoker extends TwoArgInvoker {
    Object invoke(Object first, Object second, Object third);
}
