/*
 * Builds a QueryParams from productType, which callers set directly; kind and flag are stored but
 * build does not use them.
 */
package app.core;

// Minimal stand-in for a renamed library internal (the builder of a purchases query) used only by CallbackAdapter's billing role.
public final class QueryParamsBuilder {
    public final int kind;
    public final boolean flag;
    public String productType;

    public QueryParamsBuilder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public QueryParams build() {
        return new QueryParams(productType);
    }
}
