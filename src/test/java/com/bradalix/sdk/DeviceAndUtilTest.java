/*
 * Covers device identity and the utility helpers. It tests fetching device ids and reusing them
 * from preferences, all-zero ids, auth-code round trips, request signing, time zones and URL
 * coding. It also tests network type names, the cached emulator check and MainLooperUtil's rule to
 * run, post or drop a task. Static fields are reset by reflection so each check starts from a
 * known state.
 */
package com.bradalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bradalix.sdk.util.AppUtil;
import com.bradalix.sdk.util.EmulatorChecker;
import com.bradalix.sdk.util.MainLooperUtil;
import com.bradalix.sdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DeviceAndUtilTest extends GameTestBase {
    /**
     * Fed to the id callback as both ids; both must then be stored as empty.
     */
    private static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";

    @Test
    public void deviceIdsComeFromMsaThenFromPreferences() throws Exception {
        startGame();
        String oaid = SDKHelper.getOaid();
        // A fetched id is 36 characters long, the same length as ZERO_ID.
        assertEquals(36, oaid.length());
        assertNotEquals(oaid, SDKHelper.getAaid());
        assertEquals(oaid, PreferenceUtil.getInstance().getOAID());
        assertEquals(SDKHelper.getAaid(), PreferenceUtil.getInstance().getAAID());
        Application application = RuntimeEnvironment.getApplication();
        // AppUtil reads the same stored value back as the device id.
        assertEquals(oaid, AppUtil.getStoredDeviceId(application));

        // Resetting isOnCreate and the cached oaid makes appOnCreate run as if freshly started.
        // The id must then come back from preferences, with OAIDHelper logging nothing.
        setStatic(SDKHelper.class, "isOnCreate", false);
        setStatic(SDKHelper.class, "oaid", "");
        ShadowLog.clear();
        SDKHelper.appOnCreate(application);
        assertEquals(oaid, SDKHelper.getOaid());
        assertTrue(ShadowLog.getLogsForTag("OAIDHelper").isEmpty());
    }

    @Test
    public void allZeroIdsAreStoredEmpty() throws Exception {
        startGame();
        Application application = RuntimeEnvironment.getApplication();
        // Searches SDKHelper's nested classes $1 to $8 for the one implementing
        // OAIDHelper.OAIDCallback, builds it with a Context and feeds it the zero id twice.
        for (int i = 1; i < 9; i++) {
            Class<?> inner = Class.forName(SDKHelper.class.getName() + "$" + i);
            if (OAIDHelper.OAIDCallback.class.isAssignableFrom(inner)) {
                OAIDHelper.OAIDCallback callback =
                        (OAIDHelper.OAIDCallback) inner.getDeclaredConstructor(Context.class).newInstance(application);
                callback.onIds(ZERO_ID, ZERO_ID);
                break;
            }
        }
        // Both stored ids and the cached oaid must end up empty.
        assertEquals("", PreferenceUtil.getInstance().getOAID());
        assertEquals("", PreferenceUtil.getInstance().getAAID());
        assertEquals("", SDKHelper.getOaid());
    }

    @Test
    public void authCodeRoundTripsAndRejectsTampering() {
        String key = "secret-key";
        for (String text : new String[]{"uid=10000&time=1700000000", "角色：勇者"}) {
            String code = AppUtil.encodeAuthCode(text, key);
            assertNotEquals(text, code);
            // Neither the plain text nor the code may appear in any log line.
            assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text) || log.msg.contains(code)));
            assertEquals(text, AppUtil.decodeAuthCode(code, key));
        }
        // A code that fails its check is retried with '=' appended, which Android's Base64
        // refuses, so a tampered code or a wrong key answers "" (AppUtil's error value).
        String code = AppUtil.encodeAuthCode("uid=10000", key);
        // Sets character 24 to 'A', or to 'B' when it already is 'A', so the code always changes.
        String tampered = code.substring(0, 24) + (code.charAt(24) == 'A' ? 'B' : 'A') + code.substring(25);
        assertEquals("", AppUtil.decodeAuthCode(tampered, key));
        // A wrong key must fail the same way.
        assertEquals("", AppUtil.decodeAuthCode(code, "other-key"));
    }

    @Test
    public void signIsMd5OfSortedPairsAndProductKey() {
        // The LinkedHashMap inserts time before account, so equality proves that signParams sorts
        // keys: "account=player&time=1700000000&" plus the product key, then hashed.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("time", 1700000000L);
        params.put("account", "player");
        assertEquals(AppUtil.md5("account=player&time=1700000000&" + com.bradalix.sdk.commom.Constants.PRODUCT_KEY),
                AppUtil.signParams(params));
        // Also checks md5 against the standard MD5 digest of "abc", as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtil.md5("abc"));
    }

    @Test
    public void timeZoneAndUrlCoding() {
        TimeZone original = TimeZone.getDefault();
        try {
            // Half-hour offsets on both sides of GMT check the sign and the minute formatting.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals("GMT+05:30", AppUtil.getTimeZoneString());
            TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
            assertEquals("GMT-03:30", AppUtil.getTimeZoneString());
        } finally {
            // Restored in finally so other tests keep the default zone.
            TimeZone.setDefault(original);
        }
        // A space becomes '+', '&' and '=' are escaped, and the Chinese character becomes three
        // percent-encoded UTF-8 bytes.
        assertEquals("a+b%26c%3D%E5%8B%87", AppUtil.urlEncode("a b&c=勇"));
        assertEquals("a b&c=勇", AppUtil.urlDecode("a+b%26c%3D%E5%8B%87"));
        // A null input encodes to "".
        assertEquals("", AppUtil.urlEncode(null));
    }

    @Test
    public void networkType() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi gives WIFI, mobile with LTE gives 4G, and no active network gives "-".
        assertEquals("WIFI", AppUtil.getNetworkType(context));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", AppUtil.getNetworkType(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("-", AppUtil.getNetworkType(context));
    }

    @Test
    public void emulatorCheckReadsBuildOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing emulatorCache forces a fresh read of Build.
        setStatic(EmulatorChecker.class, "emulatorCache", null);
        try {
            assertFalse(EmulatorChecker.isEmulator(context));
            setStatic(EmulatorChecker.class, "emulatorCache", null);
            // A generic sdk_gphone fingerprint marks an emulator.
            ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
            assertTrue(EmulatorChecker.isEmulator(context));
            ShadowBuild.reset();
            // After ShadowBuild.reset the answer stays true, proving the first result is cached.
            assertTrue(EmulatorChecker.isEmulator(context));
        } finally {
            setStatic(EmulatorChecker.class, "emulatorCache", null);
        }
    }

    @Test
    public void mainLooperRunsNowPostsOrDrops() throws Exception {
        startGame();
        List<String> ran = new ArrayList<>();
        // On the main thread the task runs inline.
        MainLooperUtil.onRun(activity, () -> ran.add("main"));
        assertEquals(List.of("main"), ran);
        Thread other = new Thread(() -> MainLooperUtil.onRun(activity, () -> ran.add("posted")));
        other.start();
        other.join();
        // From another thread the task is only posted, and it runs once the main looper idles.
        assertEquals(List.of("main"), ran);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("main", "posted"), ran);
        activity.finish();
        other = new Thread(() -> MainLooperUtil.onRun(activity, () -> ran.add("dropped")));
        other.start();
        other.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the activity is finishing, a task from another thread is dropped.
        assertFalse(ran.contains("dropped"));
    }
}
