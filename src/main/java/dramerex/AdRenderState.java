/*
 * Holds one UserAgentProvider and four values captured at construction. apply writes those four
 * values into the provider's fields, replacing whatever the fields held before.
 */
package dramerex;

import app.core.RenderStateListener;
import app.core.TaskHolder;

/** Copies its values into a UserAgentProvider when applied. */
public final class AdRenderState implements RenderStateListener {

  public final UserAgentProvider renderer;
  public final TaskHolder htmlSource;
  public final TaskHolder baseSource;
  public final EventLoggerFactory adConfig;
  public final CsrbConfig adKey;

  public AdRenderState(
      UserAgentProvider renderer,
      TaskHolder htmlSource,
      TaskHolder baseSource,
      EventLoggerFactory adConfig,
      CsrbConfig adKey) {
    this.renderer = renderer;
    this.htmlSource = htmlSource;
    this.baseSource = baseSource;
    this.adConfig = adConfig;
    this.adKey = adKey;
  }

  /**
   * Values are matched by position, not by name: htmlSource goes to backgroundScope, baseSource to
   * webViewScope, adConfig to webViewHolder and adKey to flags.
   */
  @Override
  public final void apply() {
    this.renderer.backgroundScope = this.htmlSource;
    this.renderer.webViewScope = this.baseSource;
    this.renderer.webViewHolder = this.adConfig;
    this.renderer.flags = this.adKey;
  }
}
