/*
 * Plays one whole session of the example game in order: start and login, role upload, the floating
 * menu, a 6.00 order paid through the cashier page, then exit with confirmation. Each step waits
 * for its answer before the next starts, and the cashier URL and the activity's finishing state
 * are printed at the end.
 */
package com.bradalix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.bradalix.sdk.bean.SDKPayParam;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test (its name keeps it out of the test run): plays the example game against
 * the stand-in server and prints the SDK's log and the game's answers.
 * mvn -B test -Dtest=PlayGame
 */
public class PlayGame extends GameTestBase {

    @Before
    public void printLog() {
        // Set before each test so every log line, including those from startup, goes to standard
        // output.
        ShadowLog.stream = System.out;
    }

    @Test
    public void play() {
        startGame();
        login("demo", "demo123");
        waitFor(() -> answered("loginSuccess"));
        SDKHelper.gameAccount(role(2));
        waitFor(() -> answered("gameAccount"));
        SDKManager.getInstance().showFloat();

        SDKPayParam order = new SDKPayParam();
        order.setCp_order_id("cp-1");
        order.setAmount("6.00");
        order.setGoods_id("gem60");
        order.setGoods_desc("60 宝石");
        SDKHelper.pay(order);
        waitFor(() -> server.received.contains("/sdk/order"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String payUrl = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        System.out.println("cashier page: " + payUrl);
        // The order id is everything after "order_id=", and 9 is the length of that key; for a URL
        // ending order_id=SO1_cp-1 this yields SO1_cp-1, which markPaid then reports as paid.
        server.markPaid(payUrl.substring(payUrl.indexOf("order_id=") + 9));
        // The SDK only asks the server about the order when the game resumes, so this pause and
        // resume is what produces the pay answer.
        controller.pause().resume();
        waitFor(() -> answered("pay"));

        SDKHelper.exit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> answered("exitSuccess"));
        System.out.println("game finished: " + activity.isFinishing());
    }
}
