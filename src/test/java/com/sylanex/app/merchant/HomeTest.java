/*
 * Exercises the Home screen and the screens it leads to under Robolectric, backed by the test
 * server's state. The areas covered are the shop, tools, training and mine tabs, quotation bids,
 * paging, settings and password change, and logout. Sharing, the web screen's JavaScript bridge,
 * version update, push alias and tags, notification links, session expiry and double-back exit are
 * covered as well. Tests either go through home(), which logs in and opens Home, or log in with
 * login() and build activities themselves to control their lifecycle. Started screens are read
 * from Robolectric's record of started intents and are built only where a test needs to go
 * further. Pull-to-refresh is driven through pull(), which calls the frame's handler directly.
 */
package com.sylanex.app.merchant;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sylanex.app.merchant.appsys.AppPaths;
import com.sylanex.app.merchant.components.activities.*;
import com.sylanex.app.merchant.components.adapters.RoddingAdapter;
import com.sylanex.app.merchant.components.dialogs.VersionUpdateDialog;
import com.sylanex.app.merchant.components.fragments.MineFragment;
import com.sylanex.app.merchant.components.fragments.ShopFragment;
import com.sylanex.app.merchant.components.fragments.ToolFragment;
import com.sylanex.app.merchant.components.fragments.TrainFragment;
import com.sylanex.app.merchant.components.fragments.WebViewFragment;
import com.sylanex.app.merchant.components.services.UpdateService_;
import com.sylanex.app.merchant.entities.ShareEntity;
import com.sylanex.app.merchant.entities.account.LoginRequestEntity;
import com.sylanex.app.merchant.service.remote.AccountApiProvider;
import com.sylanex.app.merchant.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * tab, open, pull, pagesByTen and scrollTo are static and package-private, so other tests in this
 * package can call them.
 */
public class HomeTest extends AppTest {


    /** The fragment of the given type among the screen's fragments (Glide's own are skipped by the type). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(android.support.v4.app.FragmentActivity home, Class<T> type) {
        // Returns the first fragment of the given type, or null while none has been added.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** Home with the given tab shown, once that tab's view is there. */
    static <T extends Fragment> T open(HomeActivity_ home, int tabId, Class<T> type) throws Exception {
        home.findViewById(tabId).performClick();
        // The click adds the tab's fragment, but its view comes later, so both are awaited.
        waitFor(() -> tab(home, type) != null && tab(home, type).getView() != null);
        return tab(home, type);
    }

    /** What the pull gesture does once released: down refreshes, up loads more if the handler allows it. */
    static boolean pull(PtrFrameLayout frame, boolean down) throws Exception {
        // mPtrHandler is private in PtrFrameLayout, so reflection reads the handler the screen
        // installed. Calling that handler directly skips the touch gesture and its animation.
        Field f = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        f.setAccessible(true);
        PtrHandler handler = (PtrHandler) f.get(frame);
        // The frame's first child is the scrolling content the handler inspects for being at its
        // top or end.
        View content = frame.getChildAt(0);
        if (down) {
            // The handler decides from the content's scroll position. A false result means no
            // refresh begins, and the caller sees false.
            if (!handler.checkCanDoRefresh(frame, content, null)) return false;
            handler.onRefreshBegin(frame);
        } else {
            // Load-more exists only on PtrDefaultHandler2. Any other handler, or one that refuses
            // at the current position, reports false.
            if (!(handler instanceof PtrDefaultHandler2) || !((PtrDefaultHandler2) handler).checkCanDoLoadMore(frame, content, null)) return false;
            ((PtrDefaultHandler2) handler).onLoadMoreBegin(frame);
        }
        return true;
    }

    /** A list of ten a page (plus extra rows: header, footer): the next page on a pull up at its end, nothing
     *  more after the last page (the end footer shows), page one again on a pull down at its top. */
    static void pagesByTen(RecyclerView list, PtrFrameLayout frame, int extra) throws Exception {
        // With 13 items on the server, page one shows 10 + extra. A pull up at the last position
        // adds 3 to make 13 + extra, and a second pull up is refused because the last page has
        // come. A pull down at the top leaves only page one, 10 + extra.
        waitFor(() -> list.getAdapter().getItemCount() == 10 + extra);
        scrollTo(list, list.getAdapter().getItemCount() - 1);
        assertTrue(pull(frame, false));
        waitFor(() -> list.getAdapter().getItemCount() == 13 + extra);
        assertFalse(pull(frame, false));
        scrollTo(list, 0);
        assertTrue(pull(frame, true));
        waitFor(() -> list.getAdapter().getItemCount() == 10 + extra);
    }

    static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // idleFor advances the main looper by 100 ms, so layout and the scroll run before the
        // handler checks the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Logs in with the seeded account as home() does, without opening Home. */
    private void login() {
        LoginRequestEntity request = new LoginRequestEntity();
        request.Account = "13800000000";
        request.Password = "123456";
        // Calls the account API directly and asserts success, so activities built afterwards run
        // as this account.
        assertTrue(AccountApiProvider.getInstance(app).login(request).Result);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static void addCopies(String list, int count, String key) {
        ArrayNode items = (ArrayNode) server.state().get(list);
        // Appends deep copies of the list's first item, each with a distinct value under key:
        // copy0 to copy8 for nine copies. With four seeded items, nine copies make 13.
        for (int i = 0; i < count; i++) items.add(((ObjectNode) items.get(0).deepCopy()).put(key, "copy" + i));
    }

    // job 1

    @Test
    public void shopTabShowsTheShopItsFiguresAndQuotations() throws Exception {
        HomeActivity_ home = home();
        RecyclerView list = tab(home, ShopFragment.class).getView().findViewById(R.id.recyclerview_home_menu);
        // Five adapter items means a header plus four quotations. The child count check waits for
        // the rows to be laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 1);
        View header = list.getLayoutManager().findViewByPosition(0);
        // Position 0 is the header with the shop's name and figures. They are filled in by a later
        // load, hence the wait for non-empty texts.
        waitFor(() -> !text(header, R.id.tv_header).isEmpty() && !text(header, R.id.textview_fetchableamount).isEmpty());
        assertEquals("星辰婚礼策划", text(home.getWindow().getDecorView(), R.id.tv_header));
        assertEquals("星辰婚礼策划", text(header, R.id.tv_header));
        assertEquals("近30天收入", text(header, R.id.textview_day));
        assertEquals("￥13780", text(header, R.id.textview_price));
        assertEquals("可提现金额：6780", text(header, R.id.textview_fetchableamount));
        assertEquals("4", text(header, R.id.textview_tobecompleted));
        assertEquals("4", text(header, R.id.textview_tobeconfirmed));
        assertEquals("海边婚礼策划", text(list.getLayoutManager().findViewByPosition(1), R.id.textview_title));
    }

    @Test
    public void anOpenQuotationTakesABidThatShowsInTheList() throws Exception {
        login();
        // Home is built through a controller instead of home(), so the test can pause and resume
        // it around the bid.
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        HomeActivity_ home = controller.get();
        RecyclerView list = tab(home, ShopFragment.class).getView().findViewById(R.id.recyclerview_home_menu);
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 1);
        // The status icon of the first quotation, an open one, starts the bid screen with that
        // quotation's DemandCode.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.imageview_order_status).performClick();
        Intent intent = started(home);
        assertEquals("D2405130001", intent.getStringExtra("DemandCode"));
        controller.pause();
        // The bid screen is built from the captured intent, because Robolectric records a start
        // without running the screen.
        ParticipationPriceActivity_ bid = Robolectric.buildActivity(ParticipationPriceActivity_.class, intent).setup().get();
        ((EditText) bid.findViewById(R.id.edittext_content)).setText("报价29800元，含布置和主持");
        bid.findViewById(R.id.textview_submit).performClick();
        waitFor(bid::isFinishing);
        ObjectNode demand = (ObjectNode) server.state().get("demands").get(0);
        assertEquals("报价29800元，含布置和主持", demand.get("BidDescrpition").asText());
        // Resuming Home makes it reload its list. The first quotation then carries Status 1 from
        // the server.
        controller.resume();
        waitFor(() -> ((RoddingAdapter) list.getAdapter()).getItem(0).Status == 1);
        // a quotation already bid on opens nothing
        shadowOf(Looper.getMainLooper()).idle();
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.imageview_order_status).performClick();
        // No recorded intent means the click on a quotation that already has a bid started
        // nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void quotationsPageByTenWithRefreshAndLoadMore() throws Exception {
        // Nine copies make 13 quotations. The shop list has one header row, so extra is 1.
        addCopies("demands", 9, "Code");
        HomeActivity_ home = home();
        View view = tab(home, ShopFragment.class).getView();
        pagesByTen(view.findViewById(R.id.recyclerview_home_menu), view.findViewById(R.id.ptrframelayout_refresh), 1);
    }

    @Test
    public void anEmptyNextPageKeepsTheQuotationsShown() throws Exception {
        addCopies("demands", 9, "Code");
        HomeActivity_ home = home();
        View view = tab(home, ShopFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.recyclerview_home_menu);
        // Page one is the header plus ten quotations.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        ArrayNode demands = (ArrayNode) server.state().get("demands");
        while (demands.size() > 10) demands.remove(10);
        // Position 10 is the last item, the tenth quotation after the header.
        scrollTo(list, 10);
        assertTrue(pull(view.findViewById(R.id.ptrframelayout_refresh), false));
        // The load runs in the background, and sleeping then idling lets its result reach the
        // list. The list must keep all 11 items rather than be emptied.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingHomeWhileItsTabsLoadIsSafe() throws Exception {
        login();
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        open(controller.get(), R.id.view_mine, MineFragment.class);
        open(controller.get(), R.id.view_train, TrainFragment.class);
        controller.pause().resume(); // the shop and mine tabs load again in the background, the train tab's first page too
        // The sleep lets those loads start before teardown. The test passes if teardown, and
        // results arriving after it, raise nothing.
        Thread.sleep(300);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // job 2

    @Test
    public void toolsTabOpensEachEntrysScreen() throws Exception {
        HomeActivity_ home = home();
        RecyclerView grid = open(home, R.id.view_tool, ToolFragment.class).getView().findViewById(R.id.recyclerview_home_menu);
        // There are nine cells. The first eight open the screens listed below, in that order, and
        // the last opens none.
        waitFor(() -> grid.getChildCount() == 9);
        Class<?>[] screens = {ShareActivity_.class, CustomerManagerActivity_.class, CaseListActivity_.class,
                OrderMakingActivity_.class, OrderListActivity_.class, WebViewActivity_.class, BalanceInfoActivity_.class,
                CommentManageActivity_.class};
        Intent[] opened = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.layout_root);
            // n is an effectively final copy of i for use inside the lambda.
            int n = i;
            waitFor(() -> {
                // The cell is clicked on every poll until an intent is recorded. The intent taken
                // is kept in opened for the checks below.
                cell.performClick();
                return (opened[n] = shadowOf(home).getNextStartedActivity()) != null;
            });
            assertEquals(screens[i].getName(), screen(opened[i]));
        }
        assertEquals("星辰婚礼策划", ((ShareEntity) opened[0].getSerializableExtra("shareEntity")).title);
        // The order list entry opens with orderIconId 0. The sixth entry's URL is built on the
        // server's address.
        assertEquals(0, opened[4].getIntExtra("orderIconId", -1));
        assertEquals(server.url() + "/pages/stock", opened[5].getStringExtra("url"));
        // The ninth cell starts no screen.
        grid.getChildAt(8).findViewById(R.id.layout_root).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // job 3

    @Test
    public void trainingTabListsTheTrainingsAndOpensOneInTheWebScreen() throws Exception {
        HomeActivity_ home = home();
        RecyclerView list = open(home, R.id.view_train, TrainFragment.class).getView().findViewById(R.id.recyclerview_train);
        // Four seeded trainings are shown.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        list.getLayoutManager().findViewByPosition(0).performClick();
        WebViewActivity_ web = next(home);
        assertEquals("如何提高客户转化率", text(web.getWindow().getDecorView(), R.id.tv_title));
        WebView page = tab(web, WebViewFragment.class).getView().findViewById(R.id.wv_web);
        // The web screen takes its title from the training, and loads that training's page on the
        // server.
        assertEquals(server.url() + "/pages/train-3", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void trainingsPageByTenWithRefreshAndLoadMore() throws Exception {
        // Nine title copies make 13 trainings. The training list has no header, so extra is 0.
        addCopies("trainings", 9, "Title");
        HomeActivity_ home = home();
        View view = open(home, R.id.view_train, TrainFragment.class).getView();
        pagesByTen(view.findViewById(R.id.recyclerview_train), view.findViewById(R.id.ptrFrameLayout_refresh), 0);
    }

    // job 4

    @Test
    public void mineTabShowsTheShopAndOpensItsRows() throws Exception {
        HomeActivity_ home = home();
        View mine = open(home, R.id.view_mine, MineFragment.class).getView();
        // The merchant fields fill in after a load, which is marked by the name appearing.
        waitFor(() -> !text(mine, R.id.tv_merchantname).isEmpty());
        assertEquals("星辰婚礼策划", text(mine, R.id.tv_merchantname));
        assertEquals("企业商家", text(mine, R.id.tv_property));
        assertEquals("婚礼策划,婚纱摄影", text(mine, R.id.tv_categories));
        assertEquals("李娜", text(mine, R.id.tv_contactname));
        assertEquals("13800000000", text(mine, R.id.tv_tels));
        mine.findViewById(R.id.layout_contactphone).performClick();
        Intent dial = started(home);
        // The contact row opens the dialer with the phone number prefilled through ACTION_DIAL.
        // This needs no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        mine.findViewById(R.id.layout_suggestion).performClick();
        // The feedback and instructions rows open the web screen with page URLs on the server's
        // address.
        assertEquals(server.url() + "/pages/feedback", started(home).getStringExtra("url"));
        mine.findViewById(R.id.layout_instructions).performClick();
        assertEquals(server.url() + "/pages/instructions", started(home).getStringExtra("url"));
        mine.findViewById(R.id.layout_settings).performClick();
        assertEquals(SettingActivity_.class.getName(), screen(started(home)));
    }

    // job 5

    private SettingActivity_ settings(HomeActivity_ home) throws Exception {
        // Opens settings from the mine tab and returns the screen that was started.
        View mine = open(home, R.id.view_mine, MineFragment.class).getView();
        mine.findViewById(R.id.layout_settings).performClick();
        return next(home);
    }

    @Test
    public void settingsChangeThePasswordOnTheServer() throws Exception {
        SettingActivity_ settings = settings(home());
        assertEquals("v1.0.0", text(settings, R.id.textview_version));
        settings.findViewById(R.id.layout_update_password).performClick();
        // The update-password row finishes settings as it starts the form.
        assertTrue(settings.isFinishing());
        UpdatePassWordActivity_ form = next(settings);
        ((EditText) form.findViewById(R.id.edit_original_password)).setText("000000");
        ((EditText) form.findViewById(R.id.editText_newpassword)).setText("654321");
        ((EditText) form.findViewById(R.id.edittext_okpassword)).setText("654321");
        form.findViewById(R.id.button_update).performClick();
        // The wrong original password is refused by the server, so its message is awaited.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.edit_original_password)).setText("123456");
        form.findViewById(R.id.button_update).performClick();
        waitFor(form::isFinishing);
        assertEquals(app.getString(R.string.updatesuccess), ShadowToast.getTextOfLatestToast());
        // The server's account now holds the new password.
        assertEquals("654321", server.state().get("account").get("Password").asText());
    }

    @Test
    public void passwordChecksStopAtTheFirstFailureWithItsToast() {
        UpdatePassWordActivity_ form = Robolectric.buildActivity(UpdatePassWordActivity_.class).setup().get();
        // Each row gives the original, new and confirm values and expects the toast of the first
        // failing check. The rows are: an empty original; a new password of 5 characters; one of
        // 13 characters, where length fails before the empty confirm is reached; an empty confirm;
        // and a confirm that differs.
        String[][] cases = {{"", "654321", "654321"}, {"123456", "12345", "12345"}, {"123456", "1234567890123", ""},
                {"123456", "654321", ""}, {"123456", "654321", "654320"}};
        int[] toasts = {R.string.newpasswords, R.string.newpasswordlength, R.string.newpasswordlength,
                R.string.okpassword, R.string.okpasswordlength};
        for (int i = 0; i < cases.length; i++) {
            ((EditText) form.findViewById(R.id.edit_original_password)).setText(cases[i][0]);
            ((EditText) form.findViewById(R.id.editText_newpassword)).setText(cases[i][1]);
            ((EditText) form.findViewById(R.id.edittext_okpassword)).setText(cases[i][2]);
            form.findViewById(R.id.button_update).performClick();
            // Each toast is checked right after its click, so all of these checks run on the
            // device before any request.
            assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(form.isFinishing());
        // The form never finished, and the password on the server never changed.
        assertEquals("123456", server.state().get("account").get("Password").asText());
    }

    @Test
    public void logoutClearsTheSessionAndShowsLogin() throws Exception {
        HomeActivity_ home = home();
        SettingActivity_ settings = settings(home);
        // Waits until the push alias has been set from the server, so its clearing below shows an
        // effect.
        waitFor(() -> JPushInterface.alias != null);
        settings.findViewById(R.id.btn_exit).performClick();
        waitFor(settings::isFinishing);
        Intent login = started(settings);
        assertEquals(LoginActivity_.class.getName(), screen(login));
        // The login screen starts as a fresh task, clearing Home from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The server's sessions are emptied, the stored token becomes empty, and the push alias is
        // cleared.
        assertEquals(0, server.state().get("sessions").size());
        assertEquals("", AppUtils.getAppAuthToken(app));
        assertNull(JPushInterface.alias);
        // the Mine tab opens the server's logout page
        shadowOf(Looper.getMainLooper()).idle();
        // The logout page is the child fragment in layout_webview. Its url argument is read
        // without loading the page.
        Fragment page = tab(home, MineFragment.class).getChildFragmentManager().findFragmentById(R.id.layout_webview);
        assertEquals(server.url() + "/pages/logout", page.getArguments().getString("url"));
    }

    // job 6

    @Test
    public void shareShopSendsToWechatOrCopiesTheLink() throws Exception {
        HomeActivity_ home = home();
        RecyclerView grid = open(home, R.id.view_tool, ToolFragment.class).getView().findViewById(R.id.recyclerview_home_menu);
        waitFor(() -> {
            grid.getChildAt(0).findViewById(R.id.layout_root).performClick();
            // peekNextStartedActivity leaves the intent in place for next() to consume.
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        ShareActivity_ share = next(home);
        for (int id : new int[]{R.id.layout_wechatfriend, R.id.layout_wechatmemory}) {
            // Resetting the toasts means each target's toast is checked on its own, not mistaken
            // for the previous one.
            ShadowToast.reset();
            share.findViewById(id).performClick();
            // WeChat is not installed in the test environment, so both targets show that toast.
            waitFor(() -> app.getString(R.string.system_wechat_notinstalled).equals(ShadowToast.getTextOfLatestToast()));
        }
        share.findViewById(R.id.layout_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the shop page URL on the clipboard.
        assertEquals(server.url() + "/pages/shop", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.Copied), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.btnCancel).performClick();
        // Cancel's finish is seen only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
    }

    // job 7

    private static String bridge(WebView page, String method, String data) throws Exception {
        // Fetches the object the page registered under _dsbridge and calls its call method by
        // reflection. The argument is wrapped as {"data": ...}, so passing null sends
        // {"data":null}. The returned string is the bridge's JSON reply.
        Object js = shadowOf(page).getJavascriptInterface("_dsbridge");
        Method call = js.getClass().getMethod("call", String.class, String.class);
        // The object's class may not be public, and without setAccessible the reflective invoke
        // could be refused.
        call.setAccessible(true);
        return (String) call.invoke(js, method, "{\"data\":" + data + "}");
    }

    @Test
    public void webScreenLoadsItsPageTakesItsTitleAndAnswersItsBridge() throws Exception {
        HomeActivity_ home = home();
        View mine = open(home, R.id.view_mine, MineFragment.class).getView();
        waitFor(() -> !text(mine, R.id.tv_merchantname).isEmpty());
        mine.findViewById(R.id.layout_instructions).performClick();
        WebViewActivity_ web = next(home);
        WebView page = tab(web, WebViewFragment.class).getView().findViewById(R.id.wv_web);
        assertEquals(server.url() + "/pages/instructions", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the title callback is fired by hand.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "使用说明");
        assertEquals("使用说明", text(web.getWindow().getDecorView(), R.id.tv_title));

        // getSession answers with code 0 and the stored auth token as its data.
        assertEquals("{\"code\":0,\"data\":\"" + AppUtils.getAppAuthToken(app) + "\"}", bridge(page, "getSession", "null"));
        assertEquals("{\"code\":0,\"data\":false}", bridge(page, "isWechatInstalled", "null"));
        // The login and share replies are not checked. Each call is judged by the screen it starts
        // instead.
        bridge(page, "login", "null");
        assertEquals(LoginActivity_.class.getName(), screen(started(web)));
        bridge(page, "share", "{\"Title\":\"店铺\",\"Desc\":\"简介\",\"Image\":\"" + server.url() + "/resource/file/1\",\"Link\":\"" + server.url() + "/pages/shop\"}");
        // The share screen starts only after idling the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = started(web);
        assertEquals(ShareActivity_.class.getName(), screen(share));
        // The bridge's Title, Desc and Link arrive as the entity's title, content and url.
        ShareEntity entity = (ShareEntity) share.getSerializableExtra("shareEntity");
        assertEquals("店铺", entity.title);
        assertEquals("简介", entity.content);
        assertEquals(server.url() + "/pages/shop", entity.url);
    }

    // job 8

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        ((ObjectNode) server.state().get("version")).put("VersionNum", 1000);
        // The storage and package-install permissions let the download and install steps go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // AppPaths fixed its folder when first loaded, in the storage of whichever test ran first
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.rootDir).getParentFile().toPath());
        // With the raised VersionNum on the server, Home offers the update as it starts.
        HomeActivity_ home = home();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.0.0", ((TextView) dialog.findViewById(R.id.textview_versionnumber)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.textview_replaceexlain)).getText().toString());
        assertNull("nothing downloads before the tap", shadowOf(home).peekNextStartedService());
        // Tapping button_no starts the download service with the APK's URL.
        dialog.findViewById(R.id.button_no).performClick();
        Intent download = shadowOf(home).getNextStartedService();
        assertEquals(server.url() + "/resource/file/app.apk", download.getStringExtra("url"));

        // The service is created by hand, and onHandleIntent runs on its own thread as an
        // IntentService worker would. The join makes sure the file is complete before the checks.
        ServiceController<UpdateService_> service = Robolectric.buildService(UpdateService_.class, download).create();
        Thread worker = new Thread(() -> service.get().onHandleIntent(download));
        worker.start();
        worker.join();
        service.destroy();
        // Idling lets main-thread work queued by the service run before the install intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        File apk = new File(AppPaths.apksDir, "app.apk");
        // The downloaded bytes must equal the server's file exactly.
        assertArrayEquals(server.state().get("files").get("app.apk").binaryValue(), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the app's FileProvider as a content URI under apks.
        assertEquals("content://com.sylanex.app.merchant.fileprovider/apks/app.apk", install.getDataString());
    }

    // job 9

    @Test
    public void pushSettingsFromTheServerSetTheAliasAndTags() throws Exception {
        home();
        waitFor(() -> JPushInterface.alias != null);
        // The alias is the device id. The tags are the single group the server's push settings
        // name.
        assertEquals(AppUtils.getDeviceId(app), JPushInterface.alias);
        assertEquals(Collections.singleton("merchant"), JPushInterface.tags);
    }

    @Test
    public void pushSettingsWithoutAGroupClearTheTags() throws Exception {
        ((ObjectNode) server.state().get("pushConfig")).put("GroupKey", "");
        // A stale tag is planted, so clearing it can be seen.
        JPushInterface.tags = new HashSet<>(Collections.singleton("old"));
        home();
        // Waits for the push stub's lastSequence to reach 4 before reading the tags. An empty
        // GroupKey leaves the tag set empty.
        waitFor(() -> JPushInterface.lastSequence == 4);
        assertTrue(JPushInterface.tags.isEmpty());
    }

    @Test
    public void notificationLinksOpenHomeThenTheirScreen() throws Exception {
        login();
        // Each row holds a link type, the link value, the expected screen, and the extra that
        // carries the value. For example, an mc link with value 2 opens the progress screen with
        // traceId 2.
        String[][] links = {{"order", "P2405130001", OrderDetailActivity_.class.getName(), "orderCode"},
                {"http", server.url() + "/pages/help", WebViewActivity_.class.getName(), "url"},
                {"mc", "2", CustomerProgressActivity_.class.getName(), "traceId"}};
        for (String[] link : links) {
            // The broadcast is the push library's notification-opened action, with the link JSON
            // in its extra. The receiver starts Home rather than the target screen.
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                    .putExtra("cn.jpush.android.EXTRA", "{\"LinkType\":\"" + link[0] + "\",\"LinkUrl\":\"" + link[1] + "\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(HomeActivity_.class.getName(), screen(intent));
            // Building Home from that intent makes it start the target screen in turn.
            HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class, intent).setup().get();
            Intent target = started(home);
            assertEquals(link[2], screen(target));
            // String.valueOf lets string and numeric extras compare alike. For example, traceId 2
            // compares equal to "2".
            assertEquals(link[1], String.valueOf(target.getExtras().get(link[3])));
        }
    }

    // job 10

    @Test
    public void anExpiredSessionShowsLogin() throws Exception {
        HomeActivity_ home = home();
        View view = tab(home, ShopFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.recyclerview_home_menu);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        ((ObjectNode) server.state().get("sessions")).removeAll();
        // A pull down on the shop list sends a request that now fails on the session.
        pull(view.findViewById(R.id.ptrframelayout_refresh), true);
        waitFor(home::isFinishing);
        Intent login = started(home);
        assertEquals(LoginActivity_.class.getName(), screen(login));
        // Other flags may also be set, so only these two are masked and compared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("", AppUtils.getAppAuthToken(app));
    }

    // job 11

    @Test
    public void backTwiceWithinTwoSecondsLeavesHome() throws Exception {
        HomeActivity_ home = home();
        // The first back shows the exit hint as a toast.
        home.onBackPressed();
        assertEquals(app.getString(R.string.exitApp), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        // More than two seconds later, this back counts as a first press again. A second hint
        // shows, and Home stays open.
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // A back right after, within two seconds, finishes Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
