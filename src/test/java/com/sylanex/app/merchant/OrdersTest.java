/*
 * Robolectric tests for the order screens. They cover the tabbed order list with paging and
 * refresh, search with its history, the order detail and its actions, shipping with a courier and
 * a scanned number, and creating or editing a custom order. The helpers reach rows through the
 * adapter rather than by screen position: codes reads order codes from the adapter, row scrolls an
 * order into view and returns its child, and list finds the list on the pager's current page. Each
 * action is checked in the UI through a toast, a finished screen or the list size. It is checked
 * again in the test server's JSON state through order. Screens load asynchronously, so checks poll
 * with waitFor.
 */
package com.sylanex.app.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.client.android.Intents;
import com.sylanex.app.merchant.components.activities.CommonSearchActivity_;
import com.sylanex.app.merchant.components.activities.HomeActivity_;
import com.sylanex.app.merchant.components.activities.LogisticsActivity_;
import com.sylanex.app.merchant.components.activities.OrderDetailActivity_;
import com.sylanex.app.merchant.components.activities.OrderListActivity_;
import com.sylanex.app.merchant.components.activities.OrderMakingActivity_;
import com.sylanex.app.merchant.components.activities.QRCodeActivity_;
import com.sylanex.app.merchant.entities.account.OrderListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {

    // region helpers

    private static void idle() {
        // Runs the main-looper tasks queued so far, so clicks, fragment commits and posted layout
        // work have taken effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root showing the text (or null). */
    static View withText(View root, String text) {
        // contentEquals compares against the CharSequence itself, so styled text matches as well
        // as plain strings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // The search is depth-first in child order, so the first match in that order is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a cell of the tools tab by its label. */
    static void tapTool(HomeActivity_ home, int label) {
        home.findViewById(R.id.view_tool).performClick();
        idle();
        // The label is searched across the whole window, so it must appear only once on screen.
        // Climbing parents up to the RecyclerView's direct child gives the cell that handles the
        // click.
        View cell = withText(home.getWindow().getDecorView(), home.getString(label));
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        cell.performClick();
    }

    /** Taps a block of the shop tab's header once it is shown. */
    static void tapBlock(HomeActivity_ home, int id) throws Exception {
        // The header block may not be inflated yet, so the test polls until the id can be found.
        waitFor(() -> home.findViewById(id) != null);
        home.findViewById(id).performClick();
    }

    /** The order list screen Home opened last, with its page loaded. */
    OrderListActivity_ orders(HomeActivity_ home) throws Exception {
        OrderListActivity_ screen = next(home);
        // The screen counts as loaded once the current page's adapter holds at least one order.
        waitFor(() -> !codes(list(screen)).isEmpty());
        return screen;
    }

    /** The list of the page the order screen shows. */
    static ListView list(OrderListActivity_ screen) {
        ViewPager pager = screen.findViewById(R.id.viewpager_order);
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so the current page's fragment is looked up by that tag.
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_order + ":" + pager.getCurrentItem())
                .getView().findViewById(R.id.listview_fullorder);
    }

    static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        // Items that are not OrderListEntity are skipped, so the list holds only order codes, in
        // adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof OrderListEntity) codes.add(((OrderListEntity) item).Code);
        }
        return codes;
    }

    /** The on-screen row of an order, scrolled to. */
    static View row(ListView list, String code) {
        // The position comes from the adapter, so an order that is off screen is still found.
        // setSelection scrolls it into view and idle lays the list out.
        int position = codes(list).indexOf(code);
        assertTrue(code + " is not listed", position >= 0);
        list.setSelection(position);
        idle();
        // Children are numbered from the first visible row: position 12 with the first visible at
        // 9 is child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Answers the confirm dialog shown last with yes. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
    }

    static JsonNode order(String code) {
        // Scans the server's live orders by code; null means the order is gone, as after a delete.
        for (JsonNode o : server.state().get("orders")) if (o.get("Code").asText().equals(code)) return o;
        return null;
    }

    // endregion

    @Test
    public void orderListOpensOnTheAskedTabAndPages() throws Exception {
        HomeActivity_ home = home();
        // The to-be-confirmed block opens the list on page 1, which holds four orders; the
        // to-be-completed block opens it on page 2.
        tapBlock(home, R.id.layout_tobeconfirmed);
        OrderListActivity_ screen = orders(home);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager_order)).getCurrentItem());
        assertEquals(4, codes(list(screen)).size());
        tapBlock(home, R.id.layout_tobecompleted);
        assertEquals(2, ((ViewPager) orders(home).findViewById(R.id.viewpager_order)).getCurrentItem());

        // The tools cell opens all orders, and its first page holds 10 of them.
        tapTool(home, R.string.ordermanagement);
        OrderListActivity_ all = orders(home);
        ListView list = list(all);
        assertEquals(10, codes(list).size());
        // Switching tabs by the indicator's label changes the current page, so list(all) is looked
        // up again; the list variable still holds the all-orders page.
        withText(all.findViewById(R.id.magicindicator_title), all.getString(R.string.myorder_following)).performClick();
        assertEquals(4, codes(list(all)).size());
        withText(all.findViewById(R.id.magicindicator_title), all.getString(R.string.myorder_all)).performClick();
        // Scrolled to the last row, an upward pull of 300 pixels loads the next page, 10 + 3 = 13
        // orders, with the new ones appended at the end.
        list.setSelection(9);
        idle();
        pull((ViewGroup) list.getParent(), -300);
        waitFor(() -> codes(list).size() == 13);
        assertEquals("P2405010013", codes(list).get(12));
        list.setSelection(0);
        idle();
        // With the first order removed on the server, a downward pull from the top reloads page
        // one, which again holds 10 orders but now led by a different one.
        server.state().withArray("orders").remove(0);
        pull((ViewGroup) list.getParent(), 300);
        waitFor(() -> codes(list).size() == 10 && codes(list).get(0).equals("P2405120002"));
    }

    @Test
    public void lastPageShowsNoMoreAndLoadsNoFurther() throws Exception {
        HomeActivity_ home = home();
        tapBlock(home, R.id.layout_tobeconfirmed);
        ListView list = list(orders(home));
        // This tab holds only four orders, so its first page is also its last and ends with the
        // no-more-data text.
        list.setSelection(list.getCount() - 1);
        idle();
        assertNotNull(withText(list, app.getString(R.string.system_nomoredata)));
        // The server is emptied before the pull for more, and four orders still show after the
        // pause, so no further page was applied to the list.
        server.state().withArray("orders").removeAll();
        pull((ViewGroup) list.getParent(), -300);
        Thread.sleep(300);
        idle();
        assertEquals(4, codes(list).size());
    }

    @Test
    public void anEmptyNextPageKeepsTheOrdersShown() throws Exception {
        HomeActivity_ home = home();
        tapTool(home, R.string.ordermanagement);
        ListView list = list(orders(home));
        while (server.state().withArray("orders").size() > 10) server.state().withArray("orders").remove(10);
        // The server was trimmed to exactly 10 orders, so the next page is empty, and the 10
        // orders already shown must survive that empty answer.
        list.setSelection(9);
        idle();
        pull((ViewGroup) list.getParent(), -300);
        Thread.sleep(300);
        idle();
        assertEquals(10, codes(list).size());
    }

    /** Opens the search screen; with keywords, enters them and hands the result back. */
    private CommonSearchActivity_ search(OrderListActivity_ screen, String keywords) throws Exception {
        ((ViewGroup) screen.findViewById(R.id.layout_rightcontainer)).getChildAt(0).performClick();
        CommonSearchActivity_ search = next(screen);
        // With keywords, back hands the search result to the order screen; with null, the search
        // screen is left open for the caller to drive.
        if (keywords != null) {
            enterKeywords(search, keywords);
            back(search, screen);
        }
        return search;
    }

    @Test
    public void searchFiltersTheListsAndKeepsAHistory() throws Exception {
        HomeActivity_ home = home();
        tapTool(home, R.string.ordermanagement);
        OrderListActivity_ screen = orders(home);
        // All 13 orders are loaded first, so the search is checked against more than the first
        // page.
        list(screen).setSelection(9);
        idle();
        pull((ViewGroup) list(screen).getParent(), -300);
        waitFor(() -> codes(list(screen)).size() == 13);
        // A customer name matches a single order. A package name matches three, and the list keeps
        // them in the same order as before.
        search(screen, "张伟");
        waitFor(() -> codes(list(screen)).equals(Arrays.asList("P2405130001")));
        search(screen, "婚礼套餐");
        waitFor(() -> codes(list(screen)).equals(Arrays.asList("P2405110003", "P2405080006", "P2405050009")));
        ((ViewPager) screen.findViewById(R.id.viewpager_order)).setCurrentItem(1);
        // Switching to page 1 applies the same keywords to that page, leaving only the one match
        // that is in that state.
        assertEquals(Arrays.asList("P2405110003"), codes(list(screen)));

        // Reopening without keywords shows the last search in the field and earlier searches as
        // history tags; tapping a tag searches it again.
        CommonSearchActivity_ search = search(screen, null);
        assertEquals("婚礼套餐", text(search, R.id.edittext_keywords));
        withText(search.findViewById(R.id.tagflowlayout_tags), "张伟").performClick();
        back(search, screen);
        waitFor(() -> codes(list(screen)).equals(Arrays.asList("P2405130001")));

        search = search(screen, null);
        ViewGroup tags = search.findViewById(R.id.tagflowlayout_tags);
        // The newest search is listed first, so the older keyword is now second. Deleting clears
        // the history, hides the tags and shows the no-history text.
        assertEquals("婚礼套餐", ((TextView) tags.getChildAt(1)).getText().toString());
        search.findViewById(R.id.imageview_delete).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.textview_nohistory).getVisibility());
        assertEquals(View.GONE, tags.getVisibility());

        // A keyword that matches nothing empties the list, and the no-order text then appears
        // inside it.
        search(screen, "无此订单");
        waitFor(() -> codes(list(screen)).isEmpty());
        assertNotNull(withText(list(screen), app.getString(R.string.no_order)));
    }

    @Test
    public void rowOpensTheDetailWithItsItemsAmountsAndAction() throws Exception {
        HomeActivity_ home = home();
        tapTool(home, R.string.ordermanagement);
        OrderListActivity_ screen = orders(home);
        // Tapping a row's detail area opens that order's detail, which counts as loaded once the
        // order code is shown.
        row(list(screen), "P2405110003").findViewById(R.id.layout_orderdetail).performClick();
        OrderDetailActivity_ detail = next(screen);
        waitFor(() -> text(detail, R.id.textview_numberinfo).equals("P2405110003"));
        assertEquals("待确认", text(detail, R.id.textview_state));
        assertEquals("刘洋", text(detail, R.id.textview_contactsname));
        assertEquals("￥8800", text(detail, R.id.textview_settlementprice));
        assertEquals("￥2000", text(detail, R.id.textview_paidonlineamount));
        assertEquals("2024-05-11 09:20", text(detail, R.id.textview_createdat));
        // Idling lets the item list lay out its rows before they are searched for the item name
        // and place.
        idle();
        ListView items = detail.findViewById(R.id.listview_commodity);
        assertNotNull(withText(items, "草坪婚礼套餐"));
        assertNotNull(withText(items, "上海市浦东新区世纪公园"));
        // An order awaiting confirmation offers the OK button and hides delete.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_ok).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.button_delete).getVisibility());

        // Confirming from the detail needs no dialog. The screen finishes with the completed
        // toast, the server stores the new status, and after going back the list reloads to 10
        // orders.
        detail.findViewById(R.id.button_ok).performClick();
        waitFor(detail::isFinishing);
        assertEquals(app.getString(R.string.completed), ShadowToast.getTextOfLatestToast());
        assertEquals(101, order("P2405110003").get("OrderStatus").asInt());
        back(detail, screen);
        waitFor(() -> codes(list(screen)).size() == 10);
    }

    /** Opens the courier picker once the courier list has come from the server. */
    static AlertDialog courierPicker(Activity logistics) throws Exception {
        // Each poll taps the courier field. A picker opened before the courier list arrived has no
        // items, so it is dismissed, the poll fails and the field is tapped again. The showing
        // picker with items is returned.
        waitFor(() -> {
            logistics.findViewById(R.id.edittext_couriercompany).performClick();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            if (picker.getListView().getCount() == 0) picker.dismiss();
            return picker.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void shippingTakesACourierAndAScannedNumber() throws Exception {
        HomeActivity_ home = home();
        tapBlock(home, R.id.layout_tobeconfirmed);
        OrderListActivity_ screen = orders(home);
        row(list(screen), "P2405130001").findViewById(R.id.button_no).performClick();
        LogisticsActivity_ logistics = next(screen);
        AlertDialog picker = courierPicker(logistics);
        // The server supplies three couriers; item 1 is checked and the positive button writes its
        // name into the field.
        assertEquals(3, picker.getListView().getCount());
        shadowOf(picker).clickOnItem(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("中通快递", text(logistics, R.id.edittext_couriercompany));

        EditText number = logistics.findViewById(R.id.edittext_logistics);
        // A DOWN and an UP at the same time and place make a tap 2 pixels inside the field's right
        // padding edge, and that tap opens the scanner.
        float x = number.getWidth() - number.getPaddingRight() - 2, y = number.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        number.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        number.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        QRCodeActivity_ scanner = next(logistics);
        assertEquals(app.getString(R.string.scanqrcode), text(scanner, R.id.tv_title));
        // The scanner's answer is handed back by hand with the scan action and result extra, and
        // the number field then shows the scanned value.
        shadowOf(logistics).receiveResult(scanner.getIntent(), Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "ZT9000000001"));
        assertEquals("ZT9000000001", number.getText().toString());

        ((ViewGroup) logistics.findViewById(R.id.layout_rightcontainer)).getChildAt(0).performClick();
        // Saving from the header finishes the screen and the server stores the new status. Back on
        // the list, the order has left this page (4 to 3) and shows on page 2 with its courier and
        // number.
        waitFor(logistics::isFinishing);
        assertEquals(101, order("P2405130001").get("OrderStatus").asInt());
        back(logistics, screen);
        waitFor(() -> codes(list(screen)).size() == 3);
        assertFalse(codes(list(screen)).contains("P2405130001"));
        ((ViewPager) screen.findViewById(R.id.viewpager_order)).setCurrentItem(2);
        row(list(screen), "P2405130001").findViewById(R.id.layout_orderdetail).performClick();
        OrderDetailActivity_ detail = next(screen);
        waitFor(() -> text(detail, R.id.textview_expresscode).equals("ZT9000000001"));
        assertEquals("中通快递", text(detail, R.id.textview_expressname));
        assertEquals("待完成", text(detail, R.id.textview_state));
    }

    @Test
    public void logisticsAsksForTheCourierThenTheNumber() throws Exception {
        home();
        // The logistics screen is built straight from its intent builder with an order code,
        // without going through the list.
        LogisticsActivity_ logistics = Robolectric.buildActivity(LogisticsActivity_.class,
                LogisticsActivity_.intentBuilder(app).setOrderCode("P2405130001").get()).setup().get();
        View save = ((ViewGroup) logistics.findViewById(R.id.layout_rightcontainer)).getChildAt(0);
        ((EditText) logistics.findViewById(R.id.edittext_logistics)).setText("SF1");
        // With a number but no courier, saving is refused. After a courier is accepted and the
        // number is cleared, saving is refused again, and the screen stays open throughout.
        save.performClick();
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        AlertDialog picker = courierPicker(logistics);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) logistics.findViewById(R.id.edittext_logistics)).setText("");
        save.performClick();
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        assertFalse(logistics.isFinishing());
    }

    @Test
    public void serviceOrderIsConfirmedFromTheListAfterTheDialog() throws Exception {
        HomeActivity_ home = home();
        tapBlock(home, R.id.layout_tobeconfirmed);
        OrderListActivity_ screen = orders(home);
        // For this order the row button confirms in place after a dialog rather than opening
        // logistics, so no activity has started before the dialog is answered.
        row(list(screen), "P2405110003").findViewById(R.id.button_no).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        confirm();
        waitFor(() -> codes(list(screen)).size() == 3);
        assertEquals(101, order("P2405110003").get("OrderStatus").asInt());
        assertEquals(app.getString(R.string.completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderIsCompletedFromItsRowAndFromItsDetail() throws Exception {
        HomeActivity_ home = home();
        tapBlock(home, R.id.layout_tobecompleted);
        OrderListActivity_ screen = orders(home);
        // Completing from the row takes the order off this page, leaving 3. Completing another
        // from its detail leaves 2, and the server stores the new status for both.
        row(list(screen), "P2405090005").findViewById(R.id.button_completeorder).performClick();
        confirm();
        waitFor(() -> codes(list(screen)).size() == 3);
        assertEquals(401, order("P2405090005").get("OrderStatus").asInt());

        row(list(screen), "P2405080006").findViewById(R.id.layout_orderdetail).performClick();
        OrderDetailActivity_ detail = next(screen);
        // The complete button shows only once the detail has loaded an order in the matching
        // state.
        waitFor(() -> detail.findViewById(R.id.button_completeorder).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.button_completeorder).performClick();
        confirm();
        waitFor(detail::isFinishing);
        assertEquals(401, order("P2405080006").get("OrderStatus").asInt());
        back(detail, screen);
        waitFor(() -> codes(list(screen)).size() == 2);
    }

    @Test
    public void completingAnOrderTheServerRefusesShowsItsMessage() throws Exception {
        home();
        OrderDetailActivity_ detail = Robolectric.buildActivity(OrderDetailActivity_.class,
                OrderDetailActivity_.builder(app).orderCode("P2405060008").get()).setup().get();
        // The server status is changed after the detail loaded, so the detail still offers
        // completion. The server then refuses with its message and the screen stays open.
        waitFor(() -> detail.findViewById(R.id.button_completeorder).getVisibility() == View.VISIBLE);
        ((ObjectNode) order("P2405060008")).put("OrderStatus", 401);
        detail.findViewById(R.id.button_completeorder).performClick();
        confirm();
        waitFor(() -> "该订单不是待完成状态".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void finishedOrderIsDeletedFromItsRowAndFromItsDetail() throws Exception {
        HomeActivity_ home = home();
        tapTool(home, R.string.ordermanagement);
        OrderListActivity_ screen = orders(home);
        // Only a finished order shows delete in its row; this one keeps the button hidden.
        assertEquals(View.GONE, row(list(screen), "P2405060008").findViewById(R.id.button_delete).getVisibility());
        row(list(screen), "P2405050009").findViewById(R.id.button_delete).performClick();
        confirm();
        waitFor(() -> !codes(list(screen)).contains("P2405050009"));
        // The delete removes the order from the server state, so order() returns null, and the
        // removal toast is shown.
        assertNull(order("P2405050009"));
        assertEquals(app.getString(R.string.removeorderok), ShadowToast.getTextOfLatestToast());

        row(list(screen), "P2405040010").findViewById(R.id.layout_orderdetail).performClick();
        OrderDetailActivity_ detail = next(screen);
        waitFor(() -> detail.findViewById(R.id.button_delete).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.button_delete).performClick();
        confirm();
        waitFor(detail::isFinishing);
        assertNull(order("P2405040010"));
        back(detail, screen);
        waitFor(() -> !codes(list(screen)).contains("P2405040010"));
    }

    @Test
    public void aDeleteThatGetsNoAnswerLeavesTheDetailOpen() throws Exception {
        HomeActivity_ home = home();
        OrderDetailActivity_ detail = Robolectric.buildActivity(OrderDetailActivity_.class,
                OrderDetailActivity_.builder(app).orderCode("P2405040010").get()).setup().get();
        waitFor(() -> detail.findViewById(R.id.button_delete).getVisibility() == View.VISIBLE);
        ((ObjectNode) server.state().get("sessions")).removeAll(); // answered with a bare 401
        // With no session the home screen finishes. After a pause for any late answer, the detail
        // is still open and the order is still on the server.
        detail.findViewById(R.id.button_delete).performClick();
        confirm();
        waitFor(home::isFinishing);
        Thread.sleep(300);
        idle();
        assertFalse(detail.isFinishing());
        assertNotNull(order("P2405040010"));
    }

    @Test
    public void customOrderIsCreatedWithItsBookedTime() throws Exception {
        HomeActivity_ home = home();
        tapTool(home, R.string.customizeorder);
        OrderMakingActivity_ making = next(home);
        ((EditText) making.findViewById(R.id.edittext_amout)).setText("3000");
        // Typing the amount copies the same value into the first payment until that field is
        // changed.
        assertEquals("3000", text(making, R.id.edittext_firstpay));
        ((EditText) making.findViewById(R.id.edittext_firstpay)).setText("500");
        ((EditText) making.findViewById(R.id.edittext_customername)).setText("钱多多");
        ((EditText) making.findViewById(R.id.edittext_mobile)).setText("13911112222");
        ((EditText) making.findViewById(R.id.edittext_commodity_description)).setText("婚礼摄像");
        making.findViewById(R.id.edittext_time).performClick();
        // The time picker's positive button accepts the time it shows, so the booked text is
        // whatever the field then holds, which must not be empty.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String booked = text(making, R.id.edittext_time);
        assertFalse(booked.isEmpty());
        making.findViewById(R.id.button_create).performClick();
        waitFor(making::isFinishing);
        assertEquals(app.getString(R.string.createorderok), ShadowToast.getTextOfLatestToast());
        // The new order is stored first on the server with the typed amounts, name and item.
        // startsWith lets the stored booking time carry more than the field shows.
        JsonNode created = server.state().get("orders").get(0);
        assertEquals(3, created.get("OrderType").asInt());
        assertEquals(3000, created.get("OrderAmount").asDouble(), 0);
        assertEquals(500, created.get("NeedPayOnLineAmount").asDouble(), 0);
        assertEquals("钱多多", created.get("ContactName").asText());
        assertEquals("婚礼摄像", created.path("Items").get(0).get("SkuName").asText());
        assertTrue(created.path("Items").get(0).get("BookTime").asText().startsWith(booked));
    }

    @Test
    public void customOrderIsEditedFromItsRowAndFromItsDetail() throws Exception {
        ((ObjectNode) order("V2405070007").path("Items").get(0)).putNull("Image");
        // The first item's image is nulled before home loads, so the row and detail must handle an
        // item without an image.
        HomeActivity_ home = home();
        tapBlock(home, R.id.layout_tobecompleted);
        OrderListActivity_ screen = orders(home);
        row(list(screen), "V2405070007").findViewById(R.id.button_editorder).performClick();
        OrderMakingActivity_ making = next(screen);
        // Loaded amounts show as doubles, 5000 as 5000.0. Saving a new amount leaves the booking
        // time the server already had.
        waitFor(() -> text(making, R.id.edittext_amout).equals("5000.0"));
        assertEquals("1000.0", text(making, R.id.edittext_firstpay));
        assertEquals("2024-05-30 09:00:00", text(making, R.id.edittext_time));
        ((EditText) making.findViewById(R.id.edittext_amout)).setText("6000");
        making.findViewById(R.id.button_create).performClick();
        waitFor(making::isFinishing);
        assertEquals(app.getString(R.string.orderupdateok), ShadowToast.getTextOfLatestToast());
        assertEquals(6000, order("V2405070007").get("OrderAmount").asDouble(), 0);
        assertEquals("2024-05-30 09:00:00", order("V2405070007").path("Items").get(0).get("BookTime").asText());
        back(making, screen);

        row(list(screen), "V2405070007").findViewById(R.id.layout_orderdetail).performClick();
        OrderDetailActivity_ detail = next(screen);
        // The detail shows the saved amount. Editing from it and saving a remark returns to the
        // detail, which reloads and shows that remark.
        waitFor(() -> text(detail, R.id.textview_settlementprice).equals("￥6000"));
        idle();
        assertNotNull(withText(detail.findViewById(R.id.listview_commodity), "婚礼跟拍"));
        detail.findViewById(R.id.button_editorder).performClick();
        OrderMakingActivity_ again = next(detail);
        waitFor(() -> text(again, R.id.edittext_amout).equals("6000.0"));
        ((EditText) again.findViewById(R.id.edittext_remarks)).setText("改期");
        again.findViewById(R.id.button_create).performClick();
        waitFor(again::isFinishing);
        back(again, detail);
        waitFor(() -> text(detail, R.id.textview_remarks).equals("改期"));
    }

    @Test
    public void customOrderWithoutItemsOpensAndARefusedUpdateKeepsTheForm() throws Exception {
        home();
        ((ObjectNode) order("V2405070007")).putArray("Items");
        // An order with no items still opens the form with its amount. Switching its type on the
        // server after loading makes the update fail with the server's message, and the form stays
        // open.
        OrderMakingActivity_ making = Robolectric.buildActivity(OrderMakingActivity_.class,
                OrderMakingActivity_.intentBuilder(app).setOrderCode("V2405070007").get()).setup().get();
        waitFor(() -> text(making, R.id.edittext_amout).equals("5000.0"));
        ((ObjectNode) order("V2405070007")).put("OrderType", 1);
        making.findViewById(R.id.button_create).performClick();
        waitFor(() -> "自定义订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(making.isFinishing());
    }

    @Test
    public void customOrderNeedsAPhoneAndAFirstPayWithinTheAmount() throws Exception {
        home();
        OrderMakingActivity_ making = Robolectric.buildActivity(OrderMakingActivity_.class).setup().get();
        // Each check stops the save in turn. An empty amount fails first, then a three-digit
        // phone, then a first payment of 200 above an amount of 100.
        making.findViewById(R.id.button_create).performClick();
        assertEquals(app.getString(R.string.pleaseorderprice), ShadowToast.getTextOfLatestToast());
        ((EditText) making.findViewById(R.id.edittext_amout)).setText("100");
        ((EditText) making.findViewById(R.id.edittext_mobile)).setText("139");
        making.findViewById(R.id.button_create).performClick();
        assertEquals(app.getString(R.string.pleaseuserphone), ShadowToast.getTextOfLatestToast());
        ((EditText) making.findViewById(R.id.edittext_mobile)).setText("13911112222");
        ((EditText) making.findViewById(R.id.edittext_firstpay)).setText("200");
        making.findViewById(R.id.button_create).performClick();
        assertEquals(app.getString(R.string.prepaiderror), ShadowToast.getTextOfLatestToast());
        assertFalse(making.isFinishing());
    }
}
