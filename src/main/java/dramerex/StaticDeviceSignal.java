/*
 * Holds a fixed snapshot of device and locale facts for an ad request and copies it onto a
 * SignalBuilder in applyTo. While copying, applyTo derives a normalized language code from the
 * stored language and country, writes the model and build fingerprint straight from Build, and
 * fills nested device-info fields. equals, hashCode and toString follow the same field order, and
 * they read the model and fingerprint from Build at the point where a stored field would be.
 */
package dramerex;

import android.os.Build;

import app.core.AdSizeSignalProvider;
import app.core.CollectionHash;
import app.core.DataClassSupport;
import app.core.DeviceInfo;
import app.core.Equality;
import app.core.IntHash;
import app.core.LanguageHelper;
import app.core.ReadOnlyList;
import app.core.SignalBuilder;
import app.core.StringHash;
import app.core.StringOps;
import app.core.StringSearch;

import java.util.List;
import java.util.Locale;

public final class StaticDeviceSignal implements AdSizeSignalProvider {
   public final boolean canOpenGeo;
   public final boolean canOpenHttp;
   public final String countryCode;
   public final String deviceCountryCode;
   public final boolean isEmulator;
   public final boolean isLatchskyDevice;
   public final String languageCode;
   /**
    * Typed as List, but it is filled from the ReadOnlyList the constructor receives.
    */
   public final List languageCodeList;
   public final String deviceLanguageCode;
   public final String marketVersion;
   public final long remainingDataPartitionSpaceKilobytes;
   public final boolean isDefaultBrowserCustomTabsCapable;
   public final String playStoreVersion;
   public final boolean isBattlestarDevice;
   public final int buildApiLevel;
   public final boolean isTransparentBackgroundSupported;
   public final boolean isHsdpSupported;

   /**
    * Takes seventeen values in field order. countryCode and languageCode must be non-null, because
    * applyTo and equals call methods on them directly.
    */
   public StaticDeviceSignal(boolean canOpenGeo, boolean canOpenHttp, String countryCode, String deviceCountryCode, boolean isEmulator, boolean isLatchskyDevice, String languageCode, ReadOnlyList languageCodeList, String deviceLanguageCode, String marketVersion, long remainingDataPartitionSpaceKilobytes, boolean isDefaultBrowserCustomTabsCapable, String playStoreVersion, boolean isBattlestarDevice, int buildApiLevel, boolean isTransparentBackgroundSupported, boolean isHsdpSupported) {
      this.canOpenGeo = canOpenGeo;
      this.canOpenHttp = canOpenHttp;
      this.countryCode = countryCode;
      this.deviceCountryCode = deviceCountryCode;
      this.isEmulator = isEmulator;
      this.isLatchskyDevice = isLatchskyDevice;
      this.languageCode = languageCode;
      this.languageCodeList = languageCodeList;
      this.deviceLanguageCode = deviceLanguageCode;
      this.marketVersion = marketVersion;
      this.remainingDataPartitionSpaceKilobytes = remainingDataPartitionSpaceKilobytes;
      this.isDefaultBrowserCustomTabsCapable = isDefaultBrowserCustomTabsCapable;
      this.playStoreVersion = playStoreVersion;
      this.isBattlestarDevice = isBattlestarDevice;
      this.buildApiLevel = buildApiLevel;
      this.isTransparentBackgroundSupported = isTransparentBackgroundSupported;
      this.isHsdpSupported = isHsdpSupported;
   }

   /**
    * Scalars are overwritten on the builder, while the language list is added to.
    */
   @Override
   public final void applyTo(SignalBuilder builder) {
      builder.canOpenGeo = this.canOpenGeo;
      builder.canOpenHttp = this.canOpenHttp;
      // The chained assignment stores the country on the builder and also keeps it for the
      // normalization below.
      String country = builder.countryCode = this.countryCode;
      builder.deviceCountryCode = this.deviceCountryCode;
      builder.isEmulator = this.isEmulator;
      builder.isLatchskyDevice = this.isLatchskyDevice;
      String language = this.languageCode;
      builder.languageCode = language;
      LanguageHelper languageHelper = LocaleSupport.languageHelper;
      Locale locale = Locale.US;
      // Locale.US keeps upper-casing independent of the device locale, so a letter such as i does
      // not change under a Turkish default.
      String upperCountry = country.toUpperCase(locale);
      boolean isDefaultLanguage = language.equals("");
      String mapped = "";
      // Normalizes the language code, adding a region or script where needed.
      normalize: {
         // This first branch checks the country and then the default locale. Each match sets the
         // result and leaves the block; otherwise checking continues with the general rules.
         if (isDefaultLanguage) {
            if (upperCountry.equals("") || upperCountry.equals("")) {
               // Here the country is appended in upper case, for example language L and country BR
               // give L-BR, unlike the lower-case suffix added further down.
               language = StringOps.concat(language, "-", upperCountry);
               // break normalize exits the labeled block and skips every later rule, so the value
               // set here is final.
               break normalize;
            }
            // The script checks run case-insensitively on the default locale's string form, so a
            // locale printed as zh_CN_#Hans matches the Hans test.
            String defaultLocale = Locale.getDefault().toString();
            if (StringSearch.contains(defaultLocale, "", true) || StringSearch.contains(defaultLocale, "Hans", true)) {
               language = mapped;
               break normalize;
            }
            if (StringSearch.contains(defaultLocale, "", true) || StringSearch.contains(defaultLocale, "Hant", true)) {
               language = "";
               break normalize;
            }
         }
         // zh-hans takes the mapped value, while zh-hant and zh_hant go straight to the final else
         // branch.
         if (language.equalsIgnoreCase("zh-hans") || language.equalsIgnoreCase("")) {
            language = mapped;
         } else if (!language.equalsIgnoreCase("zh-hant") && !language.equalsIgnoreCase("zh_hant")) {
            if (language.equals("")) {
               language = "";
            } else if (language.equalsIgnoreCase("")) {
               language = "";
            } else {
               boolean matches = language.equalsIgnoreCase("");
               mapped = "";
               if (matches) {
                  language = mapped;
               } else {
                  // needsRegion is 1 only for specific language and country pairs; it is kept as
                  // an int flag and tested against 0 below.
                  int needsRegion = language.equals("") && upperCountry.equals("")
                        || language.equals("") && (upperCountry.equals("") || upperCountry.equals(""))
                        || language.equals("") && upperCountry.equals("") || language.equals("") && upperCountry.equals("") ? 1 : 0;
                  // A region is appended only when a country is present and the pair needs one;
                  // for example, language L with country BR becomes L-br.
                  if (upperCountry.length() > 0 && needsRegion != 0) {
                     String lowerCountry = upperCountry.toLowerCase(locale);
                     language = language + "-" + lowerCountry;
                  }
               }
            }
         } else {
            language = "";
         }
      }

      // The normalized code goes to its own builder field; the raw languageCode was already stored
      // unchanged above.
      builder.normalizedLanguageCode = language;
      // Adds to the builder's existing list rather than replacing it, so entries already there are
      // kept.
      builder.languageCodeList.addAll(this.languageCodeList);
      builder.deviceLanguageCode = this.deviceLanguageCode;
      builder.marketVersion = this.marketVersion;
      // The model and fingerprint come from Build when applyTo runs, not from this object's
      // fields.
      builder.submodel = Build.MODEL;
      DeviceInfo deviceInfo = builder.deviceInfo;
      deviceInfo.buildName = Build.FINGERPRINT;
      deviceInfo.remainingDataPartitionSpaceKilobytes = this.remainingDataPartitionSpaceKilobytes;
      // These nested objects are reached through builder.deviceInfo, so deviceInfo and its
      // defaultBrowser and playStore parts must already exist.
      builder.deviceInfo.defaultBrowser.customTabsCapable = this.isDefaultBrowserCustomTabsCapable;
      builder.deviceInfo.playStore.version = this.playStoreVersion;
      // A false flag leaves the builder's previous value untouched instead of writing FALSE.
      if (this.isBattlestarDevice) {
         builder.isBattlestarDevice = Boolean.TRUE;
      }

      builder.buildApiLevel = this.buildApiLevel;
      builder.isTransparentBackgroundSupported = this.isTransparentBackgroundSupported;
      // The HSDP flag is sent as the integer 1 or 0, not as a boolean.
      builder.isHsdpSupported = this.isHsdpSupported ? Integer.valueOf(1) : Integer.valueOf(0);
   }

   /**
    * Nullable fields are compared through the null-safe Equality.areEqual, while countryCode and
    * languageCode are compared with equals directly.
    */
   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         // Any other type, or any field that differs, falls through to false.
         if (o instanceof StaticDeviceSignal) {
            StaticDeviceSignal other = (StaticDeviceSignal) o;
            if (canOpenGeo == other.canOpenGeo && canOpenHttp == other.canOpenHttp && countryCode.equals(other.countryCode)
                  && Equality.areEqual(deviceCountryCode, other.deviceCountryCode) && isEmulator == other.isEmulator
                  && isLatchskyDevice == other.isLatchskyDevice && languageCode.equals(other.languageCode)
                  && Equality.areEqual(languageCodeList, other.languageCodeList)
                  && Equality.areEqual(deviceLanguageCode, other.deviceLanguageCode)
                  && Equality.areEqual(marketVersion, other.marketVersion)) {
               String model = Build.MODEL;
               if (Equality.areEqual(model, model)) {
                  String fingerprint = Build.FINGERPRINT;
                  if (Equality.areEqual(fingerprint, fingerprint)
                        && remainingDataPartitionSpaceKilobytes == other.remainingDataPartitionSpaceKilobytes
                        && isDefaultBrowserCustomTabsCapable == other.isDefaultBrowserCustomTabsCapable
                        && Equality.areEqual(playStoreVersion, other.playStoreVersion)
                        && isBattlestarDevice == other.isBattlestarDevice && buildApiLevel == other.buildApiLevel
                        && isTransparentBackgroundSupported == other.isTransparentBackgroundSupported
                        && isHsdpSupported == other.isHsdpSupported) {
                     return true;
                  }
               }
            }
         }
         return false;
      }
      return true;
   }

   /**
    * Each step adds one field's hash to the running total and multiplies by 31. Booleans count as
    * 1 or 0 and null strings as 0, and the model and fingerprint from Build are mixed in after
    * marketVersion.
    */
   @Override
   public final int hashCode() {
      int trueHash = 1;
      int geo = this.canOpenGeo ? 1 : 0;
      int geoHash = (geo != 0 ? 1 : geo) * 31;
      int http = this.canOpenHttp ? 1 : 0;
      int countryHash = StringOps.hashWith((geoHash + (http != 0 ? 1 : http)) * 31, countryCode, 31);
      int nullHash = 0;
      String deviceCountryCode = this.deviceCountryCode;
      int deviceCountryHash = (countryHash + (deviceCountryCode == null ? 0 : deviceCountryCode.hashCode())) * 31;
      int emulator = this.isEmulator ? 1 : 0;
      int emulatorHash = (deviceCountryHash + (emulator != 0 ? 1 : emulator)) * 31;
      int latchsky = this.isLatchskyDevice ? 1 : 0;
      int languageHash = StringOps.hashWith((emulatorHash + (latchsky != 0 ? 1 : latchsky)) * 31, languageCode, 31);
      int listHash = CollectionHash.combine(this.languageCodeList, languageHash);
      String deviceLanguageCode = this.deviceLanguageCode;
      int deviceLanguageHash = (listHash + (deviceLanguageCode == null ? 0 : deviceLanguageCode.hashCode())) * 31;
      String marketVersion = this.marketVersion;
      // The model and fingerprint hashes come before the free-space long, matching their place in
      // toString.
      int spaceHash = DataClassSupport.hashLong(StringHash.add(StringHash.add((deviceLanguageHash + (marketVersion == null ? 0 : marketVersion.hashCode())) * 31, Build.MODEL), Build.FINGERPRINT), remainingDataPartitionSpaceKilobytes,
            31);
      int customTabs = this.isDefaultBrowserCustomTabsCapable ? 1 : 0;
      int customTabsHash = (spaceHash + (customTabs != 0 ? 1 : customTabs)) * 31;
      String playStoreVersion = this.playStoreVersion;
      int playStoreHash = (customTabsHash + (playStoreVersion != null ? playStoreVersion.hashCode() : nullHash)) * 31;
      int battlestar = this.isBattlestarDevice ? 1 : 0;
      int battlestarHash = (playStoreHash + (battlestar != 0 ? 1 : battlestar)) * 31;
      int apiLevelHash = IntHash.combine(buildApiLevel, battlestarHash);
      int transparent = this.isTransparentBackgroundSupported ? 1 : 0;
      int transparentHash = (apiLevelHash + (transparent != 0 ? 1 : transparent)) * 31;
      int hsdp = this.isHsdpSupported ? 1 : 0;
      // The HSDP flag is added last, without a further multiply.
      return transparentHash + (hsdp == 0 ? hsdp : trueHash);
   }

   /**
    * Reads the model and fingerprint from Build and prints them as submodel and buildName, between
    * marketVersion and the free-space value.
    */
   @Override
   public final String toString() {
      String model = Build.MODEL;
      String fingerprint = Build.FINGERPRINT;
      StringBuilder builder = new StringBuilder("StaticDeviceSignal(canOpenGeo=");
      builder.append(canOpenGeo);
      builder.append(", canOpenHttp=");
      builder.append(canOpenHttp);
      builder.append(", countryCode=");
      DataClassSupport.appendFields(builder, countryCode, ", deviceCountryCode=", deviceCountryCode, ", isEmulator=");
      builder.append(isEmulator);
      builder.append(", isLatchskyDevice=");
      builder.append(isLatchskyDevice);
      builder.append(", languageCode=");
      builder.append(languageCode);
      builder.append(", languageCodeList=");
      builder.append(languageCodeList);
      builder.append(", deviceLanguageCode=");
      DataClassSupport.appendFields(builder, deviceLanguageCode, ", marketVersion=", marketVersion, ", submodel=");
      DataClassSupport.appendFields(builder, model, ", buildName=", fingerprint, ", remainingDataPartitionSpaceKilobytes=");
      // The remaining fields are appended in field order in one chain.
      return builder.append(remainingDataPartitionSpaceKilobytes).append(", isDefaultBrowserCustomTabsCapable=").append(isDefaultBrowserCustomTabsCapable).append(", playStoreVersion=")
            .append(playStoreVersion).append(", isBattlestarDevice=").append(isBattlestarDevice).append(", buildApiLevel=").append(buildApiLevel)
            .append(", isTransparentBackgroundSupported=").append(isTransparentBackgroundSupported).append(", isHsdpSupported=").append(this.isHsdpSupported)
            .append(")").toString();
   }
}
