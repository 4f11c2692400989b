package com.seldenix.android.game.sdk.ui;

import static com.seldenix.android.game.sdk.ui.UiTestSupport.tap;
import static com.seldenix.android.game.XsdkTestSupport.toast;
import static com.seldenix.android.game.sdk.ui.UiTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldenix.android.game.XSDK;
import com.seldenix.android.game.XsdkTestSupport;
import com.seldenix.android.game.sdk.floater.fragment.CustomerServiceFragment;
import com.seldenix.android.game.sdk.floater.fragment.GiftsFragment;
import com.seldenix.android.game.sdk.floater.fragment.OrderFragment;
import com.seldenix.android.game.sdk.floater.fragment.UserCenterFragment;
import com.seldenix.android.game.sdk.helper.UpgradeHelper;
import com.seldenix.android.game.sdk.upgrade.DownloadService;
import com.seldenix.android.game.util.DynamicResource;
import com.seldenix.android.game.widget.Html5WebView;
import com.seldenix.android.game.widget.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.concurrent.atomic.AtomicInteger;

import standin.BackendStandIn;
import standin.XsdkApi;

/** Identity, notice, update and exit screens, and the smaller dialogs and views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensTest {

    @Test
    public void identityFromTheUserCentre() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        XsdkApi.addAccount("player01", "secret123", null, "", "");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);
        XsdkTestSupport.login(host, events, "player01", "secret123");

        FloaterActivity.startActivity(host);
        FloaterActivity floater = UiTestSupport.next(FloaterActivity.class);
        Html5WebView web = UiTestSupport.find(floater.getWindow().getDecorView(), Html5WebView.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "zqhdfloater://user_info/identity/0");
        Intent request = shadowOf(floater).getNextStartedActivityForResult().intent;
        IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, request).setup().get();
        View root = identity.getWindow().getDecorView();
        assertTrue(UiTestSupport.isShown(root, "tvNextTime")); // the user centre lets it wait

        type(root, "etName", "张三");
        type(root, "etIdentity", "12345");
        tap(root, "btnSubmit");
        XsdkTestSupport.await(() -> server.last("app/v1/accounts/idcard") != null && toast() != null);
        assertTrue(UiTestSupport.isShown(root, "btnSubmit"));
        type(root, "etIdentity", "11010519491231002X");
        tap(root, "btnSubmit");
        XsdkTestSupport.await(() -> UiTestSupport.isShown(root, "btnExit"));
        assertEquals("11010519491231002X", XsdkApi.account("player01").idcard);
        assertEquals("PUT", server.last("app/v1/accounts/idcard").method);
        tap(root, "btnExit");
        assertTrue(identity.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(identity).getResultCode());

        // the user-centre page is told
        shadowOf(floater).receiveResult(request, Activity.RESULT_FIRST_USER, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:real_name_succ()", shadowOf(web).getLastLoadedUrl());

        // a mandatory form (after login) has no "later" and ignores back
        IdentityActivity.startIdentityActivity(host, false, false);
        IdentityActivity mandatory = UiTestSupport.next(IdentityActivity.class);
        assertFalse(UiTestSupport.isShown(mandatory.getWindow().getDecorView(), "tvNextTime"));
        mandatory.onBackPressed();
        assertFalse(mandatory.isFinishing());
        events.detach();
    }

    @Test
    public void noticeAfterLoginClosesOnlyWhenAllowed() throws Exception {
        XsdkTestSupport.backend();
        XsdkApi.addAccount("player01", "secret123", null, "", "");
        XsdkApi.setNotice("ON_ALLOW_CLOSE", BackendStandIn.origin() + "/notice/1");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);
        XsdkTestSupport.login(host, events, "player01", "secret123");
        NoticeActivity notice = UiTestSupport.next(NoticeActivity.class);
        Html5WebView web = UiTestSupport.find(notice.getWindow().getDecorView(), Html5WebView.class);
        assertEquals(BackendStandIn.origin() + "/notice/1", shadowOf(web).getLastLoadedUrl());
        tap(notice.getWindow().getDecorView(), "btnClose");
        assertTrue(notice.isFinishing());

        NoticeActivity.startActivity(host, BackendStandIn.origin() + "/notice/2", "ON_DENY_CLOSE");
        NoticeActivity locked = UiTestSupport.next(NoticeActivity.class);
        assertFalse(UiTestSupport.isShown(locked.getWindow().getDecorView(), "btnClose"));
        locked.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(locked.isFinishing());
        events.detach();
    }

    @Test
    public void updateScreensStartTheDownload() throws Exception {
        BackendStandIn server = XsdkTestSupport.backend();
        XsdkApi.setLatestVersion(5, "2.0", BackendStandIn.origin() + "/apk/game.apk");
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);

        // the start-up check finds version 5: an optional update, "later" closes it
        XsdkTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        UpdateApkActivity optional = UiTestSupport.next(UpdateApkActivity.class);
        View root = optional.getWindow().getDecorView();
        assertTrue(((TextView) UiTestSupport.view(root, "tvNewVersionName")).getText().toString().contains("2.0"));
        tap(root, "btnRefuseUpdate");
        assertTrue(optional.isFinishing());

        // a forced update: no "later", back does nothing, "update now" starts the download once
        server.route("app/v1/versions/new", r -> new BackendStandIn.Reply(200, "{\"code\":0,\"msg\":\"ok\",\"data\":"
                + "{\"code\":6,\"name\":\"3.0\",\"forced\":\"ON\",\"download_url\":\"" + BackendStandIn.origin()
                + "/apk/game.apk\",\"content\":\"fixes\"}}"));
        UpgradeHelper.getInstance().getLastApkInfo(host, true);
        XsdkTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        UpdateApkActivity forced = UiTestSupport.next(UpdateApkActivity.class);
        View root2 = forced.getWindow().getDecorView();
        assertFalse(UiTestSupport.isShown(root2, "btnRefuseUpdate"));
        forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(forced.isFinishing());
        tap(root2, "btnJustUpdate");
        assertFalse(UiTestSupport.view(root2, "btnJustUpdate").isEnabled());
        XsdkTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());

        // the service downloads; a failed download starts again, as its toast says
        ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) download.get().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads.getRequest(0))).setStatus(DownloadManager.STATUS_FAILED);
        download.get().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, downloads.getRequestCount());
        download.destroy();
        events.detach();
    }

    @Test
    public void exitDialogContinueOrExit() throws Exception {
        XsdkTestSupport.backend();
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);

        XSDK.uninitialize(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), "btnContinue");
        assertEquals("继续游戏", events.first(16)[1]);
        assertFalse(dialog.isShowing());
        assertTrue(XSDK.isInitialized());

        events.events.clear();
        XSDK.uninitialize(host);
        ShadowDialog.getLatestDialog().cancel(); // back key
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("继续游戏", events.first(16)[1]);

        XSDK.uninitialize(host);
        Dialog exit = ShadowDialog.getLatestDialog();
        tap(exit.getWindow().getDecorView(), "btnExit");
        assertEquals("退出游戏", events.first(15)[1]);
        assertFalse(XSDK.isInitialized());
        events.detach();
    }

    @Test
    public void smallerScreensShowTheirViews() throws Exception {
        XsdkTestSupport.backend();
        Activity host = XsdkTestSupport.host();
        XsdkTestSupport.Recorder events = UiTestSupport.start(host);

        H5WebActivity.startActivity(host, H5WebActivity.TYPE_OPEN_USER_CENTER, BackendStandIn.origin() + "/members/center");
        H5WebActivity h5 = UiTestSupport.next(H5WebActivity.class);
        Html5WebView web = UiTestSupport.find(h5.getWindow().getDecorView(), Html5WebView.class);
        assertEquals(BackendStandIn.origin() + "/members/center", shadowOf(web).getLastLoadedUrl());
        assertNotNull(UiTestSupport.view(h5, "processBar"));
        // a page asking for the location is refused, not granted
        boolean[] granted = {true, true};
        shadowOf(new Html5WebView(host)).getWebChromeClient().onGeolocationPermissionsShowPrompt(BackendStandIn.origin(),
                (origin, allow, retain) -> { granted[0] = allow; granted[1] = retain; });
        assertFalse(granted[0] || granted[1]);

        AtomicInteger choice = new AtomicInteger();
        CustomDialog custom = CustomDialog.createCustomDialog(host, "确认使用平台币支付吗?", "取消支付", "确认支付",
                new CustomDialog.CustomDialogListener() {
                    public void onCancel() {
                        choice.set(1);
                    }

                    public void onConfirm() {
                        choice.set(2);
                    }
                });
        custom.show();
        View c = custom.getWindow().getDecorView();
        assertEquals("确认使用平台币支付吗?", ((TextView) UiTestSupport.view(c, "tvMessage")).getText().toString());
        assertEquals("确认支付", ((TextView) UiTestSupport.view(c, "btnConfirm")).getText().toString());
        tap(c, "btnConfirm");
        assertEquals(2, choice.get());

        PaymentExitConfirm exitPay = new PaymentExitConfirm(host, 0, new PaymentExitConfirm.PaymentExitConfirmListener() {
            public void onPaymentContinue() {
                choice.set(3);
            }

            public void onPaymentExit() {
                choice.set(4);
            }
        });
        exitPay.show();
        tap(exitPay.getWindow().getDecorView(), "btnPaymentContinue");
        assertEquals(3, choice.get());

        // the settings row draws its divider in the divider colour
        ItemView item = new ItemView(host, Robolectric.buildAttributeSet().build());
        View divider = UiTestSupport.view(item, "vItemDivider");
        assertEquals(DynamicResource.getColor(host, "xsdk_base_dividing_line"), ((ColorDrawable) divider.getBackground()).getColor());
        assertEquals(0xFFE0E0E0, ((ColorDrawable) divider.getBackground()).getColor());

        FragmentActivity pages = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(pages);
        box.setId(View.generateViewId());
        pages.setContentView(box);
        for (Fragment f : new Fragment[]{new UserCenterFragment(), new OrderFragment(), new GiftsFragment(), new CustomerServiceFragment()}) {
            pages.getSupportFragmentManager().beginTransaction().replace(box.getId(), f).commitNow();
            assertNotNull(f.getView());
        }
        pages.getSupportFragmentManager().beginTransaction().replace(box.getId(), new UserCenterFragment()).commitNow();
        assertNotNull(UiTestSupport.view(box, "tvTitle"));
        assertNull(toast());
        events.detach();
    }
}
