/*
 * Carries a message for an AdErrorResult built with code 5; equals, hashCode and toString use only
 * the message, so a null message can make equals and hashCode throw.
 */
package dramerex;

import app.core.MapBuilder;

public final class RedirectLimitError extends AdErrorResult {
    public final String message;

    public RedirectLimitError(String message) {
        super(5);
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof RedirectLimitError && message.equals(((RedirectLimitError) obj).message));
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return MapBuilder.concat("RedirectLimitError(message=", this.message, ")");
    }

}
