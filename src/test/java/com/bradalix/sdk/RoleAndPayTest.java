/*
 * Checks role upload and payment through SDKHelper. Role upload needs a login and every role
 * field; it stores the role in PreferenceUtil, sends it to the server and, for types 2 and 3, adds
 * a create_role or level_up report. Payment needs an uploaded role and complete order fields; it
 * opens WebViewActivity on the cashier URL and queries the order when the game resumes, answering
 * paySuccess or payFailed once. Local check failures answer at once, so tests read the newest
 * answer without waiting.
 */
package com.bradalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import com.bradalix.sdk.android.activity.WebViewActivity;
import com.bradalix.sdk.bean.SDKGameAccountParam;
import com.bradalix.sdk.bean.SDKPayParam;
import com.bradalix.sdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class RoleAndPayTest extends GameTestBase {

    /**
     * A complete order; each pay check empties one field of a fresh copy, so only that field's
     * message can appear.
     */
    private static SDKPayParam order() {
        SDKPayParam order = new SDKPayParam();
        order.setCp_order_id("cp-1");
        order.setAmount("6.00");
        order.setGoods_id("gem60");
        order.setGoods_desc("60 宝石");
        return order;
    }

    private void submitRole(int type) {
        SDKHelper.gameAccount(role(type));
        // Waits for either outcome, since "gameAccount" matches both success and failure by
        // prefix.
        waitFor(() -> answered("gameAccount"));
    }

    @Test
    public void roleIsStoredReportedAndAnswered() {
        startLoggedIn();
        submitRole(1);
        assertTrue(answered("gameAccountSuccess"));
        assertEquals("r1", PreferenceUtil.getInstance().getGameAccount().getRole_id());
        // The role reaches the server after the answer is logged, so the test waits for it
        // separately.
        waitFor(() -> server.roles.size() == 1);
        assertEquals("勇者", server.roles.get(0).get("role_name"));
        assertEquals("1", server.roles.get(0).get("role_type"));
    }

    @Test
    public void createRoleAndLevelUpSendEvents() {
        startLoggedIn();
        submitRole(2);
        assertTrue(answered("gameAccountSuccess"));
        // Reads the newest report, because startup has already added an activate report ahead of
        // it.
        assertEquals("create_role", server.reports.get(server.reports.size() - 1).get("event"));
        // Without clearing, the next submitRole would return at once on the first role's answer.
        ShadowLog.clear();
        submitRole(3);
        assertTrue(answered("gameAccountSuccess"));
        assertEquals("level_up", server.reports.get(server.reports.size() - 1).get("event"));
    }

    @Test
    public void roleWithTokenServerDidNotIssueFails() {
        startGame();
        // A token is stored without logging in; the server never issued it, so the refusal comes
        // back from the server, with a different message from the local not-logged-in check.
        PreferenceUtil.getInstance().saveToken("forged");
        submitRole(2);
        assertTrue(answers().toString(), answered("gameAccountFailed 1 未登录"));
    }

    @Test
    public void roleChecks() {
        startGame();
        SDKHelper.gameAccount(role(1));
        // Before login the local check answers synchronously, so the last logged answer is read
        // without waiting.
        assertEquals("gameAccountFailed 1 SDK尚未登录", answers().get(answers().size() - 1));
        login("player", "secret");
        waitFor(() -> answered("loginSuccess"));
        // HashMap gives no order, so each case starts from a fresh complete role and breaks only
        // its own field.
        Map<Consumer<SDKGameAccountParam>, String> checks = new HashMap<>();
        checks.put(r -> r.setRole_type(null), "角色类型不能为空！");
        checks.put(r -> r.setRole_id(""), "角色ID不能为空！");
        checks.put(r -> r.setRole_name(""), "角色名称不能为空！");
        checks.put(r -> r.setRole_level(null), "角色等级不能为空！如果没有请填0");
        checks.put(r -> r.setServer_id(""), "服务器ID不能为空！");
        checks.put(r -> r.setServer_name(""), "服务器名称不能为空！");
        checks.put(r -> r.setCreate_role_time(""), "创角时间不能为空！如果没有，请填1");
        checks.put(r -> r.setMoney(""), "金钱不能为空！如果没有，请填0");
        checks.put(r -> r.setExperience(""), "经验不能为空！如果没有，请填0");
        SDKHelper.gameAccount(null);
        assertEquals("gameAccountFailed 1 角色对象不能为空！", answers().get(answers().size() - 1));
        checks.forEach((breakRole, message) -> {
            SDKGameAccountParam role = role(1);
            breakRole.accept(role);
            SDKHelper.gameAccount(role);
            assertEquals("gameAccountFailed 1 " + message, answers().get(answers().size() - 1));
        });
        // None of the refused uploads stored a role.
        assertEquals(null, PreferenceUtil.getInstance().getGameAccount());
    }

    @Test
    public void payOpensCashierAndChecksOrderOnResume() {
        startLoggedIn();
        submitRole(1);
        SDKHelper.pay(order());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), cashier.getComponent().getClassName());
        // Order ids are SO, a running number, an underscore and the game's order id, so the second
        // order below becomes SO2_cp-1.
        assertEquals("http://127.0.0.1:18080/pay?order_id=SO1_cp-1", cashier.getStringExtra("url"));
        // Resuming after the cashier triggers /sdk/order/query; the order is not marked paid, so
        // the answer is payFailed.
        controller.pause().resume();
        waitFor(() -> answered("payFailed"));
        assertTrue(answered("payFailed 1 支付未完成"));
        // A second resume sends no further query once the order has been answered, so the query
        // count stays at 1.
        controller.pause().resume();
        assertEquals(1, server.received.stream().filter("/sdk/order/query"::equals).count());

        SDKHelper.pay(order());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Marked paid before the resume, so the query made on resume already sees it paid.
        server.markPaid("SO2_cp-1");
        controller.pause().resume();
        waitFor(() -> answered("paySuccess"));
        assertTrue(answered("paySuccess SO2_cp-1"));
    }

    @Test
    public void payChecks() {
        startLoggedIn();
        SDKHelper.pay(order());
        // Logged in but with no role uploaded, pay is refused locally.
        assertEquals("payFailed 1 角色信息未上传！", answers().get(answers().size() - 1));
        submitRole(1);
        Map<Consumer<SDKPayParam>, String> checks = new HashMap<>();
        checks.put(o -> o.setCp_order_id(""), "订单号不能为空！");
        checks.put(o -> o.setAmount(null), "商品价格不能为空！");
        checks.put(o -> o.setGoods_id(""), "道具ID不能为空！");
        checks.put(o -> o.setGoods_desc(""), "道具描述不能为空！");
        checks.forEach((breakOrder, message) -> {
            SDKPayParam order = order();
            breakOrder.accept(order);
            SDKHelper.pay(order);
            assertEquals("payFailed 1 " + message, answers().get(answers().size() - 1));
        });
        // No refused order reached the order endpoint.
        assertFalse(server.received.contains("/sdk/order"));
    }

    @Test
    public void payFromBackgroundThreadRunsOnUiThread() throws Exception {
        startLoggedIn();
        submitRole(1);
        // pay is called off the main thread and finished before the checks; the request only
        // appears once waitFor idles the main looper, so the work was posted there rather than run
        // on the calling thread.
        Thread game = new Thread(() -> SDKHelper.pay(order()));
        game.start();
        game.join();
        // Gives a request sent from the calling thread time to arrive, so its absence below means
        // something.
        Thread.sleep(200);
        assertFalse(server.received.contains("/sdk/order"));
        waitFor(() -> server.received.contains("/sdk/order"));
    }

    @Test
    public void adReportIsSignedLoggedAndSilent() {
        startGame();
        // Init itself sends the first report, with event activate.
        waitFor(() -> !server.reports.isEmpty());
        assertEquals("activate", server.reports.get(0).get("event"));
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "purchase");
        map.put("value", 6);
        SDKHelper.adRepost(activity, map);
        // adRepost must not show a ProgressDialog while it sends.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> server.reports.size() == 2);
        Map<String, String> report = server.reports.get(1);
        // The integer 6 arrives at the server as the string "6".
        assertEquals("6", report.get("value"));
        assertEquals("1.0.9", report.get("sdk_version"));
        assertEquals(SDKHelper.getOaid(), report.get("device_id"));
        // The server's reply is logged under the Callback tag, after the report is already stored.
        waitFor(() -> ShadowLog.getLogsForTag("Callback").stream().anyMatch(l -> l.msg.startsWith("adRepost():{")));
    }
}
