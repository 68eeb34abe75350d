/*
 * Checks that Activity and Application callbacks arriving at SDKHelper and SDKManager are passed
 * on to the pay channel's initialization component and to the listeners registered on SDKManager.
 * The channel side is read back from log lines under the Initialization tag, so each assertion
 * compares exact message text. Other tests check what onDestroy releases, that Application hooks
 * reach the channel once, and that the channel's initSDK waits for BCInit.init.
 */
package com.bradalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.bradalix.pay.virtual.ComponentFactory;
import com.bradalix.pay.virtual.components.BCInit;
import com.bradalix.sdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LifecycleTest extends GameTestBase {

    /** What the pay channel stand-in was handed, oldest first. */
    private static List<String> channel() {
        // Reads the log again on every call, so the activity-result listener can call it
        // mid-dispatch to see what the channel has already received.
        return ShadowLog.getLogsForTag("Initialization").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void lifecycleReachesChannelAndListeners() throws Exception {
        startGame();
        List<String> heard = new ArrayList<>();
        SDKManager.getInstance().setResumeListener(() -> heard.add("resume"));
        // The listener records whether the channel's result line already exists when it runs, so
        // "result 5 after true" proves the channel hears the result before the listener does.
        SDKManager.getInstance().setActivityResultListener((request, result, data) ->
                heard.add("result " + request + " after " + channel().contains("onActivityResult 5 -1")));
        // Drives the same activity through pause, stop, restart and resume; restart also yields a
        // channel onStart.
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("com.example.AGAIN"));
        SDKHelper.onActivityResult(5, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        SDKHelper.onConfigurationChanged(landscape);
        SDKHelper.onDestroy();

        // containsAll ignores order and repeats, since onStart and onResume were already logged
        // once by setup; 2 is ORIENTATION_LANDSCAPE.
        assertTrue(channel().containsAll(List.of("onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent com.example.AGAIN", "onActivityResult 5 -1",
                "onRequestPermissionsResult 7 [android.permission.CAMERA] [0]", "onConfigurationChanged 2", "onDestroy")));
        // An exact list: the resume listener is registered after setup, so only the one resume
        // above reaches it.
        assertEquals(List.of("resume", "result 5 after true"), heard);
    }

    @Test
    public void destroyOfLiveActivityReleasesPreferencesAndSdkGoesOn() throws Exception {
        startLoggedIn();
        // PreferenceUtil's cached instance is read by reflection to see that onDestroy drops it.
        Field instance = PreferenceUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        SDKHelper.onDestroy();
        assertNull(instance.get(null));
        // Clearing the log means the loginSuccess checked below must come from this login call,
        // not from startLoggedIn.
        ShadowLog.clear();
        SDKHelper.login();
        assertTrue(answered("loginSuccess 10000 "));
    }

    @Test
    public void applicationHooksReachChannelOnce() {
        // The application is taken before startGame so its attachBaseContext line must already be
        // the first channel entry; calling appOnCreate again must not add a second onCreate line.
        Application application = RuntimeEnvironment.getApplication();
        startGame();
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        application.onConfigurationChanged(landscape);
        SDKHelper.appOnCreate(application);
        List<String> channel = channel();
        assertEquals("attachBaseContext GameApplication", channel.get(0));
        assertEquals(1, channel.stream().filter("onCreate com.bradalix.example"::equals).count());
        assertTrue(channel.contains("onConfigurationChanged com.bradalix.example 2"));
        assertTrue(ShadowLog.getLogsForTag("SDKHelper").stream()
                .anyMatch(item -> item.msg.equals("Initialization appOnConfigurationChanged------>true")));
    }

    @Test
    public void channelInitRunsOnlyAfterInit() throws Exception {
        // Resetting BCInit's singleton means initSDK runs before any init; it must then log
        // initComponent == null under PAY and never reach the channel.
        setStatic(BCInit.class, "instance", null);
        BCInit.getInstance().initSDK();
        assertFalse(channel().contains("initSDK"));
        assertTrue(ShadowLog.getLogsForTag("PAY").stream().anyMatch(item -> item.msg.contains("initComponent == null")));
        BCInit.getInstance().init();
        BCInit.getInstance().initSDK();
        assertTrue(channel().contains("initSDK"));
        assertNull(ComponentFactory.getInstance().initComponent(1));
    }
}
