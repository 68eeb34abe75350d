/*
 * Exercises the account flow against the running test server. It covers login storing a token and
 * answering at once when already logged in, refused logins, login before init, full and quick
 * logout, the exit dialog and the float button. Answers are checked as text lines such as
 * "loginSuccess 10000 <token>".
 */
package com.bradalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalix.sdk.android.activity.WebViewActivity;
import com.bradalix.sdk.bean.SDKPayParam;
import com.bradalix.sdk.util.AppConfig;
import com.bradalix.sdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends GameTestBase {

    @Test
    public void loginStoresTokenAndNextLoginAnswersAtOnce() {
        startLoggedIn();
        String token = PreferenceUtil.getInstance().getToken();
        assertTrue(answers().contains("loginSuccess 10000 " + token));
        // The login dialog must already be closed after a successful login.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Clearing the log makes the repeat login's answer the first one recorded, and the
        // unchanged dialog count proves no new dialog appeared.
        ShadowLog.clear();
        SDKHelper.login();
        assertEquals("loginSuccess 10000 " + token, answers().get(0));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loginRefusals() {
        startLoggedIn();
        SDKHelper.quickLogout();
        SDKHelper.login();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // An empty password is refused with a toast saying account and password cannot be empty.
        login("player", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        login("player", "wrong");
        // A wrong password arrives asynchronously as a toast saying the password is wrong, while
        // the dialog stays open.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // Cancelling closes the dialog and answers loginFailed with code 1.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> answered("loginFailed 1 ") && !dialog.isShowing());
    }

    @Test
    public void loginBeforeInitFails() {
        // Stopping the server before start keeps init from completing, so login answers with the
        // not-initialized message.
        server.stop();
        startGame();
        SDKHelper.login();
        assertTrue(answered("loginFailed 1 SDK尚未初始化"));
    }

    @Test
    public void logoutClearsSessionAndShowsLoginAgain() {
        startLoggedIn();
        SDKHelper.gameAccount(role(1));
        AlertDialog loginDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        SDKHelper.logout();
        assertTrue(answered("logoutSuccess"));
        assertEquals("", PreferenceUtil.getInstance().getToken());
        assertEquals("", PreferenceUtil.getInstance().getUid());
        // Logout also clears the stored role, which reads back as null.
        assertNull(PreferenceUtil.getInstance().getGameAccount());
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A fresh login dialog must appear, not the old one shown again.
        assertTrue(again != loginDialog && again.isShowing());
        // Pay after logout must fail with code 1, not logged in.
        SDKHelper.pay(new SDKPayParam());
        assertTrue(answered("payFailed 1 SDK尚未登录"));
    }

    @Test
    public void quickLogoutClearsWithoutDialog() {
        startLoggedIn();
        int dialogs = ShadowDialog.getShownDialogs().size();
        SDKHelper.quickLogout();
        assertTrue(answered("logoutSuccess"));
        // The same dialog count shows that quick logout opens no login dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        SDKHelper.pay(new SDKPayParam());
        assertTrue(answered("payFailed 1 SDK尚未登录"));
    }

    @Test
    public void exitDialogCancelsOrExits() {
        SDKManager.getInstance().exit();
        // Before startGame, exit shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestDialog());
        startGame();
        SDKHelper.exit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        // Cancel neither answers exitSuccess nor finishes the activity.
        assertFalse(answered("exitSuccess") || activity.isFinishing());
        SDKHelper.exit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> answered("exitSuccess") && activity.isFinishing());
    }

    @Test
    public void floatButtonOpensUserCenterAndHides() {
        startGame();
        SDKManager.getInstance().showFloat();
        assertTrue(answered("showFailed 1 SDK尚未登录"));
        SDKManager.getInstance().showUserCenter();
        // Both entry points refuse before login, so the message appears twice.
        assertEquals(2, answers().stream().filter(a -> a.startsWith("showFailed 1 SDK尚未登录")).count());
        login("player", "secret");
        waitFor(() -> answered("loginSuccess"));

        SDKManager.getInstance().showFloat();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float button is the last view added to the activity's content root.
        TextView button = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("SDK", button.getText().toString());
        // Its width is 120 scaled by AppConfig.percentReflex, truncated to int.
        assertEquals((int) (120 * AppConfig.percentReflex), button.getLayoutParams().width);
        button.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The user-center page gets the stored token as a query parameter.
        assertEquals("http://127.0.0.1:18080/user?token=" + PreferenceUtil.getInstance().getToken(),
                page.getStringExtra("url"));
        SDKManager.getInstance().hideFloat();
        assertEquals(View.GONE, button.getVisibility());
    }
}
