/*
 * Data holder for a built ad URL: error lists, a base URI, POST parameters, a cookie flag, the
 * final URL and a query string. Equality, hashing and toString all cover the seven fields. Only
 * queryWithFlattenedBlobParams can be reassigned after construction.
 */
package dramerex;

import app.core.ObjectUtils;
import app.core.UiHelper;
import app.core.UrlResultDefaults;

import java.util.List;

public final class BuildAdUrlResult {
    /**
     * Static, so one UrlResultDefaults instance is shared by all code that reads it through this
     * class.
     */
    public static final UrlResultDefaults defaultInstance = new UrlResultDefaults();
    public final List errors;
    public final String baseUri;
    public final String postParameters;
    public final boolean includeCookies;
    public final String url;
    /**
     * The only non-final field. Because equals and hashCode read it, changing it on an object
     * already used as a hash key or set member makes later lookups miss that object.
     */
    public String queryWithFlattenedBlobParams;
    public final List csrbErrors;

    public BuildAdUrlResult(List errors, String baseUri, String postParameters, boolean includeCookies, String url, String queryWithFlattenedBlobParams, List csrbErrors) {
        // Throws NullPointerException when url is null. url is the only argument checked, so every
        // other field, including the lists, may be null.
        url.getClass();
        this.errors = errors;
        this.baseUri = baseUri;
        this.postParameters = postParameters;
        this.includeCookies = includeCookies;
        this.url = url;
        this.queryWithFlattenedBlobParams = queryWithFlattenedBlobParams;
        this.csrbErrors = csrbErrors;
    }



    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BuildAdUrlResult)) {
            return false;
        }
        BuildAdUrlResult buildAdUrlResult = (BuildAdUrlResult) obj;
        // Compares the seven fields in declaration order and returns false at the first mismatch.
        // includeCookies is compared as a primitive.
        if (!ObjectUtils.areEqual(this.errors, buildAdUrlResult.errors) || !ObjectUtils.areEqual(this.baseUri, buildAdUrlResult.baseUri) || !ObjectUtils.areEqual(this.postParameters, buildAdUrlResult.postParameters) || this.includeCookies != buildAdUrlResult.includeCookies || !ObjectUtils.areEqual(this.url, buildAdUrlResult.url) || !ObjectUtils.areEqual(this.queryWithFlattenedBlobParams, buildAdUrlResult.queryWithFlattenedBlobParams) || !ObjectUtils.areEqual(this.csrbErrors, buildAdUrlResult.csrbErrors)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Builds the usual 31-multiplier fold over the fields in declaration order. A null field
        // adds 0, and includeCookies adds 1 or 0.
        int csrbErrorsHash = 0;
        List errors = this.errors;
        int errorsHash = (errors == null ? 0 : errors.hashCode()) * 31;
        String baseUri = this.baseUri;
        int baseUriHash = (errorsHash + (baseUri == null ? 0 : baseUri.hashCode())) * 31;
        String postParameters = this.postParameters;
        int postParametersHash = (baseUriHash + (postParameters == null ? 0 : postParameters.hashCode())) * 31;
        boolean includeCookies = this.includeCookies;
        int cookiesHash = 0;
        if (includeCookies) {
            cookiesHash = 1;
        }
        // url is folded in through UiHelper.hashString, which receives the running hash already
        // multiplied by 31.
        int urlHash = UiHelper.hashString((postParametersHash + cookiesHash) * 31, this.url);
        String query = this.queryWithFlattenedBlobParams;
        int queryHash = (urlHash + (query == null ? 0 : query.hashCode())) * 31;
        List csrbErrors = this.csrbErrors;
        if (csrbErrors != null) {
            csrbErrorsHash = csrbErrors.hashCode();
        }
        // csrbErrors is the last field, so its hash is added without a final multiply by 31.
        return queryHash + csrbErrorsHash;
    }

    @Override
    public final String toString() {
        List errors = this.errors;
        String baseUri = this.baseUri;
        String postParameters = this.postParameters;
        boolean includeCookies = this.includeCookies;
        String url = this.url;
        String query = this.queryWithFlattenedBlobParams;
        List csrbErrors = this.csrbErrors;
        // Produces BuildAdUrlResult(errors=…, baseUri=…, …, csrbErrors=…), with null fields
        // printed as the text null by StringBuilder.append.
        StringBuilder sb = new StringBuilder("BuildAdUrlResult(errors=");
        sb.append(errors);
        sb.append(", baseUri=");
        sb.append(baseUri);
        sb.append(", postParameters=");
        sb.append(postParameters);
        sb.append(", includeCookies=");
        sb.append(includeCookies);
        sb.append(", url=");
        sb.append(url);
        sb.append(", queryWithFlattenedBlobParams=");
        sb.append(query);
        sb.append(", csrbErrors=");
        sb.append(csrbErrors);
        sb.append(")");
        return sb.toString();
    }
}
