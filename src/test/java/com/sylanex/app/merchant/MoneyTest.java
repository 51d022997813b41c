/*
 * Robolectric tests for the merchant's money screens: balance, income details, withdrawal records,
 * the list of withdrawable orders and the payout account form. Each test starts at the home
 * screen, reaches the balance screen through the tools tab, then moves on by clicking views and
 * taking the activity that each click starts. The tests read and change the test server's JSON
 * state directly. They use it to set up a case before a pull-to-refresh and to check what a
 * request stored. Rows exist only once a list is measured and laid out, so row checks go through
 * rows, which lays the list out again on every poll.
 */
package com.sylanex.app.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sylanex.app.merchant.components.activities.AccountListOfCashActivity_;
import com.sylanex.app.merchant.components.activities.BalanceInfoActivity_;
import com.sylanex.app.merchant.components.activities.BindingResultsActivity_;
import com.sylanex.app.merchant.components.activities.HomeActivity_;
import com.sylanex.app.merchant.components.activities.IncomeDetailActivity_;
import com.sylanex.app.merchant.components.activities.OrderDetailActivity_;
import com.sylanex.app.merchant.components.activities.PresentRecordActivity_;
import com.sylanex.app.merchant.components.activities.WebViewActivity_;
import com.sylanex.app.merchant.components.activities.WithdrawalsActivity_;
import com.sylanex.app.merchant.components.fragments.ToolFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppTest {

    /** Home's tools tab, then the cell with the given name: the screen that cell opens. */
    protected <T extends Activity> T openTool(int name) throws Exception {
        HomeActivity_ home = home();
        home.findViewById(R.id.view_tool).performClick();
        // Idling the main looper after the tab click lets the fragment transaction commit, so the
        // ToolFragment is among the attached fragments before its grid is searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cells = null;
        // Only a ToolFragment supplies the grid; if none is attached, cells stays null and the
        // layout call below throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof ToolFragment) cells = f.getView().findViewById(R.id.recyclerview_home_menu);
        // The RecyclerView creates no child cells until it is measured and laid out, so without
        // this the loop would find nothing to click.
        layOut(cells);
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            // Cells are matched by comparing their label text with the resource string, and every
            // matching cell is clicked, not only the first.
            if (app.getString(name).equals(((TextView) cell.findViewById(R.id.tv_Imagesname)).getText().toString()))
                cell.findViewById(R.id.layout_root).performClick();
        }
        // The result is whichever activity the cell click started from home.
        return next(home);
    }

    private BalanceInfoActivity_ balance() throws Exception {
        return openTool(R.string.incomemanagement);
    }

    /** Measures and lays the view out on a phone-sized screen, so that its rows exist as child views. */
    protected static void layOut(View view) {
        // EXACTLY specs force a 1080 by 1920 pixel size whatever the parent would allow, so
        // adapters create as many rows as fit in that area.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The list's rows (without its footers), laid out as on screen. */
    protected static int rows(ListView list) {
        layOut(list);
        // When footers are added, a ListView wraps its adapter and the count includes them, so
        // subtracting gives data rows: 3 entries plus 1 footer is 4 - 1 = 3. With no adapter yet
        // this yields -1, which no test waits for, so polling goes on until one is set.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void balanceShowsAvailableAndSettlingAmountsAndOpensItsHelpPage() throws Exception {
        final BalanceInfoActivity_ balance = balance();
        // The balance arrives asynchronously, so the test polls on the available amount; once it
        // shows, the settling amount from the same answer can be read at once.
        waitFor(() -> text(balance, R.id.textview_Availableamount).equals("\uFFE56780"));
        assertEquals("待结算金额：\uFFE512800", text(balance, R.id.textview_settlementprice));
        // The tap sits inside the poll, so it is repeated until an activity start is recorded
        // instead of relying on a single early tap.
        waitFor(() -> {
            balance.findViewById(R.id.textview_problem).performClick();
            return shadowOf(balance).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity consumes the intent that the poll only peeked at.
        Intent help = shadowOf(balance).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), help.getComponent().getClassName());
        // The help URL is built from the test server's base URL plus the help path.
        assertEquals(server.url() + "/pages/help", help.getStringExtra("url"));
    }

    @Test
    public void incomeDetailsListRefreshesAndShowsItsEmptyView() throws Exception {
        BalanceInfoActivity_ balance = balance();
        balance.findViewById(R.id.layout_detailed).performClick();
        final IncomeDetailActivity_ income = next(balance);
        final ListView list = income.findViewById(R.id.listview_income);
        // The server state holds three log entries: the first is order income, shown with a plus
        // sign, and the third is an outgoing amount, shown with a minus sign.
        waitFor(() -> rows(list) == 3);
        assertEquals("订单收入", ((TextView) list.getChildAt(0).findViewById(R.id.textview_deticals)).getText().toString());
        assertEquals("+\uFFE56000", ((TextView) list.getChildAt(0).findViewById(R.id.textview_money)).getText().toString());
        assertEquals("-\uFFE52900", ((TextView) list.getChildAt(2).findViewById(R.id.textview_money)).getText().toString());
        ((ArrayNode) server.state().get("incomeLogs")).removeAll();
        // Because the logs were emptied first, the refresh triggered by this 590 pixel downward
        // pull returns nothing and the list falls to zero data rows.
        pull((ViewGroup) income.findViewById(R.id.ptrframelayout_refresh), 590);
        waitFor(() -> rows(list) == 0);
        // With no data rows, the only child at index 0 is the empty view that carries the
        // no-income text.
        assertEquals(app.getString(R.string.noincome), ((TextView) list.getChildAt(0).findViewById(R.id.textivew_tip)).getText().toString());
    }

    @Test
    public void withdrawalRecordsListRefreshes() throws Exception {
        BalanceInfoActivity_ balance = balance();
        balance.findViewById(R.id.layout_record).performClick();
        PresentRecordActivity_ records = next(balance);
        final ListView list = records.findViewById(R.id.listview_record);
        waitFor(() -> rows(list) == 2);
        // insertObject(0) puts the new record first, matching the newest-first order of the list,
        // so after the refresh row 0 is the added record.
        ObjectNode added = ((ArrayNode) server.state().get("cashRecords")).insertObject(0);
        added.put("OrderCode", "P2405040010").put("CashAmount", 780).put("CreatedAt", "2024-05-20 10:00:00").put("StatusDesc", "审核中");
        pull((ViewGroup) records.findViewById(R.id.ptrframelayout_refresh), 590);
        waitFor(() -> rows(list) == 3);
        assertEquals("\uFFE5780", ((TextView) list.getChildAt(0).findViewById(R.id.textview_money)).getText().toString());
        assertEquals(app.getString(R.string.withdraw), ((TextView) list.getChildAt(0).findViewById(R.id.textview_deticals)).getText().toString());
    }

    private AccountListOfCashActivity_ withdrawable() throws Exception {
        return withdrawable(balance());
    }

    private AccountListOfCashActivity_ withdrawable(BalanceInfoActivity_ balance) throws Exception {
        balance.findViewById(R.id.button_withdrawals).performClick();
        final AccountListOfCashActivity_ cash = next(balance);
        // The server state holds two withdrawable orders; waiting for both rows guarantees they
        // exist as child views before callers click them.
        waitFor(() -> rows(cash.findViewById(R.id.listview_withdrawals)) == 2);
        return cash;
    }

    @Test
    public void withdrawingTheCheckedOrderMovesItToTheRecords() throws Exception {
        BalanceInfoActivity_ balance = balance();
        final AccountListOfCashActivity_ cash = withdrawable(balance);
        final ListView list = cash.findViewById(R.id.listview_withdrawals);
        // Tapping the time area of the first row checks that order for withdrawal.
        list.getChildAt(0).findViewById(R.id.layout_time).performClick();
        cash.findViewById(R.id.button_withdrawals).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.withdrawalsresoult), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.button_yes).performClick();
        // Success shows the submitted toast and reloads the list, which drops the withdrawn order,
        // so rows go from 2 to 1.
        waitFor(() -> app.getString(R.string.applicationforsubmis).equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 1);
        // The server stores the new cash record first, under the withdrawn order's code.
        assertEquals("P2405050009", server.state().get("cashRecords").get(0).get("OrderCode").asText());
        // Finishing the cash screen returns to balance, whose records list then shows 2 + 1 = 3
        // rows with the new amount first.
        cash.finish();
        balance.findViewById(R.id.layout_record).performClick();
        PresentRecordActivity_ records = next(balance);
        final ListView recordList = records.findViewById(R.id.listview_record);
        waitFor(() -> rows(recordList) == 3);
        assertEquals("\uFFE56000", ((TextView) recordList.getChildAt(0).findViewById(R.id.textview_money)).getText().toString());
    }

    @Test
    public void withdrawingWithNothingCheckedShowsItsDialog() throws Exception {
        AccountListOfCashActivity_ cash = withdrawable();
        // With no row checked, the button only shows a dialog asking for an order and nothing
        // reaches the server, so the record count stays at its starting 2.
        cash.findViewById(R.id.button_withdrawals).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.selectwithdrawalsorder), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(2, server.state().get("cashRecords").size());
    }

    @Test
    public void selectAllChecksEveryRowAndWithdrawsThemAll() throws Exception {
        final AccountListOfCashActivity_ cash = withdrawable();
        final ListView list = cash.findViewById(R.id.listview_withdrawals);
        // Select all marks both rows; rows() lays the list out again so the row views reflect the
        // new state before they are checked.
        cash.findViewById(R.id.layout_checked).performClick();
        rows(list);
        for (int i = 0; i < 2; i++) assertTrue(list.getChildAt(i).findViewById(R.id.imageview_select).isSelected());
        // Unchecking one row clears the select-all indicator; tapping select all again re-checks
        // both before the withdrawal.
        list.getChildAt(0).findViewById(R.id.layout_time).performClick();
        assertFalse(cash.findViewById(R.id.imageview_checked).isSelected());
        cash.findViewById(R.id.layout_checked).performClick();
        cash.findViewById(R.id.button_withdrawals).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        // Once both orders are withdrawn the list empties and the bottom bar hides. The list's
        // only child is then the no-withdrawals text, and the server's records grow from 2 to 4.
        waitFor(() -> rows(list) == 0);
        assertEquals(View.GONE, cash.findViewById(R.id.layout_below).getVisibility());
        assertEquals(app.getString(R.string.no_withdrawals), ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(4, server.state().get("cashRecords").size());
    }

    @Test
    public void aWithdrawableRowOpensItsOrder() throws Exception {
        AccountListOfCashActivity_ cash = withdrawable();
        // The second row shows its order's item count and amount; tapping its root opens the order
        // detail with that order's code as the orderCode extra.
        View row = ((ListView) cash.findViewById(R.id.listview_withdrawals)).getChildAt(1);
        assertEquals("共20件", ((TextView) row.findViewById(R.id.textview_count)).getText().toString());
        assertEquals("\uFFE5780", ((TextView) row.findViewById(R.id.textview_moneys)).getText().toString());
        row.findViewById(R.id.layout_root).performClick();
        Intent detail = shadowOf(cash).getNextStartedActivity();
        assertEquals(OrderDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("P2405040010", detail.getStringExtra("orderCode"));
    }

    @Test
    public void aRefusedWithdrawalShowsTheServersMessageAndTheListReloads() throws Exception {
        final AccountListOfCashActivity_ cash = withdrawable();
        final ListView list = cash.findViewById(R.id.listview_withdrawals);
        // Marking the first order as already applied on the server makes it refuse the withdrawal.
        // The toast then carries the server's message naming that order, the list reloads to one
        // row and no cash record is added.
        for (JsonNode o : server.state().get("orders"))
            if (o.get("Code").asText().equals("P2405050009")) ((ObjectNode) o).put("CashApplied", true);
        list.getChildAt(0).findViewById(R.id.layout_time).performClick();
        cash.findViewById(R.id.button_withdrawals).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        waitFor(() -> "订单不可提现: P2405050009".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 1);
        assertEquals(2, server.state().get("cashRecords").size());
    }

    private WithdrawalsActivity_ account() throws Exception {
        AccountListOfCashActivity_ cash = withdrawable();
        // The right header control opens the account form, which counts as ready once the stored
        // account number fills its field.
        cash.findViewById(R.id.layout_rightcontainer).performClick();
        final WithdrawalsActivity_ account = next(cash);
        waitFor(() -> text(account, R.id.edittext_account).equals("6222020200112233445"));
        return account;
    }

    /**
     * Fills account number, holder name and code, then submits; the holder name is the same fixed
     * value for every caller.
     */
    private void typeAndSubmit(WithdrawalsActivity_ account, String number, String code) {
        ((EditText) account.findViewById(R.id.edittext_account)).setText(number);
        ((EditText) account.findViewById(R.id.edittext_accountname)).setText("李娜");
        ((EditText) account.findViewById(R.id.edittext_identifycode)).setText(code);
        account.findViewById(R.id.button_withdrawals).performClick();
    }

    @Test
    public void savingTheAccountWithTheSentCodeShowsTheResultAndTheNewAccount() throws Exception {
        final WithdrawalsActivity_ account = account();
        // The info line shows the bound phone number in masked form.
        assertTrue(text(account, R.id.textview_info).contains("138****0000"));
        account.findViewById(R.id.button_identifycode).performClick();
        // After a send, the code button turns into a countdown of digits followed by s, such as
        // 59s, which the regex matches.
        waitFor(() -> app.getString(R.string.verifycodehasbeensent).equals(ShadowToast.getTextOfLatestToast())
                && text(account, R.id.button_identifycode).matches("\\d+s"));
        // The code the server generated is read back from its state, so this submit carries the
        // correct code.
        typeAndSubmit(account, "alipay@example.com", server.state().get("smsCode").asText());
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        // Saving opens a result screen for a result; its button finishes it with RESULT_OK.
        BindingResultsActivity_ result = next(account);
        assertEquals("已绑定支付宝账号：alipay@example.com", text(result, R.id.textview_account));
        result.findViewById(R.id.button_withdrawals).performClick();
        assertTrue(result.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // Robolectric does not deliver the result by itself, so it is fed to the form by hand,
        // using the intent the form started. The form then clears the code field and shows the
        // newly saved account.
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> text(account, R.id.edittext_identifycode).isEmpty());
        assertEquals("alipay@example.com", text(account, R.id.edittext_account));
        assertEquals("alipay@example.com", server.state().get("bank").get("AccountNumber").asText());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        final WithdrawalsActivity_ account = account();
        account.findViewById(R.id.button_identifycode).performClick();
        waitFor(() -> app.getString(R.string.verifycodehasbeensent).equals(ShadowToast.getTextOfLatestToast()));
        String code = server.state().get("smsCode").asText();
        account.findViewById(R.id.button_identifycode).performClick(); // at once, before the countdown shows
        // The pause gives a second send time to reach the server; the stored code must still be
        // the first one.
        Thread.sleep(300);
        assertEquals("no second code is sent", code, server.state().get("smsCode").asText());
        // A code that does not match is refused with the server's message. The stored account
        // keeps its old number and no result screen is started.
        typeAndSubmit(account, "alipay@example.com", "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6222020200112233445", server.state().get("bank").get("AccountNumber").asText());
        assertNull(shadowOf(account).peekNextStartedActivity());
    }
}
