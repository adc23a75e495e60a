/*
 * Failure result whose output data is always OutputData.EMPTY when built through this constructor;
 * equals, hashCode and toString all go through that field.
 */
package app.core;

/**
 * A {@link Result} implementation that represents a failure.
 */
public final class FailureResult extends Result {
    public final OutputData outputData;

    public FailureResult() {
        super();
        outputData = OutputData.EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only another FailureResult can be equal, and then only when its output data is equal
        // too.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FailureResult that = (FailureResult) o;
        return outputData.equals(that.outputData);
    }

    @Override
    public String toString() {
        return "Failure {" + "mOutputData=" + outputData + '}';
    }

    @Override
    public int hashCode() {
        // The class name's hash is mixed in, so two failures with equal output data hash alike.
        return FailureResult.class.getName().hashCode() * 31 + outputData.hashCode();
    }
}
