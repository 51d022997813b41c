/*
 * Drives the customer-management screens under Robolectric against the test server's state. It
 * covers the list with its status and channel filters, search with its history, paging, the create
 * and edit form, and the progress screen with its follow-up log and info tab. It also covers
 * customer links. Most tests reach the list through customers(), which walks through Home's tools
 * tab. The helpers read rows, cells and footers straight from the list adapters, and assertions
 * check both the screens and server.state(), so every save is seen from the server's side too.
 * Background loads are awaited with waitFor or by idling the main looper before views are read.
 */
package com.sylanex.app.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.activities.CommonSearchActivity_;
import com.sylanex.app.merchant.components.activities.CustomerEditActivity_;
import com.sylanex.app.merchant.components.activities.CustomerManagerActivity_;
import com.sylanex.app.merchant.components.activities.CustomerProgressActivity_;
import com.sylanex.app.merchant.components.activities.CustomerTraceActivity_;
import com.sylanex.app.merchant.components.activities.HomeActivity_;
import com.sylanex.app.merchant.components.fragments.CustomerInfoFragment;
import com.sylanex.app.merchant.components.fragments.CustomerProgressFragment;
import com.sylanex.app.merchant.components.fragments.ToolFragment;
import com.sylanex.app.merchant.entities.LinkModel;
import com.sylanex.app.merchant.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * home(), next(), back(), waitFor(), enterKeywords(), the two-argument pull and the shared server
 * and app come from the AppTest base. The expected counts follow the server's seeded traces: three
 * customers at the start, with ids 2 and 3 among them.
 */
public class CustomersTest extends AppTest {

    // region helpers

    /** Home, the tools tab, then its "customer management" cell (the grid's second). */
    private CustomerManagerActivity_ customers() throws Exception {
        // home() logs in and opens Home. The tools tab is then chosen by clicking its bottom-bar
        // view.
        HomeActivity_ home = home();
        home.findViewById(R.id.view_tool).performClick();
        // The tab click adds the tools fragment, but its view is attached later, so both must
        // exist before the grid can be looked up.
        waitFor(() -> tools(home) != null && tools(home).getView() != null);
        RecyclerView grid = tools(home).getView().findViewById(R.id.recyclerview_home_menu);
        // Grid cells are laid out asynchronously. Index 1 exists only once at least two children
        // are there.
        waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(1).findViewById(R.id.layout_root).performClick();
        // next(home) yields the screen the click started. That list loads its first page in the
        // background, so the method returns only after at least one data row shows.
        CustomerManagerActivity_ list = next(home);
        waitFor(() -> rows(list) > 0);
        return list;
    }

    private static ToolFragment tools(HomeActivity_ home) {
        // Scans every added fragment and returns the first tools fragment. It returns null until
        // the tab has been created, which the waitFor in customers() relies on.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ToolFragment) return (ToolFragment) f;
        return null;
    }

    private static ListView listOf(Activity a) {
        return a.findViewById(R.id.listview_data);
    }

    private static int rows(Activity a) {
        return rows(listOf(a));
    }

    private static String cell(ListView v, int row, int id) {
        // getView with a null convertView inflates a fresh row each call. This lets any data row
        // be read whether or not it is laid out on screen.
        return ((TextView) v.getAdapter().getView(row, null, v).findViewById(id)).getText().toString();
    }

    /** The text of the list's footer, or null without one. */
    private static String footer(Activity a) {
        ListView v = listOf(a);
        // Without a footer there is nothing to read. The last adapter position would be a data
        // row, and its view is not a plain TextView.
        if (v.getFooterViewsCount() == 0) return null;
        // With a footer, the list's adapter wraps the data so that its last position is the footer
        // view itself. For example, 3 data rows plus a footer give a count of 4, and position 3 is
        // the footer TextView.
        return ((TextView) v.getAdapter().getView(v.getAdapter().getCount() - 1, null, v)).getText().toString();
    }

    /** Opens a filter bar's dropdown (its options load in the background) and picks the given row. */
    private static void filter(CustomerManagerActivity_ list, int bar, int row) throws Exception {
        ViewGroup root = list.findViewById(R.id.layout_root);
        // The dropdown mask is the last child of the root layout. Its first child is the options
        // list clicked below.
        View mask = root.getChildAt(root.getChildCount() - 1);
        waitFor(() -> {
            // A click before the options have loaded may not show the mask, so the bar is clicked
            // again on each poll. Once the mask is visible, no further click is sent.
            if (mask.getVisibility() != View.VISIBLE) list.findViewById(bar).performClick();
            return mask.getVisibility() == View.VISIBLE;
        });
        ((ListView) ((ViewGroup) mask).getChildAt(0)).performItemClick(null, row, row);
    }

    /** Confirms the picker dialog shown last, after choosing the given row (-1: keep its default). */
    private static void pick(int row) {
        // getLatestAlertDialog returns the most recent AlertDialog, so each pick() must directly
        // follow the click that opened its picker.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        if (row >= 0) dialog.getListView().performItemClick(null, row, row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler write the choice back into the form before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull on the refresh frame, the list scrolled to its top or end: down (dy > 0) refreshes, up loads more. */
    private static void pull(Activity a, int dy) {
        // Selecting position 0, or the last adapter position (footer included), puts the list at
        // its top or its end. That is the condition the refresh frame checks before a pull may
        // start.
        listOf(a).setSelection(dy > 0 ? 0 : listOf(a).getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The base class's pull performs the gesture on the frame. Idling before lets the
        // selection settle, and idling after lets the triggered work run on the main thread.
        pull((ViewGroup) a.findViewById(R.id.ptrframelayout_refresh), dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T fragment(CustomerProgressActivity_ a, Class<T> type) throws Exception {
        // Returns only once a fragment of that type is added and has a view. find() returns null
        // until then.
        waitFor(() -> find(a, type) != null && find(a, type).getView() != null);
        return find(a, type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(CustomerProgressActivity_ a, Class<T> type) {
        // The first fragment of the given type wins. The unchecked cast is covered by the
        // isInstance test.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** The customer's progress screen, opened from its row in the list. */
    private CustomerProgressActivity_ progressOf(CustomerManagerActivity_ list, int row) throws Exception {
        ListView v = listOf(list);
        // The row index doubles as the item id. The click opens the progress screen for that
        // customer.
        v.performItemClick(null, row, row);
        CustomerProgressActivity_ progress = next(list);
        // The screen opens on its progress fragment, whose log list loads in the background. The
        // method therefore waits for at least one log row.
        fragment(progress, CustomerProgressFragment.class);
        waitFor(() -> rows(progress) > 0);
        return progress;
    }

    private static int rows(ListView v) {
        // Counts data rows only. The footer is subtracted, and a list with no adapter yet counts
        // as empty. For example, 12 items plus a footer give 13 - 1 = 12.
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount() - v.getFooterViewsCount();
    }

    private static JsonNode trace(int id) {
        // Looks the customer up by Id in the server's own traces, so assertions see what was saved
        // rather than what a screen shows. Returns null when no trace has that id.
        for (JsonNode t : server.state().get("traces")) if (t.path("Id").asInt() == id) return t;
        return null;
    }

    private static void waitForLoad() throws Exception {
        // Waits until the most recently shown dialog is no longer showing, which is the loading
        // dialog of a screen that has just opened.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // endregion

    @Test
    public void listShowsEachCustomersStateAndFiltersByStatusAndChannel() throws Exception {
        CustomerManagerActivity_ list = customers();
        ListView v = listOf(list);
        // The first row's cells show the status label, the booking date joined to the title, and
        // the source with its label prefix.
        assertEquals(3, rows(list));
        assertEquals("马超", cell(v, 0, R.id.textview_name));
        assertEquals("待跟进", cell(v, 0, R.id.textview_status));
        assertEquals("2024-09-20 秋季草坪婚礼", cell(v, 0, R.id.textview_desc));
        assertEquals("来源：网络推广", cell(v, 0, R.id.textview_source));

        filter(list, R.id.layout_filterstatus, 2); // 策划中
        // Only one customer has status row 2. The wait also checks the name, so the pre-filter
        // list is not mistaken for the result.
        waitFor(() -> rows(list) == 1 && "林夕".equals(cell(v, 0, R.id.textview_name)));
        assertEquals("策划中", text(list, R.id.textview_filterstatus));

        filter(list, R.id.layout_filterchannel, 3); // 婚博会: none of them is 策划中
        // An empty result still shows the footer. Finding the footer, rather than a row count
        // alone, confirms that the filtered load finished.
        waitFor(() -> rows(list) == 0 && footer(list) != null);
        // Status row 0 clears only the status filter, and the channel choice stays. That is why
        // one row comes back, not three.
        filter(list, R.id.layout_filterstatus, 0); // all states
        waitFor(() -> rows(list) == 1 && "郭靖".equals(cell(v, 0, R.id.textview_name)));
    }

    @Test
    public void searchFiltersTheListAndKeepsItsHistory() throws Exception {
        CustomerManagerActivity_ list = customers();
        list.findViewById(R.id.layout_rightcontainer).performClick();
        CommonSearchActivity_ search = next(list);
        enterKeywords(search, "婚礼");
        // back() returns to the list, which reruns its query with the keyword. Two of the three
        // customers match.
        back(search, list);
        waitFor(() -> rows(list) == 2);

        list.findViewById(R.id.layout_rightcontainer).performClick();
        search = next(list);
        // The search screen is prefilled with the keyword last applied.
        assertEquals("婚礼", text(search, R.id.edittext_keywords));
        // An empty keyword clears the search, so all three customers return.
        enterKeywords(search, "");
        back(search, list);
        waitFor(() -> rows(list) == 3);

        list.findViewById(R.id.layout_rightcontainer).performClick();
        search = next(list);
        ViewGroup tags = search.findViewById(R.id.tagflowlayout_tags);
        // The earlier keyword is kept as the first history tag even after an empty search. Tapping
        // that tag searches it again.
        assertEquals("婚礼", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        back(search, list);
        waitFor(() -> rows(list) == 2);
    }

    @Test
    public void pagingLoadsMoreUntilTheEndAndRefreshStartsAgain() throws Exception {
        ArrayNode traces = (ArrayNode) server.state().get("traces");
        // Nine more customers make 12 on the server. Each has status 0 and an empty Logs array.
        for (int i = 0; i < 9; i++) traces.addObject().put("Id", 500 + i).put("Name", "客户" + i).put("TraceStatus", 0).putArray("Logs");
        CustomerManagerActivity_ list = customers();
        // The first page holds ten rows. There is no footer while more pages may exist.
        assertEquals(10, rows(list));
        assertNull(footer(list));

        // A negative dy pulls up at the list's end, which loads the next page. The two remaining
        // customers make 12, and the no-more footer appears.
        pull(list, -400);
        waitFor(() -> rows(list) == 12);
        assertEquals(list.getString(R.string.no_more), footer(list));
        pull(list, -400); // at the end: nothing more is asked
        // A request would show the loading dialog, so the dialog staying hidden shows that no
        // request went out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After three customers are dropped from the server, a pull down reloads from page one.
        // Nine rows are fewer than a page, so the footer shows at once.
        for (int i = 0; i < 3; i++) traces.remove(traces.size() - 1);
        pull(list, 400);
        waitFor(() -> rows(list) == 9);
        assertEquals(list.getString(R.string.no_more), footer(list));
    }

    @Test
    public void newCustomerWithItsPickersIsSavedAndListed() throws Exception {
        CustomerManagerActivity_ list = customers();
        list.findViewById(R.id.btn_createuser).performClick();
        CustomerEditActivity_ edit = next(list);
        // The form must finish loading before its pickers are used.
        waitForLoad();
        assertEquals(edit.getString(R.string.newcustomer), text(edit, R.id.tv_title));
        type(edit, R.id.edittext_customername, "黄蓉");
        type(edit, R.id.edittext_customerphone, "13700000009");
        type(edit, R.id.edittext_title, "草坪婚礼");
        type(edit, R.id.edittext_attendee, "80");
        edit.findViewById(R.id.edittext_bookdate).performClick();
        pick(-1); // today, the earliest date allowed
        edit.findViewById(R.id.edittext_booktime).performClick();
        // The time picker is confirmed with its default. Its text is read back below rather than
        // predicted.
        pick(-1);
        edit.findViewById(R.id.edittext_channel).performClick();
        pick(1); // 网络推广
        edit.findViewById(R.id.edittext_partytype).performClick();
        pick(2); // 商务活动
        assertEquals("商务活动", text(edit, R.id.edittext_partytype));
        // The picked date and time are captured from the form, so the saved BookDate can be
        // checked without knowing the clock.
        String date = text(edit, R.id.edittext_bookdate), time = text(edit, R.id.edittext_booktime);
        assertEquals(AppUtils.formatDate(new Date()), date);
        edit.findViewById(R.id.button_keep).performClick();
        waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.success), ShadowToast.getTextOfLatestToast());

        // The new customer is first in the server's traces.
        JsonNode saved = server.state().get("traces").get(0);
        assertEquals("黄蓉", saved.path("Name").asText());
        assertEquals("13700000009", saved.path("Phone").asText());
        // BookDate joins the date and time with seconds appended. For example, a 14:30 pick is
        // saved as the date followed by " 14:30:00".
        assertEquals(date + " " + time + ":00", saved.path("BookDate").asText());
        assertEquals(80, saved.path("Attendee").asInt());
        // Picker rows map to ids one above their index here: channel row 1 is saved as 2, and
        // party type row 2 is saved as 3.
        assertEquals(2, saved.path("ChannelId").asInt());
        assertEquals(3, saved.path("PartyType").asInt());

        back(edit, list);
        // Returning to the list reloads it. It now has four rows, with the new customer first.
        waitFor(() -> rows(list) == 4 && "黄蓉".equals(cell(listOf(list), 0, R.id.textview_name)));
    }

    @Test
    public void editFromTheInfoTabShowsTheCustomerAndSavesTheChange() throws Exception {
        CustomerProgressActivity_ progress = progressOf(customers(), 1); // 林夕
        // Clicking layout_manager switches the progress screen to its info tab, whose fragment is
        // awaited next.
        progress.findViewById(R.id.layout_manager).performClick();
        View info = fragment(progress, CustomerInfoFragment.class).getView();
        info.findViewById(R.id.btn_edit).performClick();
        CustomerEditActivity_ edit = next(progress);
        // The form loads the customer asynchronously. The name appearing in its field marks the
        // load as done.
        waitFor(() -> "林夕".equals(text(edit, R.id.edittext_customername)));
        assertEquals(edit.getString(R.string.editcustomer), text(edit, R.id.tv_title));
        assertEquals("2024-07-01", text(edit, R.id.edittext_bookdate));
        assertEquals("12:00", text(edit, R.id.edittext_booktime));
        assertEquals("朋友介绍", text(edit, R.id.edittext_channel));
        assertEquals("生日宴", text(edit, R.id.edittext_partytype));

        type(edit, R.id.edittext_customername, "林夕月");
        type(edit, R.id.edittext_placename, "金茂君悦");
        // Only the name and place were changed. The checks below show that the channel, party type
        // and booking date keep their loaded values through the save.
        edit.findViewById(R.id.button_keep).performClick();
        waitFor(edit::isFinishing);
        assertEquals("林夕月", trace(2).path("Name").asText());
        assertEquals(1, trace(2).path("ChannelId").asInt());
        assertEquals(2, trace(2).path("PartyType").asInt());
        assertEquals("2024-07-01 12:00:00", trace(2).path("BookDate").asText());

        // The info tab refreshes itself after the save, with no further action from the test.
        waitFor(() -> "林夕月".equals(text(info, R.id.textview_customername)));
        assertEquals("金茂君悦", text(info, R.id.textview_placename));
    }

    @Test
    public void aShortPhoneIsRefusedAndSoIsAMissingNameByTheServer() throws Exception {
        CustomerManagerActivity_ list = customers();
        list.findViewById(R.id.btn_createuser).performClick();
        CustomerEditActivity_ edit = next(list);
        waitForLoad();
        type(edit, R.id.edittext_customerphone, "1370000");
        edit.findViewById(R.id.button_keep).performClick();
        // A seven-digit phone is rejected on the device before any request, so the toast is
        // already there right after the click.
        assertEquals(edit.getString(R.string.phonenumberless), ShadowToast.getTextOfLatestToast());

        type(edit, R.id.edittext_customerphone, ""); // no phone is allowed, no name is not (the server says so)
        edit.findViewById(R.id.button_keep).performClick();
        // This message comes back from the server, so it arrives asynchronously and has to be
        // awaited.
        waitFor(() -> "请填写客户姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // Neither attempt added a customer, so the server still holds its three.
        assertEquals(3, server.state().get("traces").size());
    }

    @Test
    public void progressFromARowListsTheFollowUpsAndTheInfoTabTheDetails() throws Exception {
        CustomerProgressActivity_ progress = progressOf(customers(), 1); // 林夕
        assertEquals(progress.getString(R.string.customermanager), text(progress, R.id.tv_title));
        ListView logs = listOf(progress);
        // There are two logs, newest first. Each row's description joins the status and the note
        // with a line break.
        assertEquals(2, rows(logs));
        assertEquals("策划中\n已出方案", cell(logs, 0, R.id.textview_desc));
        assertEquals("待跟进\n初次沟通", cell(logs, 1, R.id.textview_desc));

        progress.findViewById(R.id.layout_manager).performClick();
        // The info tab shows the same customer's stored fields. They are checked once its name
        // appears.
        View info = fragment(progress, CustomerInfoFragment.class).getView();
        waitFor(() -> "林夕".equals(text(info, R.id.textview_customername)));
        assertEquals("13700000002", text(info, R.id.textview_customerphone));
        assertEquals("宝宝周岁宴", text(info, R.id.textview_title));
        assertEquals("2024-07-01", text(info, R.id.textview_bookdate));
        assertEquals("12:00", text(info, R.id.textview_booktime));
        assertEquals("60", text(info, R.id.textview_attendee));
        assertEquals("和平饭店", text(info, R.id.textview_placename));
        assertEquals("策划中", text(info, R.id.textview_status));
    }

    @Test
    public void leavingTheProgressWhileTheCustomerReloadsIsSafe() throws Exception {
        home();
        // The progress screen is built straight from an intent carrying traceId 2 instead of
        // through the list. home() runs first for the login it performs.
        ActivityController<CustomerProgressActivity_> screen = Robolectric.buildActivity(CustomerProgressActivity_.class,
                CustomerProgressActivity_.intent(app).traceId(2).get()).setup();
        View info = fragment(screen.get(), CustomerInfoFragment.class).getView();
        waitFor(() -> "林夕".equals(text(info, R.id.textview_customername)));
        EventMessage<Object> changed = new EventMessage<>();
        changed.setEvent(EventType.Event_UI_TraceDataChanged);
        EventBus.getDefault().post(changed); // both tabs load the customer again in the background
        // The sleep lets the background reloads get underway before the screen is torn down. The
        // test passes if destroying it and draining the main looper raise nothing.
        Thread.sleep(300);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCustomerLinkOpensItsProgress() throws Exception {
        home();
        LinkModel link = new LinkModel();
        // A link of type mc with LinkUrl 3 makes Home open the progress screen for trace 3 by
        // itself.
        link.LinkType = "mc";
        link.LinkUrl = "3";
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class,
                HomeActivity_.createIntentBuilder(app).withLinkModel(link).get()).setup().get();
        CustomerProgressActivity_ progress = next(home);
        fragment(progress, CustomerProgressFragment.class);
        // Trace 3 has a single log. The wait checks both the row count and that log's status and
        // note.
        waitFor(() -> rows(progress) == 1 && "待跟进\n新客户".equals(cell(listOf(progress), 0, R.id.textview_desc)));
    }

    @Test
    public void followUpIsAddedToTheProgressAndTheList() throws Exception {
        CustomerManagerActivity_ list = customers();
        CustomerProgressActivity_ progress = progressOf(list, 0); // 马超
        progress.findViewById(R.id.btn_create).performClick();
        CustomerTraceActivity_ trace = next(progress);
        waitFor(() -> {
            // The status field is clicked on every poll until a picker dialog exists.
            trace.findViewById(R.id.ed_cust_status).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        pick(1); // 策划中
        type(trace, R.id.ed_cust_describe, "已出方案");
        trace.findViewById(R.id.button_keep).performClick();
        waitFor(trace::isFinishing);
        // Status picker row 1 is saved on the server as TraceStatus 1.
        assertEquals(1, trace(3).path("TraceStatus").asInt());

        // The progress list reloads with the new log first.
        waitFor(() -> rows(progress) == 2);
        assertEquals("策划中\n已出方案", cell(listOf(progress), 0, R.id.textview_desc));

        // Clicking layout_leftcontainer leaves the progress screen. back() then brings the list
        // forward, and its reload shows the new status in row 0.
        progress.findViewById(R.id.layout_leftcontainer).performClick();
        back(progress, list);
        waitFor(() -> "策划中".equals(cell(listOf(list), 0, R.id.textview_status)));
    }

    @Test
    public void followUpWithoutAStatusIsRefused() throws Exception {
        CustomerProgressActivity_ progress = progressOf(customers(), 0);
        progress.findViewById(R.id.btn_create).performClick();
        CustomerTraceActivity_ trace = next(progress);
        // A save without a status is refused before any request, so the toast is checked without
        // waiting.
        trace.findViewById(R.id.button_keep).performClick();
        assertEquals("请选择状态", ShadowToast.getTextOfLatestToast());
        assertFalse(trace.isFinishing());
        // Trace 3 still has only its one log.
        assertEquals(1, trace(3).path("Logs").size());
    }
}
