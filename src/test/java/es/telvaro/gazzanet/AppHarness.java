package es.telvaro.gazzanet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SampleEndpoints;
import standin.StandInServer;

/**
 * Runs the app under Robolectric as Android would, against the stand-in server of stubs/server: the manifest's
 * application (Robolectric creates it before each test), then the launcher activity, following each activity that
 * the shown one starts.
 */
public final class AppHarness {

    private static StandInServer server;
    private static int screens;

    private AppHarness() {
    }

    /** Starts the stand-in server once per JVM and points the JVM's HTTP clients at it. */
    public static synchronized StandInServer server() {
        retrofitAsOnAndroid();
        if (server == null) {
            try {
                server = new StandInServer(Paths.get("stubs/server/data"));
                SampleEndpoints.addTo(server);
                server.start();
                server.useAsProxy();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server", e);
            }
        }
        return server;
    }

    /**
     * Has Retrofit take its Android platform, as on a device, so that its callbacks run on the main thread: Retrofit
     * picks the platform once, from the VM's name, which under Robolectric is the JVM's.
     */
    public static synchronized void retrofitAsOnAndroid() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs the main looper until the condition holds, while background threads (network, tasks) go on. A condition that
     * fails on a screen still loading (an AssertionError) counts as "not yet"; at the timeout the last such failure is
     * the cause.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        AssertionError lastSeen = null;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                if (condition.getAsBoolean()) return;
            } catch (AssertionError e) {
                lastSeen = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what, lastSeen);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the check's assertions pass on a screen still loading; at the timeout its last failure is the cause. */
    public static void waitUntilPasses(String what, Runnable check) {
        waitUntil(what, () -> {
            check.run();
            return true;
        });
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the given button of the dialog shown last. */
    public static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog)) throw new AssertionError("no dialog shown");
        ((AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts the manifest's content providers (the libraries' initialisers: Picasso, the process lifecycle), which
     * Robolectric doesn't start by itself.
     */
    @SuppressWarnings("unchecked")
    public static void startProviders() {
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) return;
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException("content providers", e);
        }
    }

    /** From the launcher to the main screen: consent asked and given, master, ad structure, full-screen ad. */
    public static Activity startApp(Intent launcherIntent) {
        Activity splash = startSplash(launcherIntent);
        waitUntil("the splash to start the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(splash);
    }

    /** From the launcher to the splash, with consent asked and given. */
    public static Activity startSplash(Intent launcherIntent) {
        server();
        standin.PlayServicesStandIn.install(RuntimeEnvironment.getApplication());
        startProviders();
        Activity splash = launch(es.telvaro.gazzanet.activities.SplashActivity.class, launcherIntent);
        show(splash, "splash");
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            show(splash, "consent");
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        return splash;
    }

    /** Taps the visible text as a user would: clicks the nearest clickable view that holds it. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) throw new AssertionError("no visible \"" + text + "\" in " + texts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Registers a user through the stand-in's account API, logs in and stores the session as LoginActivity does. */
    public static void login(String email, String password) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String provider = context.getString(R.string.providerId);
        try {
            es.telvaro.gazzanet.data.remote.ApiUtils.getSslService().registerPost(provider, new es.telvaro.gazzanet.data.register.RegisterRequest(
                    context, email, password, "01/01/1990", true, true, true, "MI", "M")).execute();
            es.telvaro.gazzanet.data.register.LoginResponse response = es.telvaro.gazzanet.data.remote.ApiUtils.getSslService()
                    .loginPost(provider, new es.telvaro.gazzanet.data.register.LoginRequest(context, email, password)).execute().body();
            es.telvaro.gazzanet.data.SessionData.login(context, email, password, response);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static final java.util.Map<String, String> documents = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Has the stand-in answer the given http address with the given JSON text (for tests that bring their own small
     * documents); serving again at the same address replaces the text.
     */
    public static synchronized void serve(String url, String json) {
        if (documents.isEmpty()) {
            server().addEndpoint((method, host, path, query, body) -> {
                String document = documents.get(host + path);
                return document == null ? null : new StandInServer.Response(200, "application/json; charset=utf-8", document);
            });
        }
        java.net.URI uri = java.net.URI.create(url);
        documents.put(uri.getHost() + uri.getPath(), json);
    }

    /**
     * The Adobe Analytics hits the app has made so far for the tracking server of src/main/assets/ADBMobileConfig.json,
     * each as its form fields (pageName; pev2 = "AMACTION:" and the action; the context data keys), oldest first. They
     * are read from the Adobe library's hit queue (its ADBMobileDataCache.sqlite database), where they wait to be sent:
     * the library writes each hit as a POST body without setDoOutput(true), which Android's HttpURLConnection accepts
     * and the JVM's (the one Robolectric uses) refuses, so here no hit leaves the queue for the stand-in.
     */
    public static List<java.util.Map<String, String>> analyticsHits() {
        List<java.util.Map<String, String>> hits = new ArrayList<>();
        File queue = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ADBMobileDataCache.sqlite");
        if (!queue.exists()) return hits;
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                queue.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
             android.database.Cursor rows = db.rawQuery("SELECT URL FROM HITS ORDER BY ID", null)) {
            while (rows.moveToNext()) hits.add(StandInServer.parseQuery(rows.getString(0)));
        }
        return hits;
    }

    /** Opens the main screen's drawer with the toolbar's menu button, as a user does, and lets it slide in. */
    public static void openDrawer(Activity main) {
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton && toolbar.getNavigationContentDescription().equals(child.getContentDescription())) {
                child.performClick();
            }
        }
        settle(main);
    }

    /**
     * Lets 600 ms of frames pass: runs what is posted for that time and draws each frame, which moves what slides (the
     * drawer) as a device's frames do.
     */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /**
     * Pulls a list down from its top, as a user does to refresh it. Robolectric plays the spinner's animation without
     * telling the spinner view that it ended, which on a device is what calls the refresh listener, so that is told here.
     */
    public static void pullToRefresh(Activity activity, androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        settle(activity);
        float x = layout.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 15; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, 10 + i * 20, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 160, android.view.MotionEvent.ACTION_UP, x, 310, 0));
        if (!layout.isRefreshing()) throw new AssertionError("the pull started no refresh");
        settle(activity);
        try {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child.getClass().getSimpleName().equals("CircleImageView")) {
                    java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(child);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the main screen's drawer and taps the item with the given name, as a user does. */
    public static void selectMenuItem(Activity main, String name) {
        ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout))
                .openDrawer(androidx.core.view.GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = main.findViewById(R.id.menu_listview);
        waitUntil("the menu to hold " + name, () -> menuPosition(list, name) >= 0); // the menu loads in the background
        int i = menuPosition(list, name);
        list.setSelection(i);
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the drawer's closing
    }

    private static int menuPosition(android.widget.ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof com.ue.projects.framework.uemenu.datatypes.MenuItem
                    && name.equals(((com.ue.projects.framework.uemenu.datatypes.MenuItem) item).getName())) return i;
        }
        return -1;
    }

    /**
     * Goes back to the activity that started the given one for a result, once that one has finished, as Android does:
     * the result reaches the starter, which then resumes.
     */
    public static void returnTo(Activity starter, Activity finished) {
        if (!finished.isFinishing()) throw new AssertionError(finished.getClass().getSimpleName() + " has not finished");
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(starter);
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the scroll view that holds the given view until that view is at its top, as a reader scrolls to it. */
    public static void scrollTo(View view) {
        View scroll = view;
        while (!(scroll instanceof android.widget.ScrollView)) scroll = (View) scroll.getParent();
        android.graphics.Rect rect = new android.graphics.Rect();
        view.getDrawingRect(rect);
        ((ViewGroup) scroll).offsetDescendantRectToMyCoords(view, rect);
        scroll.scrollTo(0, rect.top);
        ShadowLooper.idleMainLooper();
    }

    /** The page a pager shows (not its neighbours, which it keeps laid out beside it). */
    public static View currentPage(androidx.viewpager2.widget.ViewPager2 pager) {
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0);
        return pages.getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }

    /** The texts a screen shows, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Prints what the activity shows (its dialog's too, when one is up) and saves a PNG of it to target/screens. */
    public static void show(Activity activity, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts(root));
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screens, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
