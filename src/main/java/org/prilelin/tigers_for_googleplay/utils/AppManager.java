/*
 * Holds app-wide shared state behind a static instance set by the constructor: a list of
 * registered contexts with the current activity, an in-memory API response cache that can be
 * serialized to private storage, one lazily created WebView, and a pooled HTTP connection manager
 * that every client from newHttpClient shares. Contexts are added on registration and removed one
 * second after unregistration by a task on a background executor. Analytics helpers report screens
 * and events through EasyTracker, using the activity recorded by registerContext.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.google.analytics.tracking.android.C;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.K;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.app.TcApplication;
import org.prilelin.tigers_for_googleplay.ui.CheckinFragment;
import org.prilelin.tigers_for_googleplay.ui.DetailPhotoFragment;
import org.prilelin.tigers_for_googleplay.ui.MyPhotosFragment;
import org.prilelin.tigers_for_googleplay.ui.PhotoAccountingFragment;
import org.prilelin.tigers_for_googleplay.ui.PostPhotoFragment;
import org.prilelin.tigers_for_googleplay.ui.TimeLineFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.CardDetailFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.CardGalleryFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.CheckinMapFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.GachaFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.HomeFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.TrainMapFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.TrainSearchFragment;

public final class AppManager
{
  /**
   * Set by the constructor, so getInstance returns null until an AppManager has been built, and
   * the last one built replaces any earlier one.
   */
  private static AppManager instance;
  /**
   * Package-visible so DelayedContextRemover can remove entries; it is touched both from the
   * caller's thread and from executor threads.
   */
  final List contexts = new ArrayList();
  /**
   * Maps a request path to a CacheEntry stamped with the time it was stored.
   */
  private final Map apiCache = new HashMap();
  private final ThreadSafeClientConnManager connManager;
  private final TcApplication app;
  private Activity currentActivity;
  private WebView webView;
  /**
   * Cached pool: each unregisterContext submits a task that sleeps for a second, so a burst of
   * unregistrations runs on parallel threads.
   */
  private final ExecutorService executor = Executors.newCachedThreadPool();

  public AppManager(TcApplication app)
  {
    this.app = app;
    instance = this;

    BasicHttpParams params = new BasicHttpParams();
    SchemeRegistry schemereg = new SchemeRegistry();
    // Ports 80 and 443 are the defaults when a URL gives none; schemes other than these two have
    // no registered factory.
    schemereg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemereg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    // The thread-safe manager lets clients made by newHttpClient run on several threads while
    // sharing one connection pool.
    this.connManager = new ThreadSafeClientConnManager(params, schemereg);

  }

  public static AppManager getInstance()
  {
    return instance;
  }

  public static void trackScreen(Activity activity, Object nameObj) {
    String name = null;
    K tracker = EasyTracker.a(activity);

    // Only exact class identity matches; a subclass or any other object leaves name null, and that
    // null is still sent.
    if (nameObj == HomeFragment.class) {
      name = "Top";
    } else if (nameObj == CheckinMapFragment.class) {
      name = "Map";
    } else if (nameObj == TrainSearchFragment.class) {
      name = "Camera";
    } else if (nameObj == GachaFragment.class) {
      name = "Card";
    } else if (nameObj == CardGalleryFragment.class) {
      name = "Album";
    } else if (nameObj == CardDetailFragment.class) {
      name = "GachaCard";
    } else if (nameObj == TrainMapFragment.class) {
      name = "PhotoMap";
    } else if (nameObj == CheckinFragment.class) {
      name = "Checkin";
    } else if (nameObj == DetailPhotoFragment.class) {
      name = "DetailPhoto";
    } else if (nameObj == MyPhotosFragment.class) {
      name = "MyPhotos";
    } else if (nameObj == PhotoAccountingFragment.class) {
      name = "PhotoAccounting";
    } else if (nameObj == PostPhotoFragment.class) {
      name = "PostPhoto";
    } else if (nameObj == TimeLineFragment.class) {
      name = "TimeLine";
    }
    tracker.a("&cd", name);
    tracker.a(C.b().a());
  }

  public final void registerContext(Context context) {
    // Only the last entry is compared, so registering the same context twice in a row adds it
    // once, while A, B, A yields three entries.
    if ((this.contexts.size() == 0) || (this.contexts.get(this.contexts.size() - 1) != context)) {
      this.contexts.add(context);
    }
    // Non-activity contexts are recorded in the list but never become currentActivity.
    if ((context instanceof Activity)) {
      this.currentActivity = ((Activity)context);
    }
  }

  public final void removeApiCache(String path) {
    this.apiCache.remove(path);
  }

  public final void putApiCache(String path, String content)
  {
    // Stores the current wall-clock milliseconds with the content, replacing any earlier entry for
    // the same path.
    this.apiCache.put(path, new CacheEntry(System.currentTimeMillis(), content));
  }

  public final void trackEvent(String category, String action, String label)
  {
    // Uses the activity from the latest registerContext; once that activity unregisters,
    // currentActivity is null. The event value is always 1.
    EasyTracker.a(currentActivity).a(C.a(category, action, label, Long.valueOf(1L)).a());
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  public final WebView getWebView() {
    // Created on first call with the application context, so it outlives individual activities;
    // later calls return the same instance with the same settings.
    if (this.webView == null) {
      this.webView = new WebView(this.app);

      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setBuiltInZoomControls(false);
      this.webView.getSettings().setSupportMultipleWindows(false);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
    }

    return this.webView;
  }

  public final CacheEntry getApiCache(String path)
  {
    return (CacheEntry)this.apiCache.get(path);
  }

  public final void unregisterContext(Context context)
  {
    // Identity comparison: only the exact registered activity clears the field.
    if (this.currentActivity == context) {
      this.currentActivity = null;
    }
    // Removal from contexts is deferred by DelayedContextRemover, which waits one second before
    // removing the first matching entry.
    this.executor.execute(new DelayedContextRemover(this, context));
  }

  public final Uri getAppUri() {
    return Uri.parse(this.app.getString(R.string.scheme) + "://" + this.app.getString(R.string.host));
  }

  public final void saveApiCache() {
    // Every entry is wrapped with the same token from BillingManager.getDummyToken before writing.
    String token = BillingManager.getDummyToken();
    Map map = new HashMap();
    for (Map.Entry e : (Set<Map.Entry>) this.apiCache.entrySet()) {
      map.put(e.getKey(), new ApiCacheProxy(token, (CacheEntry)e.getValue()));
    }
    try
    {
      // Overwrites apicache.dat in private app storage with one serialized HashMap of path to
      // ApiCacheProxy.
      ObjectOutputStream out = new ObjectOutputStream(this.app.openFileOutput("apicache.dat", Context.MODE_PRIVATE));
      try {
        out.writeObject(map);
      } finally {
        // The stream is closed even when writeObject throws; the outer catch then swallows any
        // failure, so callers get no signal that saving did not happen.
        out.close();
      }
    } catch (Exception ex) {
    }
  }

  public final DefaultHttpClient newHttpClient() {
    HttpParams params = new BasicHttpParams();

    // Each client gets its own params but all share connManager, so connections are pooled across
    // clients.
    params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

    return new DefaultHttpClient(this.connManager, params);
  }
}
