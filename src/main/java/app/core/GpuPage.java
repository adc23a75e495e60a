package app.core;

/**
 * Base of the pages of the GPU tab; the tab links each page back to itself when the pager made it.
 */
public class GpuPage extends PageContent {
    /** The GPU tab, whose boot toggle shows whether the GPU settings are saved for boot. */
    public BaseFragment bootFragment;
}
