package com.sysadex.sevennujoom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** Runs the app under Robolectric against the stand-in server, the way a person would: for the start and the tests. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the stand-in server on a free port with a seed file and points the app's one server setting at it. */
    public static StandInServer startServer(String seedPath) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        StandInServer server = new StandInServer();
        server.start(0, seed);
        System.setProperty("sevennujoom.server", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** What the splash does first at the app's start, for a test that opens another screen: HttpRequestUtil.init (the handler that hands replies to the screens, the bootstrap request, then the auto-login of a saved account). */
    public static void boot() throws InterruptedException {
        HttpRequestUtil.init(RuntimeEnvironment.getApplication());
        settle(2000);
    }

    /** Logs in the way the login screen does, with the app's own login request, and waits until the app holds the user (also in place of another one). */
    public static void login(String email, String password) throws InterruptedException {
        HttpRequestUtil.load(RequestFactory.createPostRequest(RuntimeEnvironment.getApplication(), "", email, password,
                AppConstants.LoginType.email.value));
        for (int i = 0; i < 100 && !(MyApplication.isLoggedIn() && email.equals(MyApplication.getCurrentUser().getLoginName())); i++) {
            settle(100);
        }
        if (!(MyApplication.isLoggedIn() && email.equals(MyApplication.getCurrentUser().getLoginName()))) {
            throw new AssertionError("not logged in as " + email);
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
        return args.length == 0 ? RuntimeEnvironment.getApplication().getString(id) : RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Opens an activity the way the app starts one, with the intent its starter puts. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the app run for a while: the main looper's clock moves on and the network threads answer. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The activity that the given one started last, opened with its intent, or null. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(cls, next);
    }

    /** Starts the app at its launcher (the splash, which bootstraps) and taps its skip button: the drawer home that follows. */
    public static com.sysadex.sevennujoom.android.activities.MainActivity2 home() throws Exception {
        Activity splash = open(com.sysadex.sevennujoom.android.activities.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.sysadex.sevennujoom.android.activities.MainActivity.class));
        settle(500);
        splash.findViewById(com.sysadex.sevennujoom.R.id.btn_splash).performClick();
        return (com.sysadex.sevennujoom.android.activities.MainActivity2) follow(splash);
    }

    /** Taps the shown text, as a person does: the nearest view from it upwards that listens to clicks is clicked. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen: " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The text fields shown on the screen, in the order of the view tree (a person types into them). */
    public static List<android.widget.EditText> edits(View view) {
        List<android.widget.EditText> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof android.widget.EditText) {
            out.add((android.widget.EditText) view);
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(edits(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    private static final java.util.Set<Intent> servicesRun = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** Runs, as the device would, each service of the given class that the app started and that has not run yet; returns how many. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int runServices(Class<? extends android.app.Service> cls) {
        int n = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName()) && servicesRun.add(intent)) {
                if (android.app.IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService((Class) cls, intent).create().handleIntent().destroy();
                } else {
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
        Intent intent = new Intent("com.sysadex.socket.SocketRemoteService").setPackage(app.getPackageName());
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
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
