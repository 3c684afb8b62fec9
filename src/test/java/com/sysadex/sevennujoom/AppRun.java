package com.sysadex.sevennujoom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** Runs the app under Robolectric against the stand-in server, the way a person would: for the start and the tests. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the stand-in server on a free port with a seed file and points the app's one server setting at it. */
    public static StandInServer startServer(String seedPath) throws Exception {
        // A relative path resolves from the test run's working directory.
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        StandInServer server = new StandInServer();
        // Port 0 lets the system pick a free port; getPort gives the one taken.
        server.start(0, seed);
        // The last server started wins: each class that starts one repoints the app at it.
        System.setProperty("sevennujoom.server", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** What the splash does first at the app's start, for a test that opens another screen: HttpRequestUtil.init (the handler that hands replies to the screens, the bootstrap request, then the auto-login of a saved account). */
    public static void boot() throws Exception {
        started(() -> HttpRequestUtil.init(RuntimeEnvironment.getApplication()));
    }

    /** Runs what calls HttpRequestUtil.init, then waits until its auto-login's work is done, or without a saved account until the bootstrap reply is kept. */
    private static void started(Check init) throws Exception {
        // Counting starts before init, so the requests it sends are counted.
        count();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With a saved login, the auto-login ends in login_success; otherwise only the bootstrap
        // reply is awaited.
        if (app.getSharedPreferences("login_status", android.content.Context.MODE_PRIVATE).getBoolean("is_login", false)) {
            loginDone("the auto-login of the saved account", init, () -> true);
        } else {
            init.run();
            waitFor("the bootstrap reply kept", () -> !com.sysadex.sevennujoom.android.helper.PrefsCache.getResponseVersion(app, "bootstrap").isEmpty());
        }
    }

    /** Logs in the way the login screen does, with the app's own login request, and waits until the app holds the user (also in place of another one) and the login's work is done (its services started). */
    public static void login(String email, String password) throws Exception {
        // The name check keeps an earlier or other logged-in user from passing the wait.
        loginDone("logged in as " + email, () -> HttpRequestUtil.load(RequestFactory.createPostRequest(RuntimeEnvironment.getApplication(), "", email, password,
                AppConstants.LoginType.email.value)), () -> MyApplication.isLoggedIn() && email.equals(MyApplication.getCurrentUser().getLoginName()));
    }

    /** Runs the action, then waits for the login_success broadcast that a login sends once it has started its services, and for the condition. */
    private static void loginDone(String what, Check action, BooleanSupplier condition) throws Exception {
        count();
        AtomicBoolean done = new AtomicBoolean();
        android.content.BroadcastReceiver receiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                done.set(true);
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // Registered before the action, so a quick login_success is not missed.
        broadcasts.registerReceiver(receiver, new android.content.IntentFilter("login_success"));
        try {
            action.run();
            waitFor(what, () -> done.get() && condition.getAsBoolean());
        } finally {
            // Unregistered even on failure, so it does not linger for later logins in the process.
            broadcasts.unregisterReceiver(receiver);
        }
    }

    /** Lets the app run until the condition holds, for at least 30 s (see step); fails telling what never came. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, condition, 20);
    }

    private static void waitFor(String what, BooleanSupplier condition, long clockMillis) throws InterruptedException {
        // 750 steps of 40 ms sleep take at least 30 s, and the app's clock moves 15 s at 20 ms a
        // step.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            step(clockMillis);
        }
        // Checked once more, so a condition met by the last step passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("waited in vain for " + what);
        }
    }

    /**
     * One step of a wait: 40 ms for the other threads, then the main looper runs what is due after the app's clock has
     * moved on by clockMillis; half as fast as real time, so that a slow answer does not make the app's time fly.
     */
    private static void step(long clockMillis) throws InterruptedException {
        Thread.sleep(40);
        // clockMillis 0 runs only what is already due, and no timer fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMillis));
    }

    /** The tasks of the app's HTTP client and of its reply parsing that are under way, counted from their hand-over to their end. */
    private static final AtomicInteger underWay = new AtomicInteger();

    /** An executor that counts its tasks in underWay. */
    private static final class Counting extends java.util.concurrent.AbstractExecutorService {
        private final ExecutorService pool;

        Counting(ExecutorService pool) {
            this.pool = pool;
        }

        /**
         * Only execute is counted; submit and the invoke methods of AbstractExecutorService go
         * through it.
         */
        @Override
        public void execute(Runnable task) {
            // Counted before hand-over, so a queued task already shows as under way.
            underWay.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws still ends its count.
                    underWay.decrementAndGet();
                }
            });
        }

        @Override
        public void shutdown() {
            pool.shutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return pool.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return pool.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return pool.isTerminated();
        }

        @Override
        public boolean awaitTermination(long timeout, java.util.concurrent.TimeUnit unit) throws InterruptedException {
            return pool.awaitTermination(timeout, unit);
        }
    }

    /** From now on counts the tasks of the app's HTTP client and of its reply parsing (see quiet). */
    private static void count() {
        // Checked so that repeated calls never wrap a counting executor again.
        if (!(HttpRequestUtil.executor instanceof Counting)) {
            HttpRequestUtil.executor = new Counting(HttpRequestUtil.executor);
        }
        // The client's thread pool is counted as well; a task of either keeps quiet waiting.
        com.loopj.android.http.AsyncHttpClient client = HttpRequestUtil.getDefaultClient(RuntimeEnvironment.getApplication());
        if (!(client.getThreadPool() instanceof Counting)) {
            client.setThreadPool(new Counting(client.getThreadPool()));
        }
    }

    /** Lets the app run, its clock standing, until it has no request under way and has handed every reply on: for what an action sent, or a check that nothing (more) came of it. */
    public static void quiet() throws InterruptedException {
        count();
        // Both must hold at once: nothing running on the counted executors and nothing due on the
        // main looper. The clock stands, so delayed timers do not fire.
        waitFor("the app's requests answered and handled", () -> underWay.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), 0);
    }

    /** A test's check of what the app shows or holds: it fails with an AssertionError, or an exception while the thing is not there yet. */
    public interface Check {
        void run() throws Exception;
    }

    /** Lets the app run until the check passes, for at least 30 s (see step); fails with the check's last failure. */
    public static void eventually(Check check) throws Exception {
        // Checked exceptions are not caught and fail at once; after 751 tries, the last failure is
        // thrown.
        for (int i = 0; ; i++) {
            try {
                check.run();
                return;
            } catch (AssertionError | RuntimeException e) {
                if (i == 750) {
                    throw e;
                }
            }
            step(20);
        }
    }

    /** The device has a back camera (0) and a front camera (1). */
    public static void cameras() {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
    }

    /** The app's text of the string resource, formatted with the arguments when given. */
    public static String string(int id, Object... args) {
        // Without arguments the plain getString is used, so a text holding % comes back
        // unformatted.
        return args.length == 0 ? RuntimeEnvironment.getApplication().getString(id) : RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Opens an activity the way the app starts one, with the intent its starter puts. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Counting starts before the activity is created, so the requests it sends are counted.
        count();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the app run for a while: the main looper's clock moves on and the network threads answer. */
    public static void settle(long millis) throws InterruptedException {
        // 50 ms of the app's clock per 20 ms of sleep, rounded up: settle(120) moves 150 ms,
        // settle(200) 200 ms.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The activity that the given one started last, opened with its intent, or null. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // The intent is taken off Robolectric's record, so the same start is not followed twice.
        Intent next = shadowOf(from).getNextStartedActivity();
        // An implicit intent with no component also gives null.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(cls, next);
    }

    /** Starts the app at its launcher (the splash, which bootstraps) and taps its skip button: the drawer home that follows, once the splash's start is done (see boot). */
    public static com.sysadex.sevennujoom.android.activities.MainActivity2 home() throws Exception {
        // An array, since the lambda below cannot assign a local.
        Activity[] splash = new Activity[1];
        started(() -> {
            splash[0] = open(com.sysadex.sevennujoom.android.activities.MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), com.sysadex.sevennujoom.android.activities.MainActivity.class));
            // The splash gets 500 ms of its clock before the skip button is tapped.
            settle(500);
            splash[0].findViewById(com.sysadex.sevennujoom.R.id.btn_splash).performClick();
        });
        // The splash's started activity must be MainActivity2, or the cast fails.
        return (com.sysadex.sevennujoom.android.activities.MainActivity2) follow(splash[0]);
    }

    /** Taps the shown text, as a person does (waiting for it to show, as waitFor): the nearest view from it upwards that listens to clicks is clicked. */
    public static void tap(View root, String text) throws InterruptedException {
        tap(root, text, 0);
    }

    /** Taps the shown text (see tap) no sooner than apart ms after the last tap (see click). */
    public static void tap(View root, String text, long apart) throws InterruptedException {
        // Waits up to 750 steps of 20 ms of the app's clock for the text to show.
        for (int i = 0; i < 750 && find(root, text) == null; i++) {
            step(20);
        }
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts(root));
        }
        // With no listening ancestor, the topmost view reached is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view, apart);
    }

    /** When the last tap through click ended, by System.currentTimeMillis: in the app's own code Robolectric leaves it to the real clock (only the framework's calls follow the main looper's). */
    private static long lastTap;

    /**
     * Clicks the view as a person taps it: no sooner than apart ms after the last tap made here, by the clock that the
     * screens' own rules read (the home's tabs ignore a tap within 200 ms of the one before, the room 300 ms, the camera
     * screen 500 ms).
     */
    public static void click(View view, long apart) throws InterruptedException {
        // With apart 0 this passes at once without a step; otherwise the app keeps running while
        // it waits. lastTap starts at 0, so the first tap never waits.
        waitFor(apart + " ms since the last tap", () -> System.currentTimeMillis() - lastTap >= apart);
        view.performClick();
        // Taken after the click, so the time its handling takes counts towards the next apart.
        lastTap = System.currentTimeMillis();
    }

    /** The text fields shown on the screen, in the order of the view tree (a person types into them). */
    public static List<android.widget.EditText> edits(View view) {
        List<android.widget.EditText> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof android.widget.EditText) {
            out.add((android.widget.EditText) view);
        }
        // A group that is not VISIBLE hides its fields; only the given root's own visibility is
        // checked, not its ancestors'.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(edits(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact match on the trimmed text; the first hit in depth-first order wins.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Kept across all calls of the process, so each started intent object is run at most once.
     */
    private static final java.util.Set<Intent> servicesRun = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** Runs, as the device would, each service of the given class that the app started and that has not run yet; returns how many. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int runServices(Class<? extends android.app.Service> cls) {
        int n = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName()) && servicesRun.add(intent)) {
                if (android.app.IntentService.class.isAssignableFrom(cls)) {
                    // The intent service's work runs on this thread, then it is destroyed.
                    Robolectric.buildIntentService((Class) cls, intent).create().handleIntent().destroy();
                } else {
                    // Other services get onStartCommand with flags 0 and startId 1 and are left
                    // created.
                    Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                }
                n++;
            }
        }
        return n;
    }

    /** The device runs the global socket's SocketRemoteService for the app's binding to it: created now, handed to the app when it binds. */
    public static void bindSocketService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The app's bind intent has to match this action and package to get the service.
        Intent intent = new Intent("com.sysadex.socket.SocketRemoteService").setPackage(app.getPackageName());
        // Created once here; each matching bind gets this service's binder.
        com.sysadex.socket.SocketRemoteService service = Robolectric.buildService(com.sysadex.socket.SocketRemoteService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new android.content.ComponentName(app, com.sysadex.socket.SocketRemoteService.class), service.onBind(intent));
    }

    /** The device plays each started video of the screen to its end: its completion listener is told. */
    public static void finishVideos(Activity activity) {
        finishVideos(activity.getWindow().getDecorView());
    }

    private static void finishVideos(View view) {
        if (view instanceof VideoView) {
            ShadowVideoView video = shadowOf((VideoView) view);
            // Only started videos with a listener are finished; the listener gets null for its
            // MediaPlayer.
            if (video.getCurrentVideoState() == ShadowVideoView.START && video.getOnCompletionListener() != null) {
                video.getOnCompletionListener().onCompletion(null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finishVideos(group.getChildAt(i));
            }
        }
    }

    /** The texts that a person sees on the screen, in the order of the view tree. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts shown in a part of the screen. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and the rest are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 px, as a bitmap cannot be made with a zero size, such as before layout.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
