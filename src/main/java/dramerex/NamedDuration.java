/*
 * Pairs a name, which must not be null, with a duration value.
 */
package dramerex;

public final class NamedDuration {
   public final String name;
   public final long duration;

   public NamedDuration(String name, long duration) {
      name.getClass();
      this.name = name;
      this.duration = duration;
   }
}
