/*
 * Value object pairing a name with a ContextHolder; equals, hashCode and toString are all derived
 * from these two fields.
 */
package dramerex;

import app.core.ContextHolder;

import app.core.jm0;

public final class Action {
   public final String name;
   public final ContextHolder info;

   public Action(ContextHolder info, String name) {
      this.name = name;
      this.info = info;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Action)) {
         return false;
      } else {
         Action action = (Action)other;
         return this.name.equals(action.name) && jm0.j(this.info, action.info);
      }
   }

   @Override
   public final int hashCode() {
      // Example: name "a" with null info gives "a".hashCode() * 31 + 0, while a non-null info adds
      // the hash of its value field instead; a null name throws here and in equals.
      int nameHash = this.name.hashCode() * 31;
      ContextHolder holder = this.info;
      int infoHash;
      if (holder == null) {
         infoHash = 0;
      } else {
         infoHash = holder.value.hashCode();
      }

      return nameHash + infoHash;
   }

   @Override
   public final String toString() {
      return "Action(name=" + this.name + ", info=" + this.info + ")";
   }
}
