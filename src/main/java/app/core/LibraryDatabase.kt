/*
 * Acts as the SQLite helper callbacks for several app databases, chosen by databaseId: 4 for
 * files, 7 for profiles, 8 for search history, 9 for visuals, and any other id for widgets. It
 * supplies each database's name, version and tables, and migrates the file explorer's network
 * folder table. The same object also serves unrelated callbacks: byte chunk access, enum lookup by
 * number keyed by databaseId, billing updates that set shared BillingState fields, and an
 * attestation message handler. Companion helpers handle a device hash cached through rw0.g, URL
 * parameter insertion, regex capture extraction, permission checks and broadcasts to packages.
 */
package app.core

import dramerex.c7
import dramerex.c72
import dramerex.dw0
import dramerex.ib1
import dramerex.ji3
import dramerex.km1
import dramerex.lm0
import dramerex.rw0
import dramerex.wp
import dramerex.xu0
import dramerex.xv0
import dramerex.yu0
import dramerex.zt3

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.Settings
import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.TreeMap

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import lib3c.lib3c_root

import org.json.JSONObject

class LibraryDatabase(@JvmField val databaseId: Int) : ByteChunkOperations, EnumNumberLookup, NamedListener,
  DatabaseCallbacks, PurchasesListener, MessageHandler, Factory, DetachListener {
  /**
   * Only database 4 migrates, and the branches depend on oldVersion. A database at 13 takes the
   * rebuild and then the FTPS fix at 16. One at 14 takes the column additions and then the 16 fix.
   * One at 15 takes only the 16 fix.
   */
  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
    when (databaseId) {
      4 ->
      {
        // upgrade to 14
        if (oldVersion < 14)
        {
          // favorites holds the map returned by helper.folders, and the steps below rely on
          // loadFolders filling that map.
          val helper = ExplorerDatabase(lib3c_root.getContext(), db)
          @Suppress("UNCHECKED_CAST")
          val favorites = helper.folders as TreeMap<String, NetFolder>

          // load the folders from the old table
          helper.loadFolders("explorer_net_folders")
          // drop old links table, and create new one
          try {
            // The drop throws if the table is absent; the error is ignored so the create below
            // still runs.
            db.execSQL("drop table explorer_nets")
          } catch (e:Exception) {
          }
          // create new links table
          try {
            // Same schema as explorer_nets in onCreate, so upgraded and fresh databases end up
            // with the same columns.
            db.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, server text, path text, port int, secure int);")
          } catch (e:Exception) {
            // nothing
          }

          // reload when the cache is empty
          if (favorites.isEmpty()) {
            // If the old table gave no folders, loadFolders(null) is tried as a second source.
            helper.loadFolders(null)
          }

          // copy each cached folder into the new table
          for (f in favorites.values.toTypedArray()) {
            val name = f.name
            val values = ContentValues()
            values.put("name", name)
            // The numeric type becomes a stored label; for example, 2 stores "FTP" and 6 stores
            // "SMB". Any type outside 1..7 throws out of onUpgrade and stops the migration.
            when (f.type) {
              1 ->
                values.put("type", "SMB2")

              2 -> values.put("type", "FTP")
              3 -> values.put("type", "WEB")
              4 -> values.put("type", "DropBox")
              5 -> values.put("type", "Google")
              6 -> values.put("type", "SMB")
              7 -> values.put("type", "NFS")
              else -> throw NullPointerException()
            }
            values.put("path", f.path)
            values.put("domain", f.domain)
            values.put("password", f.password)
            values.put("user", f.user)
            values.put("server", f.server)
            values.put("port", f.port)
            values.put("secure", if (f.secure) 1 else 0)

            // add to db
            try {
              // An exception from the insert is logged and the loop moves on to the next folder,
              // leaving the cache untouched for it.
              helper.openDatabase().insert("explorer_nets", null, values)
            } catch (ex: Exception) {
              Log.e("3c.db", "Failed to store net folder", ex)
              continue
            }
            // After a successful insert, the folder is put back under its name, or the cache is
            // reloaded if it has been emptied.
            if (favorites.isEmpty()) {
              helper.loadFolders(null)
            } else {
              favorites[name] = f
            }
          }
          // drop the old table
          db.execSQL("drop table explorer_net_folders")
        }
        else if (oldVersion < 15)
        {
          // alter table
          db.execSQL("ALTER TABLE explorer_nets ADD COLUMN secure INT DEFAULT 1;");
          // This branch runs only for version 14. port is added as text with an empty default,
          // next to secure added just above with default 1.
          db.execSQL("ALTER TABLE explorer_nets ADD COLUMN port TEXT DEFAULT '';");
          // Plain FTP rows are marked insecure before FTPS rows are renamed, so the renamed rows
          // keep secure 1; doing the two updates in the other order would clear it.
          db.execSQL("UPDATE explorer_nets SET secure = 0 WHERE type = 'FTP';");
          db.execSQL("UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';");
        }
        // This runs for every version below 16, including right after the rebuild at 14, and turns
        // any remaining FTPS rows into FTP with secure 1.
        if (oldVersion < 16)
        {
          // Fix FTP TLS type
          db.execSQL("UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';");
        }
      }
      else -> {}
    }
  }

  /**
   * Any id other than 4, 7, 8 or 9 gets the widgets table, matching the fallback in getName.
   */
  override fun onCreate(db: SQLiteDatabase) {
    when (databaseId) {
      4 -> {
        // create initial file explorer database tables
        db.execSQL("create table explorer_favs (name text primary key, path text);")
        db.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, server text, path text, port int, secure int);")
        db.execSQL("create table sd_links (path text primary key, destination text);")
      }
      7 -> {
        // create initial profiles table
        db.execSQL("create table profile (id integer primary key autoincrement, type long, profile text);")
      }
      8 -> {
        // create initial search history database
        db.execSQL("create table search_history (_id integer primary key autoincrement, group_id text, search_string text);")
      }
      9 -> {
        // create initial visual database tables
        db.execSQL("create table bitmaps (name text primary key not null, icon blob not null);")
        db.execSQL("create table names (package text primary key not null, name text not null);")
      }
      else -> {
        // create initial widget tables
        db.execSQL("create table deleted_widgets (id integer primary key);")
      }
    }
  }

  /**
   * Only database 4 reports a version above 1; its 16 matches the last step in onUpgrade.
   */
  override fun getVersion(): Int {
    return when (databaseId) {
      4 -> 16
      9 -> 1
      7 -> 1
      8 -> 1
      else -> 1
    }
  }

  override fun getName(): String {
    return when (databaseId) {
      4 -> "lib3c_files.db"
      7 -> "lib3c_profiles.db"
      8 -> "lib3c_searches.db"
      9 -> "lib3c_visuals.db"
      else -> "lib3c_widgets.db"
    }
  }

  /**
   * The Boolean is ignored. Every instance built this way has id 16, which falls into the default
   * branches: the widgets database at version 1, and the wp table in forNumber.
   */
  constructor(useDefault: Boolean) : this(16)

  private fun upgradeStepOne(db:SQLiteDatabase, databaseId:Int)
  {

  }

  private fun upgradeStepTwo(db:SQLiteDatabase, databaseId:Int)
  {

  }

  private fun upgradeStepThree(db:SQLiteDatabase, databaseId:Int)
  {

  }

  private fun upgradeStepFour(db:SQLiteDatabase, databaseId:Int)
  {

  }

  // Wraps the result, or reports the timeout and returns a failure
  suspend fun <T> runWithTimeout(timeMillis: Long, block: suspend () -> T) : Any = try {
    // On success the block's result is wrapped in xu0. On timeout, a yu0 holding the exception and
    // 1 is returned after reporting, so callers get one of the two. Any other exception
    // propagates.
    xu0(withTimeout(timeMillis) {
      block()
    })
  }
  catch (e: TimeoutCancellationException) {
    val failure = yu0(e, 1)
    val reporter = ji3.a()
    reporter.e().m = false
    reporter.a(e)
    failure
  }

  companion object {
    /**
     * Returns an lm0 only for the single name matched below, and only when both arguments are
     * present. Null arguments, other names and exceptions from the constructor all give null.
     */
    @JvmStatic
    fun createAttestationMechanism(context: Context?, name: String?): lm0? {
      return try {
        if (name == null || context == null) {
          // No mechanism name or Context
          null
        } else when (name) {
          ("FireTVFOSDAT")
          -> lm0(context)
          else -> null
        }
      } catch (e: Exception) {
        Log.e("OMIDLIB", "Error creating attestation mechanism: $name", e)
        null
      }
    }

    @JvmStatic
    fun appendMsParameter(uri: Uri, value: String): Uri {
      val url = uri.toString()
      var startLdx = url.indexOf("&adurl")
      if (startLdx == -1) {
        startLdx = url.indexOf("?adurl=")
      }
      return if (startLdx != -1) {
        // Split the url into two parts at the parameter
        // Add the singular parameter in between
        Uri.parse(
          StringBuilder(url.length + value.length + 4)
            .append(url.substring(0, startLdx + 1)).append("ms=").append(value).append("&")
            .append(url.substring(startLdx + 1)).toString()
        )
      } else {
        // Append the parameter
        uri.buildUpon().appendQueryParameter("ms", value).build()
      }
    }

    /**
     * Returns the device hash, computed once and cached.
     *
     * On emulators a predefined md5 hash string is used. Elsewhere the hash is the upper-case
     * md5 of ANDROID_ID from Settings.Secure, formatted with Locale.US; the predefined hash is
     * kept when ANDROID_ID is missing.
     *
     * @return The device hash, or null on failures.
     */
    @JvmStatic
    fun getDeviceHash(context: Context): String? {
      // get current value
      val gc = rw0.g
      // A cached value is returned as is, without recomputing.
      val hash = gc.get() as String?
      if (hash != null)
        return hash
      // compute hash depending on emulator or not
      var deviceHash: String? = "B3EEABB8EE11C2BE770B684D95219ECB"
      // On emulators, or when ANDROID_ID is null or empty, the predefined hash stays.
      if (!isEmulator()) {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (id != null && !id.isEmpty()) {
          // md5Hex gives null when no MD5 digest can be obtained, and that null is what gets
          // stored.
          deviceHash = md5Hex(id)
        }
      }
      // set value
      gc.set(deviceHash)
      // get new updated value
      return gc.get() as String?
    }


    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
      val result = context.checkSelfPermission(permission)
      return result == PackageManager.PERMISSION_GRANTED
    }

    // first non-blank capture group of pattern in badData, or null
    @JvmStatic
    fun findFirstNonEmptyGroup(pattern: String, badData: String): String? {
      // The pattern is compiled on every call and only the first match is checked. Group 0 is the
      // whole match, so the scan starts at 1. For example, "(a)?(b)" on "b" gives groups ["b", "",
      // "b"] and returns "b".
      val match = Regex(pattern).find(badData) ?: return null
      val groupValues = match.groupValues
      if (groupValues.size >= 2) {
        for (i in 1 until groupValues.size) {
          if (!groupValues[i].isBlank()) {
            return groupValues[i]
          }
        }
      }
      return null
    }

    /**
     * Returns the first capture group of the [rw0.i] pattern in [value], or null.
     */
    @JvmStatic
    fun lookupFirstValue(value: String): String? {
      // If group 1 did not take part in the match, the result is null rather than an empty string.
      val match = rw0.i.find(value) ?: return null
      return match.groups[1]?.value
    }

    // notify each listed package through its .pmw_notification receiver
    @JvmStatic
    fun sendNotifications(context: Context, phoneRecipients: ArrayList<PackageEntry>) {
      if (phoneRecipients.size == 0) return
      for (r in phoneRecipients) {
        val intent = Intent()
        // Each intent is explicit: package "a.b" targets class "a.b.pmw_notification". The
        // broadcast carries no action or extras.
        intent.setClassName(r.packageName, r.packageName + ".pmw_notification")
        context.sendBroadcast(intent)
      }
    }

    @JvmStatic
    fun md5Hex(str: String): String? {
      // MD5 is requested twice; if both attempts throw NoSuchAlgorithmException, the result is
      // null.
      for (i in 0..1) {
        try {
          val instance = MessageDigest.getInstance("MD5")
          instance.update(str.toByteArray(Charsets.UTF_8))
          // "%032X" left-pads the positive BigInteger to 32 upper-case hex digits, so a digest
          // with leading zero bytes keeps its full length.
          return String.format(Locale.US, "%032X", BigInteger(1, instance.digest()))
        } catch (unused: NoSuchAlgorithmException) {
        }
      }
      return null
    }

  }

  override fun byteAt(
    chunk: zt3,
    index: Int,
  ): Byte {
    return chunk.a(index)
  }

  override fun copyRange(chunk: zt3, start: Int, end: Int): zt3 {
    // Bounds are 0 <= start <= end <= chunk size; equal start and end give an empty chunk.
    if (start < 0 || start > end) throw IndexOutOfBoundsException()
    val bytes = chunk.a
    if (end > bytes.size) throw IndexOutOfBoundsException()
    val length = end - start
    val copy = if (length == 0) {
      ByteArray(0)
    } else {
      // Start 2 and end 5 copy the 3 bytes at offsets 2..4 into a new array, so the result does
      // not share storage with the source chunk.
      ByteArray(length).also { System.arraycopy(bytes, start, it, 0, length) }
    }
    return zt3(copy)
  }

  override val listenerName: String
    get() =  "omidJsAttestationListener"

  override fun createNew(): Factory {
    // New instances go through the Boolean constructor, so they get id 16 whatever this instance's
    // id is.
    return LibraryDatabase(false)
  }

  /**
   * The table is chosen by databaseId, and every branch falls back to a value, so the result is
   * never null. For example, id 20 with number 3 gives FORMAT_REWARDED, while number 9 gives
   * UNRECOGNIZED.
   */
  override fun forNumber(number: Int): Any? {
    return when (databaseId) {
      24 -> {
        when (number) {
          0 -> dw0.TAG_UNKNOWN
          else -> null
        }?: dw0.UNRECOGNIZED
      }
      0 -> {
        km1.a(number)?: km1.UNRECOGNIZED
      }
      20 -> {
        when (number) {
          0 -> xv0.FORMAT_UNKNOWN
          1 -> xv0.FORMAT_BANNER
          2 -> xv0.FORMAT_INTERSTITIAL
          3 -> xv0.FORMAT_REWARDED
          4 -> xv0.FORMAT_REWARDED_INTERSTITIAL
          5 -> xv0.FORMAT_APP_OPEN
          6 -> xv0.FORMAT_NATIVE
          7 -> xv0.FORMAT_ICON
          8 -> xv0.FORMAT_SWIPEABLE_INTERSTITIAL
          else -> null
        }?: xv0.UNRECOGNIZED
      }
      else -> {
        when (number) {
          0 -> wp.UNKNOWN
          1 -> wp.COLLECTED_BIDDING_SIGNAL
          else -> null
        }?: wp.UNKNOWN
      }
    }
  }

  /**
   * Only OK, ITEM_ALREADY_OWNED, SERVICE_DISCONNECTED and SERVICE_TIMEOUT change BillingState;
   * every other code is ignored.
   */
  override fun onPurchasesUpdated(result: BillingResponse, purchases: List<Purchase>?) {
    when (result.code) {
      BillingClient.BillingResponseCode.USER_CANCELED -> {
      }

      BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
      }

      BillingClient.BillingResponseCode.OK -> {
        // OK with a null list changes nothing, so purchasesLoaded keeps its earlier value.
        if (purchases != null) {
          BillingState.purchasesLoaded = true
          PurchaseProcessor.process(purchases)
        }
      }

      BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
      }

      BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
        BillingState.alreadyOwned = true
        // alreadyOwned is set even when the list is null; otherwise each item of every purchase's
        // a() is added to ownedProducts.
        purchases?.forEach {
          for (i in it.a()) {
            BillingState.ownedProducts.add(i)
          }
        }
      }

      BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
      }

      BillingClient.BillingResponseCode.ERROR -> {}
      BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {}

      BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {}
      BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {}
      BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
        BillingState.connected = false
      }
      BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
        BillingState.connected = false
      }

      else -> {}
    }
  }

  override fun onMessage(method: String, data: JSONObject) {
    // Only "attest" messages are handled; other methods are ignored.
    if ("attest" == method) {
      try {
        // A missing mechanism, version or attestationArgs field throws, and the error is caught
        // and logged without sending a request.
        val mechanism = data.getString("mechanism")
        val version = data.getString("version")
        val json = data.getJSONObject("attestationArgs")
        val args = c72.a(json)
        // version is written after the args are converted, so it replaces any "version" key
        // already present in attestationArgs.
        args["version"] = version
        requestAttestation(ib1.b.a.applicationContext, mechanism, c7(args))
      } catch (e: Exception) {
        Log.e("OMIDLIB", "Error processing attestation request", e)
      }
    }
  }

  override fun onDetach() {
  }
}
