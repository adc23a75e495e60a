/*
 * Holds an app's package name, version code and API level as an immutable value, and reports the
 * device model from Build alongside them. equals, hashCode and toString each read Build.MODEL when
 * called instead of storing it on the instance.
 */
package dramerex;

import android.os.Build;

import app.core.DataClassSupport;
import app.core.Equality;
import app.core.StringHash;

public final class EnvironmentData {
   public final String packageName;
   public final long versionCode;
   public final int apiVersion;

   /**
    * The parameters come in a different order from the fields: API level first, then package name,
    * then version code.
    */
   public EnvironmentData(int apiVersion, String packageName, long versionCode) {
      this.packageName = packageName;
      this.versionCode = versionCode;
      this.apiVersion = apiVersion;
   }

   /**
    * equals and hashCode call methods on packageName directly, so it must be non-null.
    */
   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof EnvironmentData)) {
         return false;
      } else if (!this.packageName.equals(((EnvironmentData)o).packageName)) {
         return false;
      } else if (this.versionCode != ((EnvironmentData)o).versionCode) {
         return false;
      } else {
         String model = Build.MODEL;
         if (!Equality.areEqual(model, model)) {
            return false;
         } else {
            return this.apiVersion == ((EnvironmentData)o).apiVersion;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields in the usual 31-multiplier chain: package name, then version code, then
      // the model, with the API level added last and not multiplied.
      int hash = StringHash.add(DataClassSupport.hashLong(this.packageName.hashCode() * 31, this.versionCode, 31), Build.MODEL);
      return Integer.hashCode(this.apiVersion) + hash;
   }

   @Override
   public final String toString() {
      String packageName = this.packageName;
      long versionCode = this.versionCode;
      String model = Build.MODEL;
      int apiVersion = this.apiVersion;
      StringBuilder builder = new StringBuilder("EnvironmentData(packageName=");
      builder.append(packageName);
      builder.append(", versionCode=");
      builder.append(versionCode);
      builder.append(", deviceModel=");
      builder.append(model);
      builder.append(", apiVersion=");
      builder.append(apiVersion);
      builder.append(")");
      return builder.toString();
   }
}
