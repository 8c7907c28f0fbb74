/*
 * An iText page-event handler that draws a title block above the top margin and a "page N / total"
 * footer on every page. The total is unknown while pages are being written, so onOpenDocument
 * creates a small template, each footer embeds that template as an image, and onCloseDocument
 * writes the final count into it, which updates every page at once. The CJK base font and the red
 * detail font are created lazily by whichever callback runs first and are then shared by all
 * pages. setTitle must be called before pages end for the title and date to appear.
 */
package com.zalrovia.renqingzb.manager;

import android.text.TextUtils;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;

public class PdfReportHeaderFooterManager extends PdfPageEventHelper {
    // 页眉文字
    private String header;
    // 页码(总页数)
    private PdfTemplate total;
    // 页码字体大小
    private int presentFontSize = 12;

    // 基础字体对象
    private BaseFont bf = null;
    // 利用基础字体生成的字体对象, 一般用于生成中文文字
    private Font fontDetail = null;
    //标题
    String title = "";
    /**
     * The date line under the title; it gets its own row only when non-empty.
     */
    String time = "";

    /**
     * Point sizes for the bold title and for the date line below it.
     */
    int titleFontSize = 24;
    int logoFontSize = 50;
    int titleTimeFontSize = 14;
    public PdfReportHeaderFooterManager() {
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setTitle(String title,String time) {
        this.title = title;
        this.time = time;
    }

    // 在文档打开时执行,在这里初始化用于填充总页数的模板(total).
    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        // A 30 by 16 point template that will hold the total page count; it must exist before the
        // first onEndPage, which wraps it in an Image.
        total = writer.getDirectContent().createTemplate(30, 16);
    }


    // 在每页文档开始页开始时执行
    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        super.onStartPage(writer, document);
        Log.d("http","page start "+document.getPageNumber());
        try {
            // Created once and reused; STSong-Light with the UniGB-UCS2-H encoding renders Chinese
            // text, and NOT_EMBEDDED keeps the font out of the PDF file.
            if (bf == null) {
                Log.d("http","bf null ");
                bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
                Log.d("http","bf create ");
            }

            if (fontDetail == null) {
                fontDetail = new Font(bf, presentFontSize, Font.NORMAL, BaseColor.RED);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
    @Override
    public void onEndPage(PdfWriter writer, Document document) {

        Log.d("http","page end "+document.getPageNumber());


        // The box registered on the writer under "art" supplies the width of both tables, so the
        // caller must register that box before any page is written.
        Rectangle rect = writer.getBoxSize("art");

        // Repeats the lazy font setup so the footer has fonts even when onStartPage did not create
        // them.
        try {
            if (bf == null) {
                bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            }

            if (fontDetail == null) {
                fontDetail = new Font(bf, presentFontSize, Font.NORMAL, BaseColor.RED);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // For page 3 this gives "第 3 页 / 共"; the template cell beside it later completes the line,
        // for example "10 页" in a ten-page document.
        String text = "第 " + writer.getPageNumber() + " 页 / 共";

        ColumnText.showTextAligned(writer.getDirectContent(),
                Element.ALIGN_CENTER, new Phrase("", fontDetail),
                (document.left()), document.top() + 40, 0);

        // The measured width is only logged and does not affect layout.
        float titleWidth=bf.getWidthPoint(title,titleFontSize);
        Log.d("http","title "+document.getPageNumber()+" = "+titleWidth+" "+document.right()+" "+document.left()+" "+rect.getRight()+" "+rect.getLeft());



        PdfPTable table = null;
        try {
            table = new PdfPTable(1);
            table.setWidthPercentage(100f);

            // writeSelectedRows needs an absolute width, so the total width is set to the art box
            // width.
            table.setTotalWidth(rect.getRight()-rect.getLeft());
            //--------------下面是标题

            PdfPCell titleCell=new PdfPCell(new Phrase(title,new Font(bf, titleFontSize, Font.BOLD, BaseColor.RED)));
            PdfPCell timeCell=new PdfPCell(new Phrase(time,new Font(bf, titleTimeFontSize, Font.NORMAL, BaseColor.BLACK)));

            titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleCell.setBorder(0);
            timeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            timeCell.setBorder(0);
            timeCell.setPaddingTop(5);
            timeCell.setPaddingBottom(5);

            table.addCell(titleCell);

            // With an empty time, the header has only the title row.
            if (!TextUtils.isEmpty(time)) {
                table.addCell(timeCell);
            }

            // The header's top-left corner is placed at x 0, the page's left edge rather than the
            // margin, and 50 points above the top margin, and its rows extend downward from there.
            table.writeSelectedRows(0, -1, 0, 50+document.top(), writer.getDirectContent());

            // 页脚: 当前页码 + 总页数模板
            PdfPTable footerTable = new PdfPTable(2);
            // Two equal columns, so the right-aligned page text and the left-aligned total image
            // meet at the middle of the footer.
            footerTable.setWidths(new int[]{1,1});
            footerTable.setWidthPercentage(100f);
            footerTable.setTotalWidth(rect.getRight()-rect.getLeft());

            PdfPCell pageCell=new PdfPCell(new Phrase(text,fontDetail));
            // Wraps the shared template; every page references the same template, so text written
            // into it at close appears on all pages.
            PdfPCell totalCell=new PdfPCell(Image.getInstance(total));

            pageCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pageCell.setBorder(0);
            totalCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalCell.setBorder(0);
            footerTable.addCell(pageCell);
            footerTable.addCell(totalCell);
            // The footer's top edge sits on the bottom margin and its left edge on the left
            // margin.
            footerTable.writeSelectedRows(0, -1, document.left(), document.bottom(), writer.getDirectContent());
        } catch (DocumentException e) {
            // Table errors are rethrown unchecked through ExceptionConverter, unlike font errors,
            // which are only printed.
            throw new ExceptionConverter(e);
        }


    }


    // 在文档关闭时执行
    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        // Ensures the fonts exist, then writes writer.getPageNumber() followed by a space and "页"
        // at (2,2) inside the template.
        try {
            if (bf == null) {
                bf = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            }

            if (fontDetail == null) {
                fontDetail = new Font(bf, presentFontSize, Font.NORMAL, BaseColor.RED);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 在前面准备好的矩形位置上填充页码
        ColumnText.showTextAligned(total, Element.ALIGN_LEFT, new Phrase(
                String.format("%s页", writer.getPageNumber() + " "),
                fontDetail), 2, 2, 0);
    }
}
