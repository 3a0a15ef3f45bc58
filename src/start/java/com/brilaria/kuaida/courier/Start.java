/*
 * Runs the login screen under Robolectric from a plain main method. main runs the nested Screen
 * test through JUnit, prints failure traces and exits with 0 on success or 1 otherwise. The test
 * starts a local CourierServer, sets the default HTTPS socket factory and changes one platform
 * feature flag by reflection. It then builds LoginViewPagerActivity, lays it out at a fixed size,
 * prints the visible texts and saves a PNG. The server is stopped whether or not the steps
 * succeed.
 */
package com.brilaria.kuaida.courier;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.kuaida.courier.server.CourierServer;
import com.brilaria.kuaida.courier.ui.mine.LoginViewPagerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.net.ssl.HttpsURLConnection;

/**
 * Starts the app on its host here, Robolectric: the server stand-in on 127.0.0.1:8181 (its STS on
 * 8182 over TLS, whose certificate the host trusts), then the launcher activity with the
 * manifest's application; prints the texts on screen, writes a PNG screenshot and stops the server.
 */
public class Start {

    /**
     * Screen size in px, used both for layout and for the on-screen test in collectTexts.
     */
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // System.exit ends the JVM even if threads started by the server or by Robolectric are
        // still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Host set-up for activities hosted as pages (LocalActivityManager): Robolectric cannot answer
     * the SDK-sandbox check that ActivityThread makes when this flag is on, so it is turned off.
     */
    public static void skipSdkSandboxCheck() throws Exception {
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Field field = flags.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        // The old flags object is kept so that every other flag still answers as before.
        final Object original = field.get(null);
        Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        // A dynamic proxy implementing FeatureFlags replaces the static field.
        field.set(null, Proxy.newProxyInstance(featureFlags.getClassLoader(), new Class<?>[]{featureFlags},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] methodArgs) throws Throwable {
                        // Only this one flag is forced to false.
                        if (method.getName().equals("sandboxActivitySdkBasedContext")) {
                            return false;
                        }
                        // With no original object every other flag reads false; otherwise the call
                        // is forwarded to the original.
                        return original == null ? false : method.invoke(original, methodArgs);
                    }
                }));
    }

    /** Texts of the TextViews below a view that show on screen, in layout order. */
    public static void collectTexts(View view, int left, StringBuilder out) {
        // left is the view's x on screen, and only the horizontal extent is checked: a view lying
        // wholly right of WIDTH or left of 0, such as an inactive ViewPager page, is skipped along
        // with its children.
        if (view.getVisibility() != View.VISIBLE || left >= WIDTH || left + view.getWidth() <= 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A child's screen x is the parent's x plus the child's left minus the parent's
                // horizontal scroll, which is how pages scrolled out of a ViewPager are found.
                collectTexts(child, left + child.getLeft() - group.getScrollX(), out);
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            // Port 8181 is the one in SharedPrefUtil's default base URL, so the app reaches this
            // server without any setup.
            CourierServer server = CourierServer.start(8181);
            try {
                // HTTPS connections opened without their own factory use the one the server
                // supplies.
                HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
                // Has to happen before the activity is built, because the flag is read while the
                // activity is launched.
                skipSdkSandboxCheck();
                // setup drives the activity through create, start, postCreate, resume and visible.
                Activity activity = Robolectric.buildActivity(LoginViewPagerActivity.class).setup().get();
                View root = activity.getWindow().getDecorView();
                // Explicit measure and layout at the fixed size give getLeft and getWidth the
                // values that collectTexts and draw use.
                root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, WIDTH, HEIGHT);
                StringBuilder texts = new StringBuilder();
                collectTexts(root, 0, texts);
                System.out.print(texts);
                Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                // NATIVE graphics mode makes this draw real pixels into the bitmap.
                root.draw(new Canvas(bitmap));
                // The target directory must already exist, otherwise FileOutputStream throws and
                // the test fails.
                try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: target/screenshot.png");
            } finally {
                // Stopping in finally frees the port even when a step throws.
                server.stop();
            }
        }
    }
}
