/*
 * Thread for font work that sets its own OS priority to 10, the background level, before running
 * its task.
 */
package app.core;

public final class FontThread extends Thread {
  public final int priority;

  public FontThread(Runnable runnable) {
    super(runnable, "fonts-androidx");
    this.priority = 10;
  }

  @Override
  public final void run() {
    android.os.Process.setThreadPriority(priority);
    super.run();
  }

}
