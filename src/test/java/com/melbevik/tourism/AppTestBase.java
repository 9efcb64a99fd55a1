package com.melbevik.tourism;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;
import com.melbevik.tourism.utils.PreferfancesUtils;

/**
 * Runs the screens against one in-process backend stand-in for the whole test run. Contact reads
 * its base address once per Robolectric sandbox, so every sandbox shares the same server; the
 * server object is kept in the system properties, since each sandbox loads its own classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Seeded users (stubs/server/seed.json). */
    protected static final String UID = "1";
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    @BeforeClass
    public static synchronized void startBackend() {
        if (System.getProperties().get("test.backend") == null) {
            BackendServer server = BackendServer.start(0);
            System.getProperties().put("test.backend", server);
            System.setProperty("tourism.server", server.base());
        }
    }

    /** Answers still on their way reach this test's screens, not the next test's. */
    @After
    public void letAnswersArrive() throws InterruptedException {
        settle();
    }

    /** The SMS code the backend kept for a phone, as a user reads it from the message. */
    protected static String smsCode(String phone) throws Exception {
        Object server = System.getProperties().get("test.backend");
        return (String) server.getClass().getMethod("codeFor", String.class).invoke(server, phone);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void login(String uid) {
        PreferfancesUtils.putUserUid(context(), uid);
        PreferfancesUtils.putLoginStatue(context(), true);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent extras) {
        Intent intent = new Intent(context(), cls);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the backend's answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Lets requests in flight finish (for checks that nothing changed). */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Lets the screen lay itself out and run what is due (50 ms of the main looper's clock). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The shown texts under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** An image file the user picks (a copy of a backend placeholder image), as a file: uri. */
    protected static Uri photo(String name) throws IOException {
        File file = new File(context().getCacheDir(), name);
        Files.copy(Paths.get("stubs/server/images/red.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Uri.fromFile(file);
    }
}
