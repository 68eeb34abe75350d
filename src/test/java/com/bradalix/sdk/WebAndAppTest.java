/*
 * Checks WebViewActivity, the chat page, the page's image picker and AppManager. WebViewActivity
 * takes its title and URL from intent extras and uses a WebView as its content view. The picker is
 * driven by calling onShowFileChooser on the page's WebChromeClient, then handing the started
 * chooser a result; the callback gets either a compressed copy of the picked image or null.
 * AppManager is checked for install lookups, launching apps, opening agreement pages and loading
 * user-installed apps in the background.
 */
package com.bradalix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bradalix.sdk.android.activity.WebViewActivity;
import com.garvefen.sdk.bean.AppInfo;
import com.garvefen.sdk.manager.AppManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class WebAndAppTest extends GameTestBase {

    private static WebViewActivity openPage(String title, String url) {
        // The page reads its title and URL from the "title" and "url" extras; setup() runs it
        // through to resumed.
        Intent intent = new Intent().putExtra("title", title).putExtra("url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() {
        WebViewActivity page = openPage("用户中心", "http://127.0.0.1:18080/user");
        assertEquals("用户中心", page.getTitle().toString());
        // The content view is the WebView itself, and getUrl shows the URL it was asked to load.
        WebView webView = (WebView) shadowOf(page).getContentView();
        assertEquals("http://127.0.0.1:18080/user", webView.getUrl());
    }

    @Test
    public void chatOpensPageWithRoleAndToken() {
        startLoggedIn();
        SDKHelper.chat("r1");
        // Chat is refused until a role has been uploaded.
        assertTrue(answered("chatFailed 1 角色信息未上传！"));
        SDKHelper.gameAccount(role(1));
        SDKHelper.chat("r1");
        assertTrue(answered("chatSuccess"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL must carry the same token the SDK stored at login, next to the role id.
        String token = com.bradalix.sdk.util.PreferenceUtil.getInstance().getToken();
        assertEquals("http://127.0.0.1:18080/chat?role_id=r1&token=" + token, page.getStringExtra("url"));
        SDKHelper.quickLogout();
        SDKHelper.chat("r1");
        // After quickLogout the token is gone, so chat is refused as not logged in.
        assertTrue(answered("chatFailed 1 SDK尚未登录"));
    }

    @Test
    public void pickedImageIsCompressedForThePage() throws Exception {
        WebViewActivity page = openPage("", "http://127.0.0.1:18080/chat");
        WebView webView = (WebView) shadowOf(page).getContentView();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // picked::set records whatever the page hands back; no FileChooserParams are passed.
        webView.getWebChromeClient().onShowFileChooser(webView, picked::set, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The chooser is started for result, and receiveResult later hands this same request code
        // back to the page.
        assertEquals(107, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        File image = new File(page.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 2000 by 1000 PNG at full quality; the page should shrink it to 1280 by 640, which
            // keeps the 2:1 ratio (1000 × 1280 / 2000 = 640).
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chooser's result data points at the saved file.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The assertion message is the latest toast, so a failure shows the error the page
        // reported.
        assertNotNull(ShadowToast.getTextOfLatestToast(), picked.get());
        File upload = new File(picked.get()[0].getPath());
        // The upload is a new .jpg file in a directory named luban, not the picked PNG.
        assertTrue(upload.getPath().endsWith(".jpg") && upload.getParentFile().getName().equals("luban"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the image size, without loading pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(upload.getPath(), bounds);
        assertEquals(1280, bounds.outWidth);
        assertEquals(640, bounds.outHeight);
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(upload)) {
            // The file must hold at least the three header bytes.
            assertEquals(3, in.read(head));
        }
        // Compares the leading bytes with the fixed header the test expects, so the .jpg name is
        // backed by the file's content.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, head);
    }

    @Test
    public void cancelledOrEmptyPickAnswersNull() {
        WebViewActivity page = openPage("", "http://127.0.0.1:18080/chat");
        WebView webView = (WebView) shadowOf(page).getContentView();
        List<Uri[]> answers = new ArrayList<>();
        webView.getWebChromeClient().onShowFileChooser(webView, answers::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled chooser shows a toast and still answers the callback once, with null.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals("图片回调获取失败，请重试~~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        webView.getWebChromeClient().onShowFileChooser(webView, answers::add, null);
        chooser = shadowOf(page).getNextStartedActivityForResult();
        // RESULT_OK with no data Uri shows a different toast and again answers null.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertEquals("图片Uri地址获取失败，请重试~~", ShadowToast.getTextOfLatestToast());
        assertNull(answers.get(1));
    }

    @Test
    public void appManagerOpensAppsAndAgreements() {
        startGame();
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // One ordinary app and one with FLAG_SYSTEM; only the ordinary one should be listed later.
        packages.installPackage(packageInfo("com.example.user", 0));
        packages.installPackage(packageInfo("com.example.system", ApplicationInfo.FLAG_SYSTEM));
        ComponentName launcher = new ComponentName("com.example.user", "com.example.user.Main");
        // Registers a MAIN/LAUNCHER activity for the user app, which is what openApp starts.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        AppManager apps = new AppManager(activity);

        assertTrue(apps.isAppInstalled("com.example.user"));
        assertFalse(apps.isAppInstalled("com.example.missing"));
        // A package that is not installed starts nothing.
        apps.openApp("com.example.missing");
        assertNull(shadowOf(activity).getNextStartedActivity());
        apps.openApp("com.example.user");
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());

        apps.openUserAgreement("http://127.0.0.1:18080/user");
        Intent page = shadowOf(activity).getNextStartedActivity();
        // openUserAgreement opens the page with an empty title and the given URL.
        assertEquals("", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/user", page.getStringExtra("url"));
        // openDefaultAgreement uses its own fixed title and URL.
        apps.openDefaultAgreement();
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("《服务协议和隐私政策》", page.getStringExtra("title"));
        assertEquals("https://sdk.example/wap/agreement", page.getStringExtra("url"));

        AtomicReference<List<AppInfo>> loaded = new AtomicReference<>();
        // The list arrives later through the callback, so waitFor pumps the main looper until it
        // is set.
        apps.loadInstalledApps(loaded::set);
        waitFor(() -> loaded.get() != null);
        List<String> names = new ArrayList<>();
        loaded.get().forEach(app -> names.add(app.getPackageName()));
        assertTrue(names.toString(), names.contains("com.example.user"));
        assertFalse(names.contains("com.example.system"));
    }

    /**
     * Sets flags on applicationInfo, because that is where the system-app filter reads
     * FLAG_SYSTEM.
     */
    private static PackageInfo packageInfo(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        return info;
    }
}
