/*
 * Application subclass that hands itself to SplitInstaller.install once the framework has attached
 * its base context.
 */
package com.google.android.play.core.splitcompat;

import android.app.Application;
import android.content.Context;

import support.SplitInstaller;

public class SplitCompatApplication extends Application {
  @Override
  public final void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    SplitInstaller.install(this, false);
  }
}
