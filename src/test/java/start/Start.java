package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * The program's start under Robolectric, its host: Robolectric creates the application that the
 * manifest names; this opens the launcher activity (or the intent URI or activity class given as the
 * argument, as the system does for a link), prints what the screen shows, then follows each activity
 * that a screen starts and prints it too. The app's servers are the server replacement (stubs/server),
 * started here on this machine, with the app's server setting pointed at it. Not a test: run it with
 * the README's start command.
 */
public class Start {

    private static final int MAX_SCREENS = 8;
    private static final String APPLICATION = "com.zaltavan.util.ZaltaVanApplication";
    /** the payment SDK demo is a program of its own: its screens run under its own application */
    private static final String DEMO = "com.jallelia.spileboard.demo.";

    public static void main(String[] args) {
        System.setProperty("start.target", args.length > 0 ? args[0] : "");
        // libraries that ask the VM's name (Retrofit's reply thread) see Android, as under Robolectric
        System.setProperty("java.vm.name", "Dalvik");
        ShopServer server = ShopServer.start(0);
        System.setProperty(ShopServer.SETTING, server.baseUrl());
        Class<?> host = args.length > 0 && args[0].startsWith(DEMO) ? DemoHost.class : Host.class;
        try {
            Class.forName(APPLICATION);
        } catch (ClassNotFoundException e) {
            System.out.println(APPLICATION + " is not in the build yet: the screens run under a plain Application");
            host = PlainHost.class;
        }
        Result result = new JUnitCore().run(host);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Config(application = Application.class)
    public static class PlainHost extends Host {
    }

    @Config(application = com.jallelia.spileboard.demo.MyApplication.class)
    public static class DemoHost extends Host {
    }

    // the manifest's application itself, not the tests' TestZaltaVanApplication that Robolectric
    // would pick from the test class path
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, application = com.zaltavan.util.ZaltaVanApplication.class)
    public static class Host {
        @Test
        public void run() {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            // a phone always has an Android ID; Robolectric's device has none until it is given one
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee01");
            // a phone's network provider has a fix: here one near the places of the map stand-in's searches
            // (stubs/com/baidu/mapapi/search/poi/places.json)
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            fix.setAccuracy(40);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
            String target = System.getProperty("start.target", "");
            follow(app, firstIntent(app, target));
            if (target.isEmpty()) {
                // the first start after install signs in first; the user opens the app again
                System.out.println();
                System.out.println("== the launcher again (the next start)");
                follow(app, firstIntent(app, target));
            }
        }

        private static void follow(Application app, Intent intent) {
            for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
                ComponentName component = resolve(app, intent);
                if (component == null) {
                    System.out.println("no screen registered for " + intent);
                    return;
                }
                intent.setComponent(component);
                Activity activity = open(intent);
                if (activity != null) {
                    print(activity);
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
        }

        private static Intent firstIntent(Application app, String target) {
            if (target.isEmpty()) {
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(app.getPackageName());
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
                if (found.isEmpty()) {
                    System.out.println("the manifest names no launcher activity");
                    return null;
                }
                return launcher.setClassName(app, found.get(0).activityInfo.name);
            }
            if (target.contains(":")) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            }
            return new Intent().setClassName(app, target);
        }

        private static ComponentName resolve(Application app, Intent intent) {
            if (intent.getComponent() != null) {
                return intent.getComponent();
            }
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            return info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }

        @SuppressWarnings("unchecked")
        private static Activity open(Intent intent) {
            String name = intent.getComponent().getClassName();
            System.out.println();
            System.out.println("== screen " + name + (intent.getData() != null ? " (" + intent.getData() + ")" : ""));
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
                if (!controller.get().isFinishing()) { // a screen that finishes in onCreate is not started
                    controller.start().postCreate(null).resume().visible();
                }
                Activity activity = controller.get();
                // the screen's calls to the server run on worker threads: give them real time, and
                // the screen's own delays their clock time, until it starts the next screen
                for (int i = 0; i < 100 && shadowOf(activity.getApplication()).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    Thread.sleep(100);
                }
                return activity;
            } catch (Throwable e) {
                System.out.println("   the screen failed: " + e);
                for (StackTraceElement element : e.getStackTrace()) {
                    if (element.getClassName().startsWith("com.") && !element.getClassName().startsWith("com.android")) {
                        System.out.println("      at " + element);
                    }
                }
                return null;
            }
        }

        private static void print(Activity activity) {
            print(activity.getWindow().getDecorView(), "   ");
            // a panel the screen shows over itself
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && popup.getContentView().getContext() == activity) {
                System.out.println("   popup:");
                print(popup.getContentView(), "     ");
            }
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException e) {
                    line.append(" #").append(view.getId());
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            boolean shown = view.getId() != View.NO_ID && view.getId() > 0x7f000000 || view instanceof TextView;
            if (shown) {
                System.out.println(line);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), shown ? indent + "  " : indent);
                }
            }
        }
    }
}
