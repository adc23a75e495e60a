package app.core;

public interface Disposable extends TwoArgInvoker
{
}
