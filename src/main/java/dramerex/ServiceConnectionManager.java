/*
 * Runs ServiceRequest tasks against a bound service. The first request starts binding and is
 * queued, later ones queue while binding is in progress, and once a binder is set they run at once
 * on the calling thread. If bindService reports failure, each queued request's error callback gets
 * a BindFailure and the queue is emptied. postToHandler runs tasks on a HandlerThread cached in a
 * map shared by all instances.
 */
package dramerex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import app.core.BindFailure;
import app.core.BindingListener;
import app.core.ErrorCallback;
import app.core.ServiceBinder;
import app.core.ServiceConnectionCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Binds to a service, queues requests while binding and posts tasks to cached handler threads.
 */
public final class ServiceConnectionManager {

  public final Context context;


  public final DispatchHolder logger;


  public final String logTag;


  public final Intent serviceIntent;


  public final BindingListener bindingListener;


  public final WeakReference weakOwner;


  /**
   * Requests waiting for the binding; bindOrRun empties this list only when the bind fails.
   */
  public final ArrayList pendingRequests = new ArrayList();


  /**
   * Set to true when a bind starts; bindOrRun sets it back to false only when bindService returns
   * false.
   */
  public boolean isBinding;


  public ServiceBinder binder;
  public BoundServiceConnection connection;


  public final HashSet pendingSet = new HashSet();


  public final Object lock = new Object();


  public final ServiceConnectionCallback connectionCallback = new ServiceConnectionCallback(this);


  public final AtomicInteger pendingCount = new AtomicInteger(0);

  /**
   * Static, so every instance shares it; access is guarded by synchronizing on the map itself.
   */
  public static final HashMap handlerCache = new HashMap();

  public final void bindOrRun(ServiceRequest task) {
    DispatchHolder logger = this.logger;
    if (this.binder == null && !this.isBinding) {
      Object[] noArgs = new Object[0];
      logger.logInfo("Initiate binding to the service.", noArgs);
      // The triggering task is queued first, so a bind failure reports to it like any other
      // waiting request.
      pendingRequests.add(task);
      this.connection = new BoundServiceConnection(this);
      this.isBinding = true;
      if (!this.context.bindService(this.serviceIntent, this.connection, 1)) {
        noArgs = new Object[0];
        logger.logInfo("Failed to bind to the service.", noArgs);
        this.isBinding = false;
        Iterator iterator = pendingRequests.iterator();

        while (iterator.hasNext()) {
          // Each queued entry is cast to SafeRunnable, so pendingRequests must hold only
          // SafeRunnable instances.
          SafeRunnable request = (SafeRunnable) iterator.next();
          String message = "Failed to bind to the service.";
          BindFailure failure = new BindFailure(message, 0);
          ErrorCallback callback = request.errorCallback;
          // On failure, requests without an error callback are dropped without notice.
          if (callback != null) {
            callback.onError(failure);
          }
        }

        pendingRequests.clear();
      }
    } else if (this.isBinding) {
      Object[] noArgs = new Object[0];
      logger.logInfo("Waiting to bind to the service.", noArgs);
      pendingRequests.add(task);
    } else {
      // Already bound: the task runs directly on the caller's thread without queuing.
      task.run();
    }
  }

  public ServiceConnectionManager(
      Context context, DispatchHolder logger, Intent serviceIntent, BindingListener bindingListener) {
    this.context = context;
    this.logger = logger;
    // The tag is fixed, so every instance maps to the same cached handler thread.
    this.logTag = "PrewarmService";
    this.serviceIntent = serviceIntent;
    this.bindingListener = bindingListener;
    this.weakOwner = new WeakReference(null);
  }

  public final void postToHandler(SafeRunnable task) {
    HashMap cache = handlerCache;
    Handler handler;
    // Check-and-create runs under the lock so concurrent callers cannot start two threads for one
    // tag; posting happens after the lock is released.
    synchronized (cache) {
      if (!cache.containsKey(this.logTag)) {
        HandlerThread thread = new HandlerThread(this.logTag, 10);
        thread.start();
        cache.put(this.logTag, new Handler(thread.getLooper()));
      }

      handler = (Handler) cache.get(this.logTag);
    }
    handler.post(task);
  }
}
