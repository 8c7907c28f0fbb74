/*
 * Drives the export and web-login screens end to end on top of AppTest: a signed-in user with
 * records exports them as Excel and as PDF, and the test reads each file back with jxl and iText.
 * The `exportAs` helper opens every export through the success dialog's "现在打开" intent, which
 * yields the file on disk. `held` checks /proc/self/fd so the test fails if a finished export
 * still holds its file or its deleted draft open. The scanner tests feed codes straight into
 * `onScanQRCodeSuccess`. The comparator test checks that `FileComparator` returns 0 for ties on
 * time and on size.
 */
package com.zalrovia.renqingzb;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.zalrovia.renqingzb.activity.ExportRecordListActivity;
import com.zalrovia.renqingzb.activity.ImportActivity;
import com.zalrovia.renqingzb.activity.MainActivity;
import com.zalrovia.renqingzb.activity.ScanQRCodeActivity;
import com.zalrovia.renqingzb.utils.ExternalStorage;
import com.zalrovia.renqingzb.utils.FileComparator;
import com.zalrovia.renqingzb.utils.StorageType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import appserver.TestVip;
import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: export records to Excel and PDF, open and share them; log the web version in by QR. */
public class ExportImportTest extends AppTest {

    @Test
    public void vipExportsRecordsToExcelAndPdfThenOpensAndSharesThem() throws Exception {
        MainActivity main = signIn();
        // VIP is granted on the test server before exporting;
        // `exportIsRefusedWithoutRecordsAndWithoutVip` shows a non-VIP user gets the buy dialog
        // instead.
        TestVip.grant(server, phone);
        // Type 2 is a received gift and type 1 a sent one, as the "收"/"送" rows read back below
        // show.
        assertEquals(1, record(2, "张三", "200", null, "2023-11-15").getCode());
        assertEquals(1, record(1, "李四", "300", null, "2024-01-20").getCode());

        click(main, R.id.layout_me);
        click(main, R.id.tv_out);
        ExportRecordListActivity export = follow(main, ExportRecordListActivity.class);

        // Format index 0 picks Excel in the format choice dialog.
        File xls = exportAs(export, 0);
        // The name must end in "_人情账簿_", then exactly twelve digits, then ".xls".
        assertTrue(xls.getName().matches(".*_人情账簿_\\d{12}\\.xls"));
        assertFalse("the export still holds the file open", held(xls));
        Workbook book = Workbook.getWorkbook(xls);
        Sheet sheet = book.getSheet(0);
        // Row 0 is the header row, and the name sits in column 2.
        assertEquals("姓名", sheet.getCell(2, 0).getContents());
        // received records first, then sent: type, name, money, date
        assertEquals("收 张三 200 2023/11/15", row(sheet, 1));
        assertEquals("送 李四 300 2024/01/20", row(sheet, 2));
        book.close();

        // Index 1 picks PDF.
        File pdf = exportAs(export, 1);
        // The PDF is first written as a draft of the same name in the temp directory and then
        // deleted, so the check looks for a handle marked " (deleted)" on that path.
        File draft = new File(ExternalStorage.getInstance().getDirectoryByDirType(StorageType.TYPE_TEMP), pdf.getName());
        assertFalse("the export still holds its deleted draft open", held(draft));
        assertPdfHoldsTheRecords(pdf);

        // both files are listed; sharing goes to WeChat, which isn't installed here
        RecyclerView list = export.findViewById(R.id.recyclerview);
        // The list shows both exported files, with the PDF, written last, in the first row.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals(pdf.getName(), ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // Tapping share makes the app look for WeChat, which is absent under Robolectric, so it
        // shows a toast instead.
        first.findViewById(R.id.tv_share).performClick();
        idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // another PDF at once (its name may fall in the same second) is written whole too
        assertPdfHoldsTheRecords(exportAs(export, 1));

        // a file of 1.5 GB reads in GB
        try (RandomAccessFile big = new RandomAccessFile(new File(pdf.getParentFile(), "big.pdf"), "rw")) {
            // 3L << 29 is 3 × 536,870,912 = 1,610,612,736 bytes, which is 1.5 × 2^30, so the size
            // label must read 1.50GB. setLength creates a sparse file, so no real data is written.
            big.setLength(3L << 29);
        }
        // The screen is opened again so its list is read from the directory afresh and includes
        // big.pdf.
        View row = rowWith(open(ExportRecordListActivity.class).findViewById(R.id.recyclerview), "big.pdf");
        assertEquals("文件大小：1.50GB", text(row, R.id.tv_size));
    }

    @Test
    public void exportedFilesOfTheSameTimeOrSizeSortAsEqual() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.pdf");
        File xls = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.xls");
        for (File file : new File[]{pdf, xls}) {
            // Both files get the same 100-byte size and the same modification time, so any tie
            // breaker inside the comparator would show up as a non-zero result.
            Files.write(file.toPath(), new byte[100]);
            assertTrue(file.setLastModified(1700000000000L));
        }
        for (int type : new int[]{FileComparator.TYPE_TIME, FileComparator.TYPE_SIZE}) {
            // Both argument orders must give 0 for each comparator type.
            assertEquals(0, new FileComparator(type).compare(pdf, xls));
            assertEquals(0, new FileComparator(type).compare(xls, pdf));
        }
    }

    @Test
    public void exportIsRefusedWithoutRecordsAndWithoutVip() {
        signIn();
        ExportRecordListActivity empty = open(ExportRecordListActivity.class);
        // With no records, tapping the operate button only shows the no-data toast.
        click(empty, R.id.tv_operate);
        waitUntil("the no-data toast", () -> "人情来往无数据，无法导出哦".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, record(2, "王五", "100", null, "2023-05-01").getCode());
        ExportRecordListActivity export = open(ExportRecordListActivity.class);
        click(export, R.id.tv_operate);
        // Once a record exists, a non-VIP user is stopped by the VIP dialog, and no file is
        // created.
        waitUntil("the VIP dialog", () -> dialogShows("该功能需要购买vip才能使用哦~"));
        assertEquals(0, ((RecyclerView) export.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void scanningTheWebCodeLogsTheWebVersionInAndCopiesItsAddress() {
        MainActivity main = signIn();
        click(main, R.id.layout_me);
        click(main, R.id.tv_in);
        ImportActivity importing = follow(main, ImportActivity.class);
        click(importing, R.id.layout_login);
        ScanQRCodeActivity scan = follow(importing, ScanQRCodeActivity.class);

        click(scan, R.id.layout_web);
        ClipboardManager clipboard = (ClipboardManager) scan.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip must match the web address shown on the screen exactly.
        assertEquals(text(scan, R.id.tv_web), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // the scanner reads the code the web page shows
        scan.onScanQRCodeSuccess("rqzb@" + phone);
        waitUntil("the web login", () -> dialogShows("网页版登录成功,快去导入人情账吧~"));
        clickText(ShadowDialog.getLatestDialog(), "我知道啦");
        // Dismissing the success dialog closes the scanner.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void onlyCodesWithTheAppPrefixAreSent() {
        signIn();
        ScanQRCodeActivity scan = open(ScanQRCodeActivity.class);
        // a code sent to the server would show the loading dialog at once
        Dialog before = ShadowDialog.getLatestDialog();
        // The three codes are: one with the prefix only in the middle, one with the prefix in
        // upper case, and an empty one. Each must be refused, so the check is case-sensitive and
        // anchored at the start.
        for (String code : new String[]{"https://example.com/rqzb@1", "RQZB@1", ""}) {
            // Clearing the toasts makes each assertion see the toast for this code, not one left
            // over from the previous code.
            ShadowToast.reset();
            scan.onScanQRCodeSuccess(code);
            idle();
            assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        }
        // The latest dialog is still the one from before the loop, so no code reached the server,
        // which would have shown the loading dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(scan.isFinishing());
    }

    /** Taps "导出", picks the format (0 EXCEL, 1 PDF) and returns the file the success dialog tells of. */
    private File exportAs(ExportRecordListActivity export, int format) {
        // The commit button opens the format choice. The wait then accepts either outcome so that
        // a failure shows up in the assertion below instead of as a timeout.
        click(export, R.id.bar_commit_btn);
        waitUntil("the format choice", () -> dialogShows("选择导出格式"));
        choose(format);
        waitUntil("the export", () -> dialogShows("现在打开") || dialogShows("导出失败"));
        // The dialog's texts are the failure message, so a failed export prints what the dialog
        // said.
        assertTrue(texts(ShadowDialog.getLatestDialog()).toString(), texts(ShadowDialog.getLatestDialog()).contains("恭喜您导出成功!"));
        // "现在打开" opens the new file through the app's FileProvider
        clickText(ShadowDialog.getLatestDialog(), "现在打开");
        // Clicking "现在打开" starts a view intent, which Robolectric records rather than launches.
        Intent view = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.zalrovia.renqingzb.fileprovider", view.getData().getAuthority());
        // The URI path is "/external_files/" followed by the path relative to the app's external
        // files directory. For example, "/external_files/x.pdf" becomes x.pdf in that directory.
        return new File(export.getExternalFilesDir(null), view.getData().getPath().substring("/external_files/".length()));
    }

    private static void assertPdfHoldsTheRecords(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        // PDF pages are numbered from 1, so the loop includes the last page.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
        }
        // the watermarks are translucent
        PdfDictionary states = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.EXTGSTATE);
        List<Float> opacities = new ArrayList<>();
        for (PdfName state : states.getKeys()) {
            opacities.add(states.getAsDict(state).getAsNumber(PdfName.ca).floatValue());
        }
        reader.close();
        assertTrue(opacities.toString(), opacities.contains(0.2f));
        // Amounts appear in the PDF as "<n> 元", and dates use slashes as in the Excel file.
        for (String part : new String[]{"张三", "200 元", "2023/11/15", "李四", "300 元", "2024/01/20"}) {
            assertTrue(part + " in " + text, text.toString().contains(part));
        }
    }

    /** Whether this process still has the file open, deleted or not (Linux lists them in /proc/self/fd). */
    private static boolean held(File file) throws IOException {
        // The canonical path is compared because the links in /proc/self/fd point at resolved
        // paths.
        String path = file.getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String open = Files.readSymbolicLink(fd.toPath()).toString();
                // Linux appends " (deleted)" to the link target of an open file that has been
                // unlinked.
                if (open.equals(path) || open.equals(path + " (deleted)")) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
                // the handle was closed while the list was read
            }
        }
        return false;
    }

    private static String row(Sheet sheet, int r) {
        // Columns 1 to 4 hold type, name, money and date, joined with single spaces. Column 0 is
        // not read.
        return sheet.getCell(1, r).getContents() + " " + sheet.getCell(2, r).getContents() + " "
                + sheet.getCell(3, r).getContents() + " " + sheet.getCell(4, r).getContents();
    }
}
