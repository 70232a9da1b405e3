/*
 * Covers search of external storage by file type and the file-list screen built on it. The first
 * test calls the search singleton directly over files made on storage. The rest open the screen
 * for one type through the "fileType" extra and wait for loading to end. They then drive sorting
 * through the popup listener, search, ticking, sending one file or a zip, deletion and the
 * long-press menu.
 */
package com.rensalia.sdsendfile;

import static com.rensalia.sdsendfile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.rensalia.sdsendfile.Activity.FileListActivity;
import com.rensalia.sdsendfile.Bean.SQL.FileBean;
import com.rensalia.sdsendfile.FileSDK.SearchSDK;
import com.rensalia.sdsendfile.FileSDK.SearchSDK.FileType;
import com.rensalia.sdsendfile.Util.LayoutDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
    private FileListActivity mActivity;

    /**
     * The first seven names line up with the first seven FileType values, one file each, including
     * nested folders and an upper-case extension. Any later type must collect the three names that
     * have an unknown extension or none, so "pdf" without a dot is not a PDF. Each bean must
     * report the type it was found for.
     */
    @Test
    public void eachTypeFindsItsOwnExtensions() throws Exception {
        String[] files = {"a.apk", "dir/b.JPG", "c.7z", "d.pdf", "dir/deep/e.docx", "f.mkv", "g.mp3", "h.xyz", "noext", "pdf"};
        for (String file : files) sd(file, 10);
        FileType[] types = FileType.values();
        for (int i = 0; i < types.length; i++) {
            List<String> found = new ArrayList<>();
            for (FileBean bean : SearchSDK.getInstance().getFilesBySD(types[i])) {
                assertEquals(types[i], bean.getFileType());
                found.add(bean.getName());
            }
            Collections.sort(found);
            List<String> expected = i < 7 ? Arrays.asList(new File(files[i]).getName()) : Arrays.asList("h.xyz", "noext", "pdf");
            assertEquals(expected, found);
        }
        // A 10-byte file reports "10B", and the mime lookup for "pdf" gives the wildcard type.
        FileBean bean = SearchSDK.getInstance().getFilesBySD(FileType.Pdf).get(0);
        assertEquals("10B", bean.getSize());
        assertTrue(bean.getPath().endsWith("/d.pdf"));
        assertEquals("*/*", LayoutDialogUtil.getMimeType("pdf"));
    }

    /**
     * The type is passed by its enum name, and the wait ends once the loading view is gone.
     */
    private void open(String type) throws Exception {
        mActivity = Robolectric.buildActivity(FileListActivity.class,
                new Intent(app(), FileListActivity.class).putExtra("fileType", type)).setup().get();
        waitFor(() -> mActivity.findViewById(R.id.id_loading).getVisibility() == View.GONE);
    }

    /**
     * Three PDFs of 2048 bytes, 3 MiB and 10 bytes are made, plus one text file that a PDF list
     * must leave out. Their sizes show as 2.0KB, 3.0MB and 10B.
     */
    private void openPdfs() throws Exception {
        sd("mid.pdf", 2048);
        sd("docs/Big.pdf", 3 * 1024 * 1024);
        sd("small.pdf", 10);
        sd("other.txt", 99);
        open("Pdf");
    }

    private View row(int i) {
        GridView grid = mActivity.findViewById(R.id.id_gridview);
        return grid.getAdapter().getView(i, null, grid);
    }

    private List<String> rows(int textId) {
        List<String> names = new ArrayList<>();
        GridView grid = mActivity.findViewById(R.id.id_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) row(i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the sort button, then calls the latest popup's listener with the item at the given
     * position instead of tapping a menu row.
     */
    private void sort(int item) {
        mActivity.findViewById(R.id.id_sort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
    }

    private View search() {
        return mActivity.findViewById(R.id.id_search_view);
    }

    private TextView send() {
        return mActivity.findViewById(R.id.bt_send);
    }

    /**
     * By default the rows run largest first. Item 0 gives smallest first, item 2 brings back the
     * first order and item 3 reverses it. "BIG" matches Big.pdf ignoring case.
     */
    @Test
    public void listsSortsAndSearches() throws Exception {
        openPdfs();
        assertEquals("PDF列表", ((TextView) ((ViewGroup) mActivity.findViewById(R.id.id_title_bar)).getChildAt(1)).getText().toString());
        assertEquals(Arrays.asList("Big.pdf", "mid.pdf", "small.pdf"), rows(R.id.id_name));
        assertEquals(Arrays.asList("大小：3.0MB", "大小：2.0KB", "大小：10B"), rows(R.id.id_detail));
        sort(0);
        assertEquals(Arrays.asList("small.pdf", "mid.pdf", "Big.pdf"), rows(R.id.id_name));
        sort(2);
        assertEquals(Arrays.asList("Big.pdf", "mid.pdf", "small.pdf"), rows(R.id.id_name));
        sort(3);
        assertEquals(Arrays.asList("small.pdf", "mid.pdf", "Big.pdf"), rows(R.id.id_name));
        type(search(), "BIG");
        assertEquals(Arrays.asList("Big.pdf"), rows(R.id.id_name));
        type(search(), "");
        assertEquals(3, rows(R.id.id_name).size());
    }

    /**
     * A video list over storage that holds only a text file shows the empty view instead of the
     * grid.
     */
    @Test
    public void noMatchShowsTheEmptyView() throws Exception {
        sd("only.txt", 5);
        open("Video");
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.id_gridview).getVisibility());
    }

    @Test
    public void tickingCountsAndTheMenuClears() throws Exception {
        openPdfs();
        row(0).performClick();
        row(1).performClick();
        assertEquals("发送(2)", send().getText().toString());
        row(0).performClick();
        assertEquals("发送(1)", send().getText().toString());
        row(1).performClick();
        assertEquals(View.GONE, send().getVisibility());
        // A fresh tick is then cleared through the title bar's third child, which also hides the
        // button.
        row(2).performClick();
        ((ViewGroup) mActivity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        assertEquals(View.GONE, send().getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.id_chose_layout).getVisibility());
    }

    /**
     * Row 2 is small.pdf under the default largest-first order, and one file goes out as is.
     */
    @Test
    public void sendOneFileAsItIs() throws Exception {
        grantStorage();
        openPdfs();
        row(2).performClick();
        send().performClick();
        Intent intent = sent();
        assertTrue(sentPath(intent).endsWith("/small.pdf"));
    }

    /**
     * Rows 0 and 2 are Big.pdf and small.pdf. A plain file named AAA first blocks the zip's
     * folder, so the failure is shown at once and the dialog closed. Once that file is removed,
     * the zip holds just the two ticked files.
     */
    @Test
    public void sendTwoFilesZipsThem() throws Exception {
        grantStorage();
        openPdfs();
        row(0).performClick();
        row(2).performClick();
        File folder = sd("AAA", 1); // a file where the archive's folder goes
        send().performClick();
        assertEquals("文件打包失败", toast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        folder.delete();
        send().performClick();
        waitFor(() -> "文件打包成功！".equals(toast()));
        assertTrue(sentPath(sent()).endsWith("/AAA/PDF.zip"));
        List<String> entries = zipEntries(new File(Environment.getExternalStorageDirectory(), "AAA/PDF.zip"));
        Collections.sort(entries);
        assertEquals(Arrays.asList("Big.pdf", "small.pdf"), entries);
    }

    /**
     * Deleting the only filtered row removes the file from storage and from the list, and clearing
     * the search must still leave it out.
     */
    @Test
    public void deleteUnderAFilterStaysGone() throws Exception {
        openPdfs();
        type(search(), "mid");
        row(0).performLongClick();
        shadowOf(dialog()).clickOnItem(2);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "mid.pdf").exists());
        assertEquals(0, rows(R.id.id_name).size());
        type(search(), "");
        assertEquals(Arrays.asList("Big.pdf", "small.pdf"), rows(R.id.id_name));
    }

    /**
     * On mobile data, share (item 1) is refused with the Wi-Fi toast and starts nothing. Open
     * (item 0) views mid.pdf, which is row 1, with the PDF mime type.
     */
    @Test
    public void longPressShareNeedsWifiAndOpenViewsTheFile() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        openPdfs();
        row(1).performLongClick();
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("请先打开Wi-Fi再分享", toast());
        assertNull(nextStarted());

        row(1).performLongClick();
        shadowOf(dialog()).clickOnItem(0);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().getPath().endsWith("/mid.pdf"));
    }
}
