/*
 * Final subclass that adds nothing to its superclass. Its single constructor hands all sixteen
 * arguments, unchanged and in the same order, to the superclass constructor.
 */
package app.core;

public final class AdLoader extends dramerex.vm
{
    /**
     * No argument is checked or stored here. Arguments are passed by position, so their order must
     * match the superclass constructor, including where the long and int values sit.
     */
    public AdLoader(final ScopeProvider provider, final dramerex.x60 adRequestParams, final dramerex.sp3 adSlotProvider, final TaskHolder taskHolder, final dramerex.p01 adCallback, final dramerex.ri floatFlagHolder, final dramerex.mi3 traceMetaSet, final RequestContext requestContext, final dramerex.qw2 adFormat, final long n, final int n2, final dramerex.z1 adConfiguration, final dramerex.hv commonConfiguration, final dramerex.d33 serverTransaction, final String s, final dramerex.eg2 sequenceCounter) {
        super(provider, adRequestParams, adSlotProvider, taskHolder, adCallback, floatFlagHolder, traceMetaSet, requestContext, adFormat, n, n2, adConfiguration, commonConfiguration, serverTransaction, s, sequenceCounter);
    }
}
