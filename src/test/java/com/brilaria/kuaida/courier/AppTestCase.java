package com.brilaria.kuaida.courier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.UserBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.server.CourierServer;
import com.brilaria.kuaida.courier.util.OSSUtil;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;

import java.lang.reflect.Field;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in: one server per test sandbox, the
 * app's settings pointed at it, RxJava's io and main schedulers made immediate so that a request
 * completes inside the click that sends it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static CourierServer server;

    @Before
    public void setUpHost() throws Exception {
        if (server == null) {
            server = CourierServer.start(0);
        }
        SharedPrefUtil.setBaseUrl(server.getBaseUrl());
        OSSUtil.endpoint = "http://127.0.0.1:" + server.getPort();
        OSSUtil.stsAddress = server.getStsAddress();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        Start.skipSdkSandboxCheck();
        // FileProvider keeps the roots it first saw, which lie in an earlier test's temporary folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
    }

    @After
    public void tearDownHost() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /** Logs the courier in through the app's own client, so that its session cookie is kept. */
    protected UserBean login(String mobile) {
        ResultBean<UserBean> result = RetrofitHelper.createApi(APIServer.class)
                .login(mobile, "12345678", null).toBlocking().first();
        return result.getContent();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void text(Activity root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /** Asserts that the given activity opened the screen and closed. */
    protected static void opened(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), next(from).getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /** The activity that the given one started last, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
