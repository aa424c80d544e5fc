package com.obvonia.obvonia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.RuntimeEnvironment;

import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.webapi.WSUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import server.StubServer;

/**
 * Base of the app's tests: the stand-in server on this machine (or the one -Dobvonia.server names),
 * and helpers that wait for its answers on the main looper and read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("obvonia.server") == null) {
                int port = StubServer.start(0).getAddress().getPort();
                System.setProperty("obvonia.server", "http://127.0.0.1:" + port);
            }
        }
    }

    /** Runs the main looper until cond holds (the server answers on other threads). */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews (buttons included) under view, one a line. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * Points the app's client at url (it keeps one client a run, so the cached one is dropped) and
     * gives the server it pointed at before.
     */
    public static String useServer(String url) throws Exception {
        String before = System.getProperty("obvonia.server");
        System.setProperty("obvonia.server", url);
        Field client = WSUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        return before;
    }

    /** The items of a JSON array, as the app's Gson reads them. */
    public static <T> List<T> list(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /** adapter's rows, bound in a list that fills host. */
    public static RecyclerView show(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        host.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    /** Binds rv's rows again, to the items its adapter's list holds now, as rows recycled for other items. */
    public static void rebind(RecyclerView rv) {
        rv.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that intent names, resumed and visible. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the activity that activity asked to start next. */
    public static Activity startNext(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return start(cls, next);
    }

    /**
     * Logs in as the server's user with that phone and type and stores the login reply the way
     * the OTP screen does, for tests of the screens behind the login.
     */
    public static JSONObject loginAs(String phone, int type) throws Exception {
        ResponseBody body = WSUtils.getClient().userLogin(phone, type).execute().body();
        JSONObject j = new JSONObject(body.string());
        SharedPreferenceUtil.putValue("IS_LOGGED_IN", true);
        SharedPreferenceUtil.putValue("phone", phone);
        SharedPreferenceUtil.putValue("LOGIN_PHONE_NUMBER", phone);
        SharedPreferenceUtil.putValue("LOGIN_USERTYPE", type);
        SharedPreferenceUtil.putValue("userType", type);
        SharedPreferenceUtil.putValue("LOGIN_BOX_OR_USERNAME", j.getString("userName"));
        SharedPreferenceUtil.putValue("userId", j.getInt("userId"));
        SharedPreferenceUtil.putValue("plan_id", j.optInt("planId"));
        SharedPreferenceUtil.putValue("num_concurrent_users", j.getInt("numberUsers"));
        SharedPreferenceUtil.putValue("lcoName", j.getString("lco"));
        SharedPreferenceUtil.putValue("token", j.getString("token"));
        SharedPreferenceUtil.putValue("secret_key", j.getString("secret-key"));
        SharedPreferenceUtil.putValue("plan", j.getString("plan"));
        SharedPreferenceUtil.putValue("valid_date", j.getString("valid_date"));
        SharedPreferenceUtil.putValue("key", j.getString("key"));
        SharedPreferenceUtil.putValue("iv", j.getString("iv"));
        SharedPreferenceUtil.putValue("session_id", "test-session");
        return j;
    }
}
