package app.core;

// Minimal stand-in for a renamed ads SDK internal, the component SdkDownload holds, used only by DialogClickListener's download role.
public interface SdkComponent {
}
