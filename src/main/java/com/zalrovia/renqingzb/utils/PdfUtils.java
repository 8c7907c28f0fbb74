/*
 * Builds the exported ledger PDF with iText in two passes. export opens a draft through the String
 * constructor, which creates the CJK base font, the A4 document, the writer and the header/footer
 * page event. It then adds one table page for each given item, followed by one for each received
 * item, closes the draft and stamps a watermarked copy to the target path. The document, writer,
 * font and headerFooter fields are shared state, so content methods only work between the String
 * constructor and close. Three nested page-event helpers can draw a page count, a header table or
 * a footer table, but export registers none of them.
 */
package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.codec.PngImage;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.application.MyApplication;
import com.zalrovia.renqingzb.entity.ExportDealingsEntity;
import com.zalrovia.renqingzb.entity.ExportEntity;
import com.zalrovia.renqingzb.entity.ExportItemEntity;
import com.zalrovia.renqingzb.manager.PdfReportHeaderFooterManager;
import com.zalrovia.renqingzb.utils.pinyin.PinyinComparator;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PdfUtils {
    /**
     * Created only by the String constructor; with the other two constructors it stays null, and
     * every add method would then fail.
     */
    private Document document;
    /**
     * Every Font this class builds wraps this base font, so Chinese glyphs render in tables,
     * titles and watermark text.
     */
    private BaseFont bf;
    private PdfWriter writer;
    /**
     * Registered as the writer's page event; addTableToPdf updates its title before each table is
     * added.
     */
    private PdfReportHeaderFooterManager headerFooter;
    //设置添加的图片
   byte[] imgQrcode= ImageUtil.getInstance().Drawable2Bytes(MyApplication.context.getResources().getDrawable(R.drawable.qrcode));
    /**
     * 导出PDF
     *
     * @param context
     * @param dstPath
     * @param exportEntity
     * @throws Exception
     */
    public static String export(Context context, String dstPath, ExportEntity exportEntity) throws Exception {
        // The constructor creates the draft file and opens the document, so pages can be added
        // right away. The draft is kept apart from dstPath: a path made again within the same
        // second would be the same file, which the watermark pass cannot read and write at once.
        String draftPath = StorageUtil.getWritePath(new File(dstPath).getName(), StorageType.TYPE_TEMP);
        // Given items are written before received items, and each item gets its own page and
        // table.
        PdfUtils pdfUtils = new PdfUtils(draftPath);
        //送出的人情列表
        List<ExportItemEntity> givesItemEntities = exportEntity.getGive();
        List<ExportItemEntity> receiveItemEntities = exportEntity.getReceive();
        // A null or empty list is skipped, so an entity with neither list still produces a
        // document with no tables.
        if(givesItemEntities!=null&&givesItemEntities.size()>0) {
            for (ExportItemEntity givesItemEntity : givesItemEntities) {
                pdfUtils.newPage();
                pdfUtils.addTableToPdf(true, givesItemEntity);
            }
        }

        if(receiveItemEntities!=null&&receiveItemEntities.size()>0){
            for (ExportItemEntity receiveItemEntity : receiveItemEntities) {
                pdfUtils.newPage();
                pdfUtils.addTableToPdf(false, receiveItemEntity);
            }
        }
        // The document must be closed before the watermark pass, because the PdfReader below reads
        // the finished draft.
        pdfUtils.close();
        Log.d("http", "pdfutils marker");
        byte[] imgContent = ImageUtil.getInstance().Drawable2Bytes(MyApplication.context.getResources().getDrawable(R.drawable.redpack));
        // Writes a watermarked copy to dstPath, then deletes the draft, so the returned path is the
        // only output left. density and fontSize do not affect the result.
        pdfUtils.addPdfImgMark(context, draftPath, dstPath, imgContent, 0, 20);

        return dstPath;
    }

    public PdfUtils() {
    }

    public PdfUtils(BaseFont bf) {
        this.bf = bf;
    }

    /**
     * Opens the document before returning, so callers can add content at once; the
     * FileOutputStream stays owned by the writer until close.
     */
    public PdfUtils(String dest) throws IOException, DocumentException {
        // STSong-Light with the UniGB-UCS2-H encoding is a non-embedded CJK font, so the PDF
        // relies on the reader supplying the glyphs.
        bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);//中文显示用到

        /*document pagesize*/
        document = new Document(PageSize.A4, 5, 5, 110, 60);

        /*添加页面监听*/
        writer = PdfWriter.getInstance(document, new FileOutputStream(dest));
        headerFooter = new PdfReportHeaderFooterManager();
        writer.setBoxSize("art", PageSize.A4);
        writer.setPageEvent(headerFooter);   /*添加page页头页脚监听*/
        writer.setFullCompression();
        /*设置基本信息*/
        document.addAuthor("示例工作室");
        document.open();
    }

    public PdfUtils newPage() {
        document.newPage();
        return this;
    }

    /**
     * The isOpen check lets close be called more than once without error.
     */
    public void close() {
        if (document != null && document.isOpen())
            document.close();
    }

    /**
     * The position is measured from the page's bottom-left corner, and scaleToFit keeps the aspect
     * ratio inside the width-by-height box; note the parameter order is height before width.
     */
    public PdfUtils addImageToPdf(@NonNull String path, float height, float width) throws IOException, DocumentException {
        Image image = Image.getInstance(path);
        // 设置页面绝对定位
        image.setAbsolutePosition(50, 100);
        image.scaleToFit(width, height);
        document.add(image);
        return this;
    }

    public PdfUtils addImageToPdf(byte[] imgContent) throws IOException, DocumentException {
        Image image = Image.getInstance(imgContent);
        // 设置页面绝对定位
        image.setAbsolutePosition(50, 100);
        // Fits the image inside a 48 by 48 point box at the same fixed position, keeping its
        // aspect ratio.
        image.scaleToFit(48, 48);
        document.add(image);
        return this;
    }

    //添加PNG图片
    public PdfUtils addPngToPdf(InputStream inputStream) throws DocumentException, IOException {
        Image image = PngImage.getImage(inputStream);
        image.setAbsolutePosition(50, 100);
        document.add(image);
        return this;
    }

    public PdfUtils addTextToPdf(String content) throws DocumentException {
        Paragraph pText = new Paragraph(content, chineseFont());
        pText.setAlignment(Element.ALIGN_BASELINE);
        document.add(pText);
        return this;
    }

    //添加文字水印
    public PdfUtils addPdfTextMark(String dstPath, String newPath, String content, int x, int y) throws Exception {
        PdfReader reader = new PdfReader(dstPath, "PDF".getBytes());
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(new File(newPath)));
        // total is one past the page count, so the loop below visits pages 1 to N exactly once.
        int total = reader.getNumberOfPages() + 1;

        PdfContentByte under;
        for (int i = 1; i < total; i++) {
            // 在内容下方加水印
            under = stamper.getUnderContent(i);
            under.beginText();
            // 这里是水印颜色
            under.setColorFill(new BaseColor(211, 211, 211));
            //设置字体和内容
            under.setFontAndSize(bf, 38);

            under.setTextMatrix(x, y);
            under.showTextAligned(Element.ALIGN_CENTER, content, x, y, 45);//设置水印文字倾斜度数
            under.endText();
        }

        stamper.close();
        return this;
    }

    //添加图片水印
    public PdfUtils addPdfImgMark(Context context, String dstPath, String newPath, byte[] content, int density, int fontSize) throws Exception {
        PdfReader reader = new PdfReader(dstPath);

        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(new File(newPath)));
        PdfGState gState = new PdfGState();
        // 0.2 fill opacity applies only to the five image copies; restoreState below removes it
        // before the QR code is drawn.
        gState.setFillOpacity(0.2f);
        Image imgWm = Image.getInstance(content);
        // The same Image object is moved to five fixed positions per page, so every page gets the
        // identical pattern.
        imgWm.scalePercent(60);
        Image image = Image.getInstance(imgQrcode);
        image.setAbsolutePosition(60, 10);
        // The QR code is fixed at 60 by 60 points near the bottom-left, 60 points in from the left
        // edge and 10 points up.
        image.scaleAbsolute(60, 60);
        int total = reader.getNumberOfPages();

        PdfContentByte under;
        for (int i = 1; i <= total; i++) {
            // 在内容下方加水印
            under = stamper.getUnderContent(i);
            under.saveState();
            under.setGState(gState);

            imgWm.setAbsolutePosition(500, 50);
            under.addImage(imgWm);

            imgWm.setAbsolutePosition(20, 250);
            under.addImage(imgWm);

            imgWm.setAbsolutePosition(260, 400);
            under.addImage(imgWm);

            imgWm.setAbsolutePosition(30, 600);
            under.addImage(imgWm);

            imgWm.setAbsolutePosition(500, 720);
            under.addImage(imgWm);


            under.restoreState();
            under.addImage(image);        //输入图像添加到指定制定PdfContentByte
            under.beginText();
            // 这里是水印颜色 和透明度
            under.setColorFill(new BaseColor(211, 211, 211, 50));
            //设置字体和内容
            under.setFontAndSize(bf, 130);
            under.showTextAligned(Element.ALIGN_CENTER, "人  情  账  簿", 230, 400, -55);//设置水印文字倾斜度数
            under.setHorizontalScaling(120);
            under.endText();
        }

        stamper.close();
        reader.close();
        FileUtils.deleteFile(context, dstPath);
        return this;
    }

    /**
     * Body cells use 15-point black normal text.
     */
    private Paragraph generateCell(String s) {
        return generateCell(s, false, false);
    }

    private Paragraph generateCell(String s, boolean isBold, boolean isHead) {
        // Header cells pass true for both flags, which gives 17-point bold red text.
        Font font = new Font(bf, isBold ? 17 : 15, (isBold) ? Font.BOLD : Font.NORMAL, isHead ? BaseColor.RED : BaseColor.BLACK);
        return new Paragraph(s, font);
    }

    /**
     * Sets the page-event title and then adds a seven-column table of the item's records, sorted
     * by pinyin, followed by a right-aligned total line; DocumentException is only printed, so the
     * caller cannot tell whether the table was written.
     */
    public PdfUtils addTableToPdf(boolean isGive, ExportItemEntity exportItemEntity) {
        String title = exportItemEntity.getEb_name();

        String describe = null;

        // Only received items carry a date line; the stored value is in seconds, multiplied by
        // 1000 for milliseconds, and it yields "( yyyy/MM/dd   <lunar date> )"; a non-numeric date
        // throws NumberFormatException.
        if (!isGive && !TextUtils.isEmpty(exportItemEntity.getDate())) {
            describe = "( " + TimeUtil.getFormatTimeFromTimestamp(Long.parseLong(exportItemEntity.getDate()) * 1000, "yyyy/MM/dd") + "   "
                    + TimeUtil.ymd2Lunar(TimeUtil.getFormatTimeFromTimestamp(Long.parseLong(exportItemEntity.getDate()) * 1000, "yyyy-MM-dd")) + " )";
        }

        headerFooter.setTitle(title, describe);

        //建立一个列数为7的表格
        float[] columnWidths = new float[]{1.5f, 2.5f, 3, 3.5f, 2.5f, 2.5f, 3};
        // Widths are relative: they sum to 18.5, so for example the date column gets 3.5/18.5,
        // about 19 percent of the width.
        PdfPTable table = new PdfPTable(columnWidths);
        //CELL ALIGNMENT 此处设置表格内容居中显示
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.getDefaultCell().setMinimumHeight(40);
        table.getDefaultCell().setBorderColor(BaseColor.RED);
        table.getDefaultCell().setBorderWidth(2);
        table.addCell(generateCell("编号", true, true));
        table.addCell(generateCell("姓名", true, true));
        table.addCell(generateCell("礼币", true, true));
        table.addCell(generateCell("日期", true, true));
        table.addCell(generateCell("关系", true, true));
        table.addCell(generateCell("事由", true, true));
        table.addCell(generateCell("备注", true, true));
        // Marking the first row as a header repeats the column titles on every page the table
        // spans.
        table.setHeaderRows(1);

        List<ExportDealingsEntity> list = new ArrayList<>();
        // Each record's pinyin field is set on the caller's own entity before sorting, and a null
        // record list throws here.
        for (ExportDealingsEntity exportDealingsEntity : exportItemEntity.getList()) {
            exportDealingsEntity.setPinyin(PinyinUtils.getPinyin(exportDealingsEntity.getContact_name()));
            list.add(exportDealingsEntity);
        }
        Collections.sort(list, new PinyinComparator());
        //添加单元格
        for (int i = 1; i <= list.size(); i++) {
            ExportDealingsEntity item = list.get(i - 1);
            table.addCell(generateCell(i + ""));
            table.addCell(generateCell(item.getContact_name()));
            table.addCell(generateCell(item.getMoney() + " 元"));

            // Missing optional fields show "/" so no cell is left blank.
            if (!TextUtils.isEmpty(item.getDate())) {
                table.addCell(generateCell(TimeUtil.getFormatTimeFromTimestamp(Long.parseLong(item.getDate()) * 1000, "yyyy/MM/dd")));
            } else {
                table.addCell(generateCell("/"));
            }

            table.addCell(generateCell(TextUtils.isEmpty(item.getRel_name()) ?
                    "/" : item.getRel_name()));
            table.addCell(generateCell(TextUtils.isEmpty(item.getAff_name()) ?
                    "/" : item.getAff_name()));
            table.addCell(generateCell(TextUtils.isEmpty(item.getRemark()) ?
                    "/" : item.getRemark()));
        }
        try {
            document.add(table);

            String amountTotal = "总计：￥" + exportItemEntity.getTotal_money();
            Font amountFont = new Font(bf, 16, Font.BOLD);
            Paragraph amountParagraph = new Paragraph(amountTotal, amountFont);
            amountParagraph.setAlignment(Element.ALIGN_RIGHT);
            // A right indent of 70 points with 15 points of space before places the total below
            // the table, short of the right edge.
            amountParagraph.setIndentationRight(70);
            amountParagraph.setSpacingBefore(15);
            document.add(amountParagraph);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A 20-point bold centred paragraph with 20 points of space after; errors are printed, not
     * thrown.
     */
    public PdfUtils addTitleToPdf(String title) {
        try {
            Paragraph paragraph = new Paragraph(title, chineseTitleFont(20));   // Paragraph 段落
            paragraph.setAlignment(Element.ALIGN_CENTER); // 设置标题居中
            paragraph.setSpacingAfter(20f);               // 设置标题与正文间的间隔
            document.add(paragraph);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    private Font chineseFont() {
        return chineseFont(12);
    }

    // 设置字符
    private Font chineseFont(int size) {
        return new Font(bf, size, Font.NORMAL);
    }

    // 设置标题字符
    private Font chineseTitleFont(int size) {
        return new Font(bf, size, Font.BOLD);
    }

    //添加页头页脚测试方法
    private static class PageXofYTest extends PdfPageEventHelper {

        // we will put the final number of pages in a template
        public PdfTemplate total;
        public BaseFont bfChinese;// 设定字体

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            // A 500 by 500 template holds the page total, which is not known until
            // onCloseDocument.
            total = writer.getDirectContent().createTemplate(500, 500);
            try {
                bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            PdfContentByte cb = writer.getDirectContent();
            cb.saveState();            /*page footer*/
            String text = "/" + writer.getPageNumber();

            // The width is measured at size 10 but drawn at size 9; len positions the template
            // just past the text.
            float len = bfChinese.getWidthPoint(text, 10);
            cb.beginText();
            cb.setFontAndSize(bfChinese, 9);
            // x is the page width minus 60 points, measured from the left margin edge.
            float x = document.right() + document.left() - 60;
            cb.setTextMatrix(x, 56);
            cb.showText(text);              //  format text
            cb.endText();
            //  attach template
            cb.addTemplate(total, x + len, 56);               /*restore*/
            cb.restoreState();
        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
            total.beginText();
            try {
                bfChinese = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
                total.setFontAndSize(bfChinese, 10);
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            total.setTextMatrix(0, 0);
            // At close the writer's page number is already one past the last page, hence the minus
            // one.
            total.showText(String.valueOf(writer.getPageNumber() - 1));
            total.endText();
        }
    }

    /**
     * Draws a stored table 36 points from the left and 806 points up at the end of every page.
     */
    private static class Header extends PdfPageEventHelper {

        /**
         * Static, so the table from the most recently built Header is the one every instance
         * draws.
         */
        public static PdfPTable header;
        /**
         * Allows us to change the content of the header.
         *
         * @param header A PdfPTable that will be written on top of each page.
         */
        public Header(PdfPTable header) {
            Header.header =header;
        }

        /**
         * Writes the header table at the end of each page.
         *
         * @param writer   A PdfWriter itself
         * @param document A PdfDocument itself
         */
        public void onEndPage(PdfWriter writer, Document document) {
            header.writeSelectedRows(0, -1, 36, 806,
                    writer.getDirectContent());
        }

        /**
         * 设置页头 为表格
         *
         * @param headImage 插入的头部图片
         * @param writer
         * @throws MalformedURLException
         * @throws IOException
         * @throws DocumentException
         */
        public void setTableHeader(String headImage, PdfWriter writer) throws MalformedURLException,
                IOException, DocumentException {

            // Builds a single borderless cell holding the header image at 80 percent width, with a
            // negative top padding that pulls it upward, and registers a new Header with the
            // writer.
            PdfPTable table = new PdfPTable(1);   /** 设置表格宽度 */
            table.setTotalWidth(555f);
            PdfPCell cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            Image img = Image.getInstance(headImage);
            img.setWidthPercentage(80f);
            cell.setPaddingLeft(30);
            cell.setPaddingTop(-20);

            cell.addElement(img);
            table.addCell(cell);
            writer.setPageEvent(new Header(table));
        }

    }

    /**
     * Draws a stored table near the page bottom, at (38, 50), at the end of every page.
     */
    private static class Footer extends PdfPageEventHelper {

        /**
         * Static like Header.header, so the last footer built replaces it for every instance.
         */
        public static PdfPTable footer;

        /**
         * @param footer A PdfPTable that will be written at the bottom of each page.
         */
        public Footer(PdfPTable footer) {
            Footer.footer = footer;
        }

        /**
         * @param writer   A PdfWriter itself
         * @param document A PdfDocument itself
         */
        public void onEndPage(PdfWriter writer, Document document) {
            footer.writeSelectedRows(0, -1, 38, 50,
                    writer.getDirectContent());
        }

        /**
         * 设置页脚为 表格
         *
         * @param footImage
         * @param writer
         * @throws MalformedURLException
         * @throws IOException
         * @throws DocumentException
         */
        public void setTableFooter(String footImage, PdfWriter writer) throws MalformedURLException,
                IOException, DocumentException {

            PdfPTable table = new PdfPTable(1);   /** 设置表格宽度 */
            table.setTotalWidth(523f);
            PdfPCell cell = new PdfPCell();
            // A top-only border draws a rule above the footer image, which is stretched to 523 by
            // 30 points.
            cell.setBorder(Rectangle.TOP);
            Image img = Image.getInstance(footImage);
            img.scaleAbsoluteWidth(523f);
            img.scaleAbsoluteHeight(30f);
            img.setWidthPercentage(100f);             /*图片宽度100%*/
            cell.addElement(img);
            table.addCell(cell);
            writer.setPageEvent(new Footer(table));
        }

        /**
         * 设置页脚为  网页和热线文本
         *
         * @param writer
         * @param bfChinese
         */
        public void setTableFooter(PdfWriter writer, Font bfChinese) {
            // Same single-cell footer, but holding a line of contact text in the given font
            // instead of an image.
            PdfPTable table = new PdfPTable(1);   /** 设置表格宽度 */
            table.setTotalWidth(520f);
            PdfPCell cell = new PdfPCell();
            cell.setBorder(Rectangle.TOP);
            Paragraph footer = new Paragraph("网址:  www.xxxxxxx.com       咨询热线:  400x-xxx-xxx", bfChinese);
            cell.setPaddingLeft(10f);
            cell.setPaddingTop(-2.0f);
            cell.addElement(footer);
            table.addCell(cell);
            writer.setPageEvent(new Footer(table));
        }

    }
}
