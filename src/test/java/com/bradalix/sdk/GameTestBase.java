/*
 * Shared base for Robolectric tests that drive GameActivity against a local SdkServer and read
 * results back from what GameActivity logs under its own tag. Each test gets a newly started
 * server, then builds the game through startGame or startLoggedIn, and waits for answers with
 * waitFor, which pumps the main looper and polls a condition. After each test the server is
 * stopped and the SDK singletons are reset by reflection, so every test begins uninitialised and
 * logged out.
 */
package com.bradalix.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bradalix.example.GameActivity;
import com.bradalix.sdk.bean.SDKGameAccountParam;
import com.bradalix.sdk.server.SdkServer;
import com.bradalix.sdk.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Runs the example game against the stand-in server. The SDK's statics outlive a test inside one
 * Robolectric sandbox, so each test ends by clearing them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Created anew before every test and stopped after it; tests that need init to fail stop it
     * before calling startGame.
     */
    protected SdkServer server;
    /**
     * Kept so a test can drive later lifecycle steps, such as pause then resume, on the same
     * activity instance.
     */
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer().start();
    }

    @After
    public void clearStatics() throws Exception {
        // The server is stopped first and the SDK fields are cleared afterwards; if a reset were
        // skipped, the next test would see isOnCreate still true or reuse the old SDKManager and
        // PreferenceUtil instances.
        server.stop();
        setStatic(SDKHelper.class, "isOnCreate", false);
        setStatic(SDKHelper.class, "mSDKApi", null);
        setStatic(SDKHelper.class, "oaid", "");
        setStatic(SDKHelper.class, "aaid", "");
        setStatic(SDKManager.class, "instance", null);
        setStatic(PreferenceUtil.class, "instance", null);
    }

    /**
     * setAccessible lifts the private access check; getDeclaredField looks only at fields declared
     * on that class and throws NoSuchFieldException for an unknown name, so a renamed field fails
     * at teardown instead of leaving state behind.
     */
    protected static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts GameActivity and waits for init's answer. */
    protected GameActivity startGame() {
        // setup() runs create, start, postCreate, resume and visible, so GameActivity's own
        // onCreate starts SDK init; the wait accepts either outcome and the caller asserts which
        // one came.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        waitFor(() -> answered("initSuccess") || answered("initFailed"));
        return activity;
    }

    /** Starts the game and logs in through the login dialog. */
    protected GameActivity startLoggedIn() {
        startGame();
        // Relies on the login dialog being the latest dialog shown once init has answered.
        login("player", "secret");
        waitFor(() -> answered("loginSuccess"));
        return activity;
    }

    protected void login(String account, String password) {
        // Takes whichever AlertDialog was shown last and expects its view to be a LinearLayout
        // whose first two children are the account and password fields; any other layout throws
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(account);
        ((EditText) fields.getChildAt(1)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Every field the SDK's role check requires is filled in, so a caller can break exactly one
     * field and get that field's message; only the role type varies.
     */
    protected static SDKGameAccountParam role(int type) {
        SDKGameAccountParam role = new SDKGameAccountParam();
        role.setRole_type(type);
        role.setRole_id("r1");
        role.setRole_name("勇者");
        role.setRole_level(3);
        role.setServer_id("s1");
        role.setServer_name("一区");
        role.setCreate_role_time("1700000000");
        role.setMoney("0");
        role.setExperience("0");
        return role;
    }

    /** The example game's logged answers, oldest first. */
    protected static List<String> answers() {
        return ShadowLog.getLogsForTag("GameActivity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static boolean answered(String answer) {
        // Matches by prefix, so answered("pay") is true for both paySuccess and payFailed; the log
        // is not cleared here, so an answer from earlier in the same test still counts unless the
        // test calls ShadowLog.clear().
        return answers().stream().anyMatch(msg -> msg.startsWith(answer));
    }

    /** Runs the main looper until the condition holds, for HTTP answers that arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline is fixed once, at the first call, not per loop.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle() runs every task posted to the main looper so far, so results handed over from
            // other threads are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop; the message lists every answer
                // logged so far.
                fail("timed out; answers: " + answers());
            }
            try {
                // The short sleep gives other threads time to post their results before the looper
                // is idled again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
