package dramerex

/** Suspending tasks run against a [WebViewWrapper]. */
private class ViewTask(private val owner: WebViewWrapper) {
    suspend fun run0() {
        owner.refresh()
    }

    suspend fun run1() {
        owner.refresh()
    }

    /*
     * Reports the document's content height through the JS interface, falling
     * back to a hidden iframe when the interface is not available.
     */
    suspend fun run2() {
        // Height stays -1 when the page has neither a body nor a documentElement. The iframe is
        // looked up by id first, so repeated calls reuse one hidden frame instead of adding
        // another.
        owner.evaluateJavascript(
            "(function() {" + "  var height = -1;" + "  if (document.body) {"
                + "    height = document.body.offsetHeight;"
                + "  } else if (document.documentElement) {"
                + "    height = document.documentElement.offsetHeight;" + "  }"
                + "  var url = 'gmsg://mobileads.google.com/contentHeight?';"
                + "  url += 'height=' + height;" + "  try {" + "    window."
                + "googleAdsJsInterface.notify(url);" + "  } catch (e) {"
                + "    var frame = document.getElementById('afma-notify-fluid');"
                + "    if (!frame) {" + "      frame = document.createElement('IFRAME');"
                + "      frame.id = 'afma-notify-fluid';"
                + "      frame.style.display = 'none';"
                + "      var body = document.body || document.documentElement;"
                + "      body.appendChild(frame);" + "    }" + "    frame.src = url;" + "  }"
                + "})();"
        )
    }

    suspend fun run3() {
        owner.refresh()
    }

    suspend fun run4() {
        owner.refresh()
    }

    suspend fun run5() {
        // Does nothing when no callback is set.
        owner.callback?.a()
    }

    /**
     * Returns null, without sending a request, when there is no bridge.
     */
    suspend fun run6(): BridgeReply? = owner.bridge?.request("native:view_create")

    // Yields null when there is no bridge.
    suspend fun run7(): Unit? = owner.bridge?.send("action", "make_wv", true)
}
