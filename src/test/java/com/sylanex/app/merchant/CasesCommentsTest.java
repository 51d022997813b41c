/*
 * Robolectric tests that drive the case and comment screens through their views against the server
 * state that AppTest seeds. Each test reaches a screen from the Home tools tab through tool(),
 * moves between screens with next() and back(), and polls with waitFor() while background loads
 * finish. Edits to server.state() made before a screen loads shape what it shows, and edits made
 * afterwards make the next request fail or change. Media stands in for the device media store, so
 * the image selector and the camera work on PNG files the test writes. Assertions check both the
 * views and the server state after saves.
 */
package com.sylanex.app.merchant;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jude.rollviewpager.RollPagerView;
import com.sylanex.app.merchant.components.activities.CaseDetailActivity_;
import com.sylanex.app.merchant.components.activities.CaseEditActivity_;
import com.sylanex.app.merchant.components.activities.CaseListActivity_;
import com.sylanex.app.merchant.components.activities.CommentDetailActivity_;
import com.sylanex.app.merchant.components.activities.CommentManageActivity_;
import com.sylanex.app.merchant.components.activities.HomeActivity_;
import com.sylanex.app.merchant.components.activities.ImagePreviewActivity_;
import com.sylanex.app.merchant.components.activities.ImageSelectorActivity_;
import com.sylanex.app.merchant.components.activities.ShareActivity_;
import com.sylanex.app.merchant.components.fragments.ToolFragment;
import com.sylanex.app.merchant.entities.ImageSelectorResultEntity;
import com.sylanex.app.merchant.entities.ShareEntity;
import com.sylanex.app.merchant.entities.account.CommentManageListEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CasesCommentsTest extends AppTest {

    /** Logs in, opens the tools tab and taps the tool with the given name; returns the screen it opens. */
    protected <T extends Activity> T tool(int name) throws Exception {
        // Logs in with the seeded account first, because every tool screen loads data that needs a
        // signed-in session.
        HomeActivity_ home = home();
        home.findViewById(R.id.view_tool).performClick();
        // The condition is already true, so this only idles the main looper once, letting the
        // tools tab's fragment attach and lay out its grid before it is searched.
        waitFor(() -> true);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Home hosts other fragments as well, and only a ToolFragment has the menu grid
            // searched below.
            if (!(f instanceof ToolFragment)) continue;
            RecyclerView grid = f.getView().findViewById(R.id.recyclerview_home_menu);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView label = grid.getChildAt(i).findViewById(R.id.tv_Imagesname);
                // The label is compared with the resolved string of the resource id. Every
                // matching cell is clicked, so if two cells shared a label, next() would open the
                // one started last.
                if (app.getString(name).equals(label.getText().toString()))
                    grid.getChildAt(i).findViewById(R.id.layout_root).performClick();
            }
        }
        // If no label matched, nothing was started and next() fails with its "no screen was
        // started" message.
        return next(home);
    }

    /** The device's media store as the image selector and the camera reach it: the images' paths. */
    public static class Media extends ContentProvider {
        /**
         * Paths that query() returns as rows; deviceImages() fills it directly, and insert()
         * appends to it.
         */
        final List<String> images = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * The uri, selection, arguments and sort order are all ignored: every stored path comes
         * back, in insertion order, in the single DATA column.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : images) rows.addRow(new Object[]{path});
            return rows;
        }

        /**
         * Returns the uri with the new 1-based position appended; with two paths already stored,
         * the third insert yields ".../3".
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            images.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(images.size()));
        }

        @Override public String getType(Uri uri) { return null; }

        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Writes small PNGs made here into the device's media store; grants storage and camera. */
    protected void deviceImages(int count) throws Exception {
        // Registering under MediaStore.AUTHORITY sends the app's media store queries and inserts
        // to this provider.
        Media media = Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY).get();
        // With count 3, the files are photo0.png, photo1.png and photo2.png in the app's cache
        // directory.
        for (int i = 0; i < count; i++) media.images.add(photo(new File(app.getCacheDir(), "photo" + i + ".png")));
        // With storage and camera already granted, the selector and camera paths do not stop to
        // request permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static String photo(File file) throws Exception {
        // Creates the parent directories because a path handed over by the camera intent may point
        // into a directory that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank 80x60 bitmap; PNG is lossless, so the quality value of 100 has no
            // effect.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static int rows(ListView list) {
        // Counts data rows only. Footer views are subtracted (3 adapter items with one footer
        // gives 2), and -1 is returned before an adapter is set, so count conditions in waitFor
        // stay false until the list has loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    // region cases

    private CaseListActivity_ caseList() throws Exception {
        // Two rows is the number of cases the seed holds; waiting for it also means the first page
        // has arrived.
        CaseListActivity_ list = tool(R.string.shopcase);
        waitFor(() -> rows(list.findViewById(R.id.listview_data)) == 2);
        return list;
    }

    private static CaseItemEntity caseRow(CaseListActivity_ list, int row) {
        // Reads the entity behind a row from the adapter, so titles can be checked even for rows
        // that are not laid out.
        return (CaseItemEntity) ((ListView) list.findViewById(R.id.listview_data)).getAdapter().getItem(row);
    }

    private static ImageView header(ListView rows) {
        // Uses the first laid-out child, which is row 0 while the list is scrolled to the top.
        return rows.getChildAt(0).findViewById(R.id.imageview_header);
    }

    private CaseDetailActivity_ caseDetail(CaseListActivity_ list) throws Exception {
        ListView rows = list.findViewById(R.id.listview_data);
        // Simulates a tap on the first case; position and id are both 0.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        CaseDetailActivity_ detail = next(list);
        // The title arrives from a separate detail request, so the screen counts as ready only
        // once it matches the first seeded case.
        waitFor(() -> text(detail, R.id.textview_title).equals("湖畔森系婚礼"));
        return detail;
    }

    /** Taps one of the detail screen's title-bar icons: 0 edit, 1 share. */
    private static void icon(CaseDetailActivity_ detail, int index) {
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.layout_rightcontainer)).getChildAt(0)).getChildAt(index).performClick();
    }

    /** In the image selector the caller opened: ticks the given cells, taps complete, hands the result back. */
    private static void pick(Activity caller, int... cells) throws Exception {
        // The selector must be the screen the caller started last, or next() opens something else.
        ImageSelectorActivity_ selector = next(caller);
        RecyclerView grid = selector.findViewById(R.id.recyclerview_images);
        // Cell numbers are grid children, and cell 0 is the camera tile (see the count of four for
        // three images below), so cell 1 is the first device image.
        for (int cell : cells) grid.getChildAt(cell).findViewById(R.id.imageview_checked).performClick();
        ((ViewGroup) selector.findViewById(R.id.layout_rightcontainer)).getChildAt(0).performClick();
        // The tap on complete must have finished the selector, because back() asserts that before
        // passing the result to the caller.
        back(selector, caller);
    }

    private static void save(CaseEditActivity_ edit) {
        // Here the whole right container takes the tap, while the list and detail screens tap a
        // child inside it.
        edit.findViewById(R.id.layout_rightcontainer).performClick();
    }

    @Test
    public void caseListShowsTheCasesSearchesAndReloads() throws Exception {
        ((ObjectNode) server.state().get("cases").get(1)).remove("Imgs");
        // The second seeded case has had its Imgs removed before the list loads, so when the
        // search leaves that case alone in the reused first row, the row must replace the first
        // case's picture instead of keeping it.
        CaseListActivity_ list = caseList();
        ListView rows = list.findViewById(R.id.listview_data);
        assertEquals("湖畔森系婚礼", ((TextView) rows.getChildAt(0).findViewById(R.id.textview_title)).getText().toString());
        assertEquals("￥16800", ((TextView) rows.getChildAt(0).findViewById(R.id.textview_price)).getText().toString());
        // The placeholder is shown first; the wait ends once the drawable was created from
        // something other than backgroundholder_rect, that is, once the real picture has loaded.
        waitFor(() -> header(rows).getDrawable() != null
                && shadowOf(header(rows).getDrawable()).getCreatedFromResId() != R.mipmap.backgroundholder_rect);
        Drawable picture = header(rows).getDrawable();

        ((ViewGroup) list.findViewById(R.id.layout_rightcontainer)).getChildAt(0).performClick();
        // The first title-bar child opens the search screen; back() then hands its keyword result
        // to the list.
        Activity search = next(list);
        enterKeywords(search, "中式");
        back(search, list);
        waitFor(() -> rows(rows) == 1 && caseRow(list, 0).Title.equals("红妆中式婚礼"));
        // Compares by identity with the picture captured above, so a row that kept the first
        // case's image would time out here.
        waitFor(() -> header(rows).getDrawable() != picture);
        ((ViewGroup) list.findViewById(R.id.layout_rightcontainer)).getChildAt(0).performClick();
        // Reopening search shows the last keyword as its first tag.
        assertEquals("中式", ((TextView) ((ViewGroup) next(list).findViewById(R.id.tagflowlayout_tags)).getChildAt(0)).getText());

        // Adds a third case tagged 中式 while the list is filtered; the two rows expected after the
        // refresh show that the keyword still applies (one match before, two after).
        server.state().withArray("cases").addObject().put("Id", 3).put("Title", "新案例").put("Tags", "中式");
        // A positive dy drags the frame down, which triggers a refresh.
        pull(list.findViewById(R.id.ptrframelayout_refresh), 400);
        waitFor(() -> rows(rows) == 2);
    }

    @Test
    public void caseDetailShowsTheCaseAndSharesIt() throws Exception {
        CaseDetailActivity_ detail = caseDetail(caseList());
        waitFor(() -> ((ImageView) detail.findViewById(R.id.imageview_header)).getDrawable() != null);
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.tagflowlayout_tags)).getChildCount());
        assertEquals("￥16800", text(detail, R.id.textview_price));
        assertEquals("湖边草坪上的森系婚礼。", text(detail, R.id.textview_content));
        assertEquals("杭州西湖", text(detail, R.id.textview_place));
        assertEquals("自然", text(detail, R.id.textview_theme));
        assertEquals("场地布置,主持,跟拍", text(detail, R.id.textview_packagecontent));
        // Only one image is laid out in the container, even though the case carries more data.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.layout_imagecontainer)).getChildCount());

        icon(detail, 1);
        // Tapping share starts the share screen directly, so its intent is the next started one.
        android.content.Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity_.class.getName(), share.getComponent().getClassName());
        ShareEntity info = (ShareEntity) share.getSerializableExtra("shareEntity");
        assertEquals("湖畔森系婚礼", info.title);
        // The shared link is built from the server's own url plus the case's page path, so it
        // follows whatever port the server was started on.
        assertEquals(server.url() + "/pages/case-2", info.url);
    }

    @Test
    public void aCaseThatDidNotLoadHasNothingToShare() throws Exception {
        CaseListActivity_ list = caseList();
        ((ArrayNode) server.state().get("cases")).removeAll();
        ListView rows = list.findViewById(R.id.listview_data);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        CaseDetailActivity_ detail = next(list);
        // Waits for the loading dialog to close, which means the failed load has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        icon(detail, 1);
        // With no case loaded, tapping share starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void newCaseUploadsItsImagesAndIsListed() throws Exception {
        deviceImages(3);
        CaseListActivity_ list = caseList();
        list.findViewById(R.id.button_add).performClick();
        CaseEditActivity_ edit = next(list);
        ViewGroup hotTags = edit.findViewById(R.id.taglayout_hotlable);
        // The four hot tags come from the server, and tags can only be tapped once they are laid
        // out.
        waitFor(() -> hotTags.getChildCount() == 4);

        edit.findViewById(R.id.layout_imageheader).performClick();
        // The header selector allows one image, and cell 1 is the first device image.
        pick(edit, 1);
        waitFor(() -> ((ImageView) edit.findViewById(R.id.imageview_header)).getDrawable() != null);
        GridView images = edit.findViewById(R.id.gridview_images);
        // Tapping the first cell of the images grid opens the selector again, this time for the
        // gallery.
        images.performItemClick(images.getChildAt(0), 0, 0);
        pick(edit, 2, 3);
        waitFor(() -> images.getAdapter().getCount() == 3);

        ((EditText) edit.findViewById(R.id.edittext_title)).setText("海边婚礼");
        // The scene picker only opens once the scenes have loaded, so the tap is repeated on each
        // poll until a dialog exists.
        waitFor(() -> {
            edit.findViewById(R.id.edittext_secene).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog scenes = ShadowAlertDialog.getLatestAlertDialog();
        // Picking list item 1 shows 酒店宴会厅, and it is saved as SeceneId 2 (checked below).
        scenes.getListView().setItemChecked(1, true);
        scenes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(edit, R.id.edittext_secene).equals("酒店宴会厅"));
        hotTags.getChildAt(0).performClick();
        // After this tap the case is saved with IsShow false.
        edit.findViewById(R.id.imageview_open).performClick();
        save(edit);
        waitFor(edit::isFinishing);
        assertEquals(app.getString(R.string.uploadfinish), ShadowToast.getTextOfLatestToast());

        // A new case is placed first in the server's cases array.
        JsonNode saved = server.state().get("cases").get(0);
        assertEquals("海边婚礼", saved.get("Title").asText());
        // Tags are saved with a comma after each one, so the single hot tag becomes "森系,".
        assertEquals("森系,", saved.get("Tags").asText());
        assertEquals(2, saved.get("SeceneId").asInt());
        assertFalse(saved.get("IsShow").asBoolean());
        assertEquals(3, saved.get("Imgs").size());
        // The seed holds 4 files; the three picked images add 3 more uploads, and every Imgs entry
        // refers to one of those files by ResourceId.
        assertEquals(4 + 3, server.state().get("files").size());
        for (JsonNode img : saved.get("Imgs"))
            assertTrue(server.state().get("files").has(img.get("ResourceId").asText()));
        back(edit, list);
        // On return the list reloads: three rows, with the new case first.
        waitFor(() -> rows(list.findViewById(R.id.listview_data)) == 3 && caseRow(list, 0).Title.equals("海边婚礼"));
    }

    @Test
    public void editedCaseIsSavedAndShownByTheDetailAndTheList() throws Exception {
        CaseListActivity_ list = caseList();
        CaseDetailActivity_ detail = caseDetail(list);
        icon(detail, 0);
        CaseEditActivity_ edit = next(detail);
        EditText title = edit.findViewById(R.id.edittext_title);
        // The edit screen fills its fields from a request, so the title has to be waited for
        // before it is changed.
        waitFor(() -> title.getText().toString().equals("湖畔森系婚礼"));
        assertEquals("草坪婚礼", text(edit, R.id.edittext_secene));
        title.setText("湖畔婚礼");
        save(edit);
        waitFor(edit::isFinishing);
        // Images are left untouched by the edit, so the saved case keeps its two images.
        assertEquals(2, server.state().get("cases").get(0).get("Imgs").size());

        back(edit, detail);
        // The detail reloads after the edit returns, so it shows the new title.
        waitFor(() -> text(detail, R.id.textview_title).equals("湖畔婚礼"));
        // Pressing back finishes the detail, which back() requires before it passes the result to
        // the list.
        detail.onBackPressed();
        back(detail, list);
        waitFor(() -> caseRow(list, 0).Title.equals("湖畔婚礼"));
    }

    @Test
    public void imageSelectorCountsLimitsAndTakesAPhoto() throws Exception {
        deviceImages(3);
        CaseListActivity_ list = caseList();
        list.findViewById(R.id.button_add).performClick();
        CaseEditActivity_ edit = next(list);
        edit.findViewById(R.id.layout_imageheader).performClick();
        ImageSelectorActivity_ selector = next(edit);
        RecyclerView grid = selector.findViewById(R.id.recyclerview_images);
        // Three device images plus the camera tile at position 0 make four cells.
        assertEquals(4, grid.getAdapter().getItemCount());
        TextView complete = (TextView) ((ViewGroup) selector.findViewById(R.id.layout_rightcontainer)).getChildAt(0);
        // The label shows the number ticked out of the limit, which is 1 for the header.
        assertEquals("完成(0/1)", complete.getText().toString());
        grid.getChildAt(1).findViewById(R.id.imageview_checked).performClick();
        assertEquals("完成(1/1)", complete.getText().toString());
        // A second tick goes beyond the limit of one, so a dialog opens instead.
        grid.getChildAt(2).findViewById(R.id.imageview_checked).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("最多只能选择1张图片", ((TextView) limit.findViewById(R.id.tv_content)).getText().toString());

        // Tapping the camera tile starts the capture intent for a result.
        grid.getChildAt(0).findViewById(R.id.imageview_image).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes a PNG at the FilePath extra that the selector put on the intent, as a camera
        // would.
        String taken = photo(new File(camera.intent.getStringExtra("FilePath")));
        // The result comes back with no data; the selector returns the path it chose, and it is
        // the only item.
        shadowOf(selector).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(selector.isFinishing());
        ImageSelectorResultEntity result = (ImageSelectorResultEntity) shadowOf(selector).getResultIntent().getSerializableExtra("Images");
        assertEquals(taken, result.Items.get(0).path);
    }

    @Test
    public void saveNeedsAHeaderATitleAndAScene() throws Exception {
        deviceImages(1);
        CaseListActivity_ list = caseList();
        list.findViewById(R.id.button_add).performClick();
        CaseEditActivity_ edit = next(list);
        // Each save reports only the first missing field, in the order header, title, scene.
        save(edit);
        assertEquals(app.getString(R.string.case_tip_headerimage), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.layout_imageheader).performClick();
        pick(edit, 1);
        waitFor(() -> ((ImageView) edit.findViewById(R.id.imageview_header)).getDrawable() != null);
        save(edit);
        assertEquals(app.getString(R.string.case_tip_title), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edittext_title)).setText("海边婚礼");
        save(edit);
        assertEquals(app.getString(R.string.case_tip_secene), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // None of the refused saves reached the server: the seed's two cases remain.
        assertEquals(2, server.state().get("cases").size());
    }

    @Test
    public void aRefusedSaveShowsTheServersMessage() throws Exception {
        CaseDetailActivity_ detail = caseDetail(caseList());
        icon(detail, 0);
        CaseEditActivity_ edit = next(detail);
        waitFor(() -> text(edit, R.id.edittext_title).equals("湖畔森系婚礼"));
        // The case is deleted on the server after the edit screen has loaded it, so the save is
        // refused.
        server.state().withArray("cases").remove(0);
        save(edit);
        // The toast text is the server's own message, and the screen stays open so the input is
        // not lost.
        waitFor(() -> "案例不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    // endregion

    // region comments

    private CommentManageActivity_ commentList(int count) throws Exception {
        CommentManageActivity_ list = tool(R.string.managecomment);
        // The count is the number of rows on the first page, without footers.
        waitFor(() -> rows(list.findViewById(R.id.list_comment)) == count);
        return list;
    }

    private static CommentManageListEntity commentRow(CommentManageActivity_ list, int row) {
        return (CommentManageListEntity) ((ListView) list.findViewById(R.id.list_comment)).getAdapter().getItem(row);
    }

    /** Taps a view in the first row of the comment list and opens the detail; waits until it shows. */
    private static CommentDetailActivity_ commentDetail(CommentManageActivity_ list, int button) throws Exception {
        ((ListView) list.findViewById(R.id.list_comment)).getChildAt(0).findViewById(button).performClick();
        CommentDetailActivity_ detail = next(list);
        waitFor(() -> text(detail, R.id.textview_nickname).equals("小雨"));
        return detail;
    }

    /** Searches the comment list for 伴手礼 from its title bar; waits until that one comment is listed. */
    private static void searchGifts(CommentManageActivity_ list) throws Exception {
        // Here the whole right container opens search, not a child inside it.
        list.findViewById(R.id.layout_rightcontainer).performClick();
        Activity search = next(list);
        enterKeywords(search, "伴手礼");
        back(search, list);
        // Only the comment whose SkuName is 伴手礼 matches.
        waitFor(() -> rows(list.findViewById(R.id.list_comment)) == 1 && commentRow(list, 0).SkuName.equals("伴手礼"));
    }

    @Test
    public void commentListPagesRefreshesAndSearches() throws Exception {
        ArrayNode all = server.state().withArray("comments");
        // The seed's 3 comments plus these 9 make 12; the first page shows 10.
        for (int i = 0; i < 9; i++)
            all.addObject().put("CommentId", 10 + i).put("Score", 3).put("Content", "评价" + i).put("SkuName", "喜糖礼盒");
        CommentManageActivity_ list = commentList(10);
        ListView rows = list.findViewById(R.id.list_comment);
        ViewGroup frame = list.findViewById(R.id.ptrclassicframelayout_refresh);
        rows.setSelection(9);
        // Pulling starts only once the list cannot scroll further down, so the upward drag goes to
        // the frame as load more instead of scrolling the list.
        waitFor(() -> !rows.canScrollVertically(1));
        pull(frame, -400);
        // Load more adds the remaining 2, and the footer then shows the no-more-data text.
        waitFor(() -> rows(rows) == 12);
        assertEquals(app.getString(R.string.system_nomoredata), text(list, R.id.textview_text));
        rows.setSelection(0);
        waitFor(() -> !rows.canScrollVertically(-1));
        pull(frame, 400);
        // Refreshing from the top goes back to the first page of 10.
        waitFor(() -> rows(rows) == 10);

        searchGifts(list);
        // The matching comment scores 4: the reused row must clear its fifth star while the fourth
        // stays filled.
        waitFor(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.imageview_score_5)).getDrawable() == null);
        assertNotNull(((ImageView) rows.getChildAt(0).findViewById(R.id.imageview_score_4)).getDrawable());
        list.findViewById(R.id.layout_rightcontainer).performClick();
        Activity search = next(list);
        ((ViewGroup) search.findViewById(R.id.tagflowlayout_tags)).getChildAt(0).performClick();
        // Tapping the first history tag returns 伴手礼 as the Keywords result.
        assertEquals("伴手礼", shadowOf(search).getResultIntent().getStringExtra("Keywords"));
    }

    @Test
    public void rowShowsNoTextOrStarsOfTheCommentItShowedBefore() throws Exception {
        ((ObjectNode) server.state().get("comments").get(1)).put("Score", 0).put("Content", "").put("CreatedAt", "");
        // The second comment now has no score, content or date; it is the one the search below
        // leaves in the reused row.
        CommentManageActivity_ list = commentList(3);
        ListView rows = list.findViewById(R.id.list_comment);
        searchGifts(list);
        // With score 0 even the first star must be cleared, and both text views must be emptied
        // instead of keeping the previous comment's text.
        waitFor(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.imageview_score_1)).getDrawable() == null);
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.textview_comment)).getText().toString());
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.textview_data)).getText().toString());
    }

    @Test
    public void commentDetailShowsTheCommentAndPreviewsAnImage() throws Exception {
        ((ObjectNode) server.state().get("comments").get(0)).put("MerchantReplyId", 7).put("MerchantReplyContent", "谢谢");
        CommentDetailActivity_ detail = commentDetail(commentList(3), R.id.button_lookcomment);
        assertEquals("2024-05-12", text(detail, R.id.textview_date));
        assertEquals("策划很用心，现场效果超出预期！", text(detail, R.id.textview_commentcontent));
        ImageView lastStar = detail.findViewById(R.id.imageview_stars_5);
        // The fifth star's drawable is created from icon_score_one.
        assertEquals(R.mipmap.icon_score_one, shadowOf(lastStar.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(R.string.merchantreply) + "谢谢", text(detail, R.id.textview_replycontent));
        // The comment already has a reply, so the send box is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_sendcomment).getVisibility());

        GridView images = detail.findViewById(R.id.gridview_image);
        assertEquals(2, images.getAdapter().getCount());
        // Tapping the second image opens the preview at index 1, titled "2/2".
        images.performItemClick(images.getChildAt(1), 1, 1);
        ImagePreviewActivity_ preview = next(detail);
        assertEquals("2/2", text(preview, R.id.tv_title));
        assertEquals(1, ((RollPagerView) preview.findViewById(R.id.rollpageview_images)).getViewPager().getCurrentItem());
    }

    @Test
    public void previewOfImagesWithoutAddressesOpensAtTheStart() throws Exception {
        ((ObjectNode) server.state().get("comments").get(0)).putArray("CommentImagesUrl").add("").add("");
        CommentDetailActivity_ detail = commentDetail(commentList(3), R.id.button_lookcomment);
        GridView images = detail.findViewById(R.id.gridview_image);
        assertEquals(2, images.getAdapter().getCount());
        images.performItemClick(images.getChildAt(1), 1, 1);
        ImagePreviewActivity_ preview = next(detail);
        // Tapping the second cell still opens the preview at the start, not at index 1.
        assertEquals(0, ((RollPagerView) preview.findViewById(R.id.rollpageview_images)).getViewPager().getCurrentItem());
    }

    @Test
    public void replyIsSentThenDeleted() throws Exception {
        CommentManageActivity_ list = commentList(3);
        CommentDetailActivity_ detail = commentDetail(list, R.id.layout_reply);
        detail.findViewById(R.id.textview_sendcontent).performClick();
        // Sending an empty reply only shows a toast.
        assertEquals(app.getString(R.string.repledcommentcontentnull), ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.editetext_sendcontent)).setText("感谢支持");
        detail.findViewById(R.id.textview_sendcontent).performClick();
        // The reply text ends with what was typed, and the send box is hidden afterwards.
        waitFor(() -> text(detail, R.id.textview_replycontent).endsWith("感谢支持"));
        assertEquals(app.getString(R.string.repledcommentcontent), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_sendcomment).getVisibility());
        detail.onBackPressed();
        back(detail, list);
        // Back on the list, the first row is marked as replied.
        waitFor(() -> commentRow(list, 0).IsMerchantReplied);

        CommentDetailActivity_ again = commentDetail(list, R.id.button_lookcomment);
        waitFor(() -> again.findViewById(R.id.layout_merchantreply).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.textview_deletecomment).performClick();
        waitFor(() -> again.findViewById(R.id.layout_sendcomment).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.deleteyes), ShadowToast.getTextOfLatestToast());
        // Deleting sets MerchantReplyId back to 0 on the server, the send box shows again, and the
        // list row is no longer marked as replied.
        assertEquals(0, server.state().get("comments").get(0).get("MerchantReplyId").asInt());
        again.onBackPressed();
        back(again, list);
        waitFor(() -> !commentRow(list, 0).IsMerchantReplied);
    }

    // endregion
}
