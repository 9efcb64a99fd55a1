/*
 * A single Robolectric test that boots the app for a manual look. startBackend runs first and sets
 * tourism.server so the app's requests go to the local server. run builds the chosen activity and
 * drives the looper in real time, and stopBackend shuts the server down afterwards. Output goes to
 * standard out and to the PNG named by -Dpng, or target/screen.png without it.
 */
package com.melbevik.tourism;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.BackendServer;

/**
 * The start of the app (not a test; the normal test run leaves it out). README: start. It runs the
 * backend stand-in, starts BaseApplication and the activity named by -Dactivity (default the
 * launcher, IndexActivity) with -Dextras="key=text,key:i=1,key:b=true", grants the permissions the
 * app asks for, runs the main looper for -Dseconds (default 8), then prints the screen's texts and
 * saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Without -Dbackend.port, 0 is passed, and the URL is built from whatever port() then
        // reports.
        server = BackendServer.start(Integer.getInteger("backend.port", 0));
        System.setProperty("tourism.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so no permission prompt blocks the
        // activity.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        String name = System.getProperty("activity", "IndexActivity");
        // A name with a dot is taken as a full class name; otherwise findActivity searches the
        // app's packages.
        Class<?> cls = Class.forName(name.contains(".") ? name : findActivity(name));
        Intent intent = new Intent(app, cls);
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.isEmpty()) continue;
            // Each entry is key=value with an optional :i or :b suffix on the key; e.g. count:i=3
            // puts the int 3 under count, and a key with no suffix stores the text. Splitting at
            // the first = only lets a value contain =.
            String[] kv = extra.split("=", 2);
            String[] key = kv[0].split(":");
            String type = key.length > 1 ? key[1] : "s";
            if (type.equals("i")) intent.putExtra(key[0], Integer.parseInt(kv[1]));
            else if (type.equals("b")) intent.putExtra(key[0], Boolean.parseBoolean(kv[1]));
            else intent.putExtra(key[0], kv[1]);
        }
        Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
        // Each turn advances the looper clock and also sleeps, so replies from real background
        // threads can reach the main thread before the snapshot.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 8);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + cls.getSimpleName() + " shows:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, and drawing the view into it produces
        // the saved screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screen saved to " + png);
    }

    private static String findActivity(String simpleName) {
        // Tries the activity package first, then mainactivity, and returns the first class that
        // loads.
        for (String pkg : new String[] {"activity", "mainactivity"}) {
            String name = "com.melbevik.tourism." + pkg + "." + simpleName;
            try {
                Class.forName(name);
                return name;
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new IllegalArgumentException("no activity " + simpleName);
    }

    private static void printTexts(View view) {
        // Empty texts are skipped, so only visible content is printed.
        for (String text : AppTestBase.texts(view)) {
            if (!text.isEmpty()) System.out.println(text);
        }
    }
}
