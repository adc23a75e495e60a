/*
 * Tracks whether the device is online, plus its carrier and connection details, and publishes them
 * through atomic fields that other threads can read without the mutex. registerNetworkCallbacks
 * must run first, because it assigns the lateinit connectivityManager, registers a
 * NetworkChangeCallback when ACCESS_NETWORK_STATE is granted, and applies an initial update.
 * updateNetworkState orders updates by timestamp under the mutex and drops stale ones. It then
 * updates the cached signal and fields, and hands each listener the result. getCarrierInfo returns
 * the cached signal, or builds a fresh one when none exists.
 */
package dramerex

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import app.core.NetworkChangeCallback
import app.core.PermissionHelper
import app.core.SessionHolder
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NetworkStateMonitor(
  private val context: Context,
  private val scope: CoroutineScope,
  private val dispatcher: SessionHolder,
  private val logger: AdEventListener,
  private val listeners: Set<NetworkStateListener>) {
  /**
   * Read by updateNetworkState only on the permission-granted path when no capabilities are passed
   * in, which is why registerNetworkCallbacks has to assign it first.
   */
  private lateinit var connectivityManager: ConnectivityManager

  private lateinit var callback: NetworkChangeCallback

  /**
   * Null until a permission-granted update stores a signal; while null, the fallbacks 0 and -1
   * match the initial values of networkType and carrierCode.
   */
  private var carrierSignal: TelephonySignal? = null

  private val mutex: Mutex = Mutex()

  /**
   * The private copy is read and written only under the mutex; isOnline mirrors it for lock-free
   * readers.
   */
  private var online: Boolean = true

  // Starts before any real timestamp so the first update is always applied.
  private var lastUpdateTimestamp: Duration = Duration.ZERO - 1.toDuration(DurationUnit.SECONDS)

  val isOnline: AtomicBoolean = AtomicBoolean(true)

  val networkType: AtomicInteger = AtomicInteger(0)

  val carrierCode: AtomicInteger = AtomicInteger(-1)

  suspend fun updateNetworkState(
    timestamp: Duration,
    network: Network?,
    capabilities: NetworkCapabilities?,
    delay: Boolean) {
    // Ignore updates that are not newer than the last applied one.
    val isNewer = mutex.withLock { timestamp > lastUpdateTimestamp }
    // This check and the later writes take the lock separately, so a newer update can slip in
    // between; the second check under the lock below handles that.
    if (!isNewer) {
      return
    }

    val canInternet: Boolean
    if (!LibraryDatabase.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
      // Without the permission the device is assumed to be online.
      mutex.withLock {
        lastUpdateTimestamp = timestamp
        online = true
        isOnline.set(true)
        networkType.set(carrierSignal?.networkType ?: 0)
        carrierCode.set(carrierSignal?.connectionType ?: -1)
      }
      // On this path listeners are notified with true on every newer update, even when nothing
      // changed.
      canInternet = true
    } else {
      // Capabilities are taken from the caller first, then from the given network, then from the
      // active network only when delay is true; otherwise they are null and the device counts as
      // offline.
      val caps = capabilities ?: when {
        network != null -> connectivityManager.getNetworkCapabilities(network)
        delay -> connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        else -> null
      }

      // Both flags are required, so a network that offers internet but has not yet been validated
      // counts as offline.
      val hasInternet = caps != null &&
        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

      // The signal is built from system services before the lock is taken.
      val signal = TelephonySignal(
        context.getSystemService(TelephonyManager::class.java)!!.networkOperator,
        PermissionHelper.getConnectionType(context, caps),
        PermissionHelper.getNetworkType(context),
        context.getSystemService(TelephonyManager::class.java)!!.phoneType,
        if (PermissionHelper.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE"))
          context.getSystemService(ConnectivityManager::class.java)!!.isActiveNetworkMetered
        else false,
        PermissionHelper.getSimState(context))

      mutex.withLock {
        // A return inside withLock leaves updateNetworkState and releases the lock, so no listener
        // is notified; for example, with last timestamp 5s, a concurrent update at 5s stops here.
        if (timestamp <= lastUpdateTimestamp) {
          return
        }
        lastUpdateTimestamp = timestamp
        carrierSignal = signal
        networkType.set(signal.networkType)
        carrierCode.set(signal.connectionType)
        // Carrier fields were already refreshed above, but listeners hear only about an
        // online/offline change; for example, if online is true and hasInternet is true, the
        // method returns here.
        if (hasInternet == online) {
          return
        }
        SdkLog.debug("Device is now " + (if (hasInternet) "online" else "offline"), null)
        online = hasInternet
        isOnline.set(hasInternet)
      }
      canInternet = hasInternet
    }

    for (listener in listeners) {
      // Each listener is started through ScopeLauncher in scope rather than being called directly.
      ScopeLauncher.launch(scope) { listener.onNetworkStateChanged(canInternet, timestamp) }
    }
  }

  suspend fun getCarrierInfo(): TelephonySignal {
    val previous = mutex.withLock { carrierSignal }

    // A freshly built signal is returned but not cached, so the next call builds it again until an
    // update stores one.
    if (previous == null) {
      val networkOperator: String = context.getSystemService(TelephonyManager::class.java)!!.networkOperator
      val connectionType = PermissionHelper.getConnectionType(context, null)
      val mobileNetworkType = PermissionHelper.getNetworkType(context)
      val phoneType = context.getSystemService(TelephonyManager::class.java)!!.phoneType
      val isMetered = if (PermissionHelper.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE"))
        context.getSystemService(ConnectivityManager::class.java)!!.isActiveNetworkMetered
      else false
      val simState = PermissionHelper.getSimState(context)
      return TelephonySignal(networkOperator, connectionType, mobileNetworkType, phoneType, isMetered, simState)
    }
    return previous
  }

  suspend fun registerNetworkCallbacks(): AdSuccessResult<Unit> {
    // The elapsed-realtime timestamp is taken before registration and is used for the initial
    // update below.
    val now = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)

    connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!

    if (LibraryDatabase.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
      val networkCallback = NetworkChangeCallback(2, this)
      callback = networkCallback

      try {
        val version = Build.VERSION.SDK_INT

        // Below API 31 the callback follows the default network; from 31 on it tracks the best
        // match among Wi-Fi, cellular and Ethernet, delivered on the main looper.
        if (version < 31) {
          connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
          val networkFilter = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()

          connectivityManager.registerBestMatchingNetworkCallback(networkFilter, callback, Handler(Looper.getMainLooper()))
        }
      } catch (e: Exception) {
        // A registration failure is only reported, and the initial update and success result still
        // follow.
        logger.reportError("Failed to register network callbacks.", e)
      }
    }

    // With no network or capabilities given and delay set to true, the initial update reads the
    // active network's capabilities.
    updateNetworkState(now, null, null, true)
    // Publishes this monitor through the SdkLog static field only after the first state has been
    // applied.
    SdkLog.networkStateMonitor = this
    return AdSuccessResult(Unit)
  }
}
