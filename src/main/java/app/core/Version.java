package app.core;

/**
 * Three-part version number whose fields are fixed once the constructor has set them.
 */
public final class Version {
  public final int major;
  public final int minor;
  public final int revision;

  public Version(int major, int minor, int revision) {
      this.major = major;
      this.minor = minor;
      this.revision = revision;
  }
}
