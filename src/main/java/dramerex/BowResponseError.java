/*
 * An immutable value that pairs an integer error code with a description. equals, hashCode and
 * toString all use both fields, and the first two dereference description, so it must not be null.
 */
package dramerex;

public final class BowResponseError {

    public final int code;
    public final String description;

    public BowResponseError(int i, String str) {
        this.code = i;
        this.description = str;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BowResponseError)) {
            return false;
        }
        BowResponseError bowResponseError = (BowResponseError) o;
        return this.code == bowResponseError.code && this.description.equals(bowResponseError.description);
    }

    @Override
    public final int hashCode() {
        // The code's hash times 31 is added to the description's hash; for example, code 2 adds
        // 62.
        return this.description.hashCode() + (Integer.hashCode(this.code) * 31);
    }

    @Override
    public final String toString() {
        return "BowResponseError(code=" + this.code + ", description=" + this.description + ")";
    }
}
