/*
 * Reads account records from a spreadsheet bundled in the app's assets, and writes records out to
 * a new .xls file. Import walks the first sheet from row 1 down. Rows whose required cells are
 * filled become records; the rest become error rows. Both lists, or only an error message, come
 * back in one ExcelEntity. Export writes a header row, then every receive group followed by every
 * give group through addRows, with a running row counter so each group starts right below the
 * previous one.
 */
package com.zalrovia.renqingzb.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.ExcelEntity;
import com.zalrovia.renqingzb.entity.ExcelFormatErrorEntity;
import com.zalrovia.renqingzb.entity.ExportDealingsEntity;
import com.zalrovia.renqingzb.entity.ExportEntity;
import com.zalrovia.renqingzb.entity.ExportItemEntity;
import com.zalrovia.renqingzb.utils.pinyin.PinyinComparator;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelUtils {
    /**
     * A missing first sheet, too few columns or a read failure sets only the error message and
     * leaves both lists unset; a full pass sets both lists and no message.
     */
    public ExcelEntity getRecordFromSheet(Context context){
    	ExcelEntity excelEntity = new ExcelEntity();
    	List<AccountRecordEntity> records = new ArrayList<>();
    	List<ExcelFormatErrorEntity> errorRows = new ArrayList<>();
    	AssetManager am = context.getAssets();
    	try (InputStream is = am.open("人情账簿数据模板_测试.xls")) {
			Workbook workbook = Workbook.getWorkbook(is);
			Sheet sheet = workbook.getSheet(0);
			if(null==sheet){
				workbook.close();
				excelEntity.setErrorMsg("请将数据放在第一个表单");
				return excelEntity;
			}
			int columns = sheet.getColumns();
			// Columns 0 to 5 and column 7 are read by index below, so a sheet with fewer than
			// eight columns is refused up front.
			if(columns<8){
				workbook.close();
				excelEntity.setErrorMsg("表格至少需要8列，请按所给模板修改");
				return excelEntity;
			}
			for (int i = 1; i <sheet.getRows(); i++) {
				Cell numberCell = sheet.getCell(0, i);
				Cell typeCell = sheet.getCell(1, i);
				Cell fullNameCell = sheet.getCell(2, i);
				Cell moneyCell = sheet.getCell(3, i);
				Cell dateCell = sheet.getCell(4, i);
				Cell bookCell = sheet.getCell(5,i);
				Cell remarkCell = sheet.getCell(7,i);
				// A row without a number is dropped without an error entry, since each error entry
				// is identified by that number.
				if(numberCell==null||TextUtils.isEmpty(numberCell.getContents())){
					continue;//编号不存在的行跳过
				}
				// Each missing required cell appends its own comma-led label, so a row missing
				// both type and date gets both labels in one message.
				StringBuilder sBuilder = new StringBuilder();
				if(typeCell==null||TextUtils.isEmpty(typeCell.getContents())){
					sBuilder.append(",类型缺失");
				}
				if(fullNameCell==null||TextUtils.isEmpty(fullNameCell.getContents())){
					sBuilder.append(",姓名缺失");
				}
				if(moneyCell==null||TextUtils.isEmpty(moneyCell.getContents())){
					sBuilder.append(",礼币缺失");
				}
				if(dateCell==null||TextUtils.isEmpty(dateCell.getContents())){
					sBuilder.append(",日期缺失");
				}
				
				// A row with any missing field goes only to the error list and never becomes a
				// record.
				if(!TextUtils.isEmpty(sBuilder.toString())){
					ExcelFormatErrorEntity errorEntity = new ExcelFormatErrorEntity();
					errorEntity.setNumber(numberCell.getContents());
					errorEntity.setMsg(sBuilder.toString());
					errorRows.add(errorEntity);
					continue;
				}
				AccountRecordEntity record = new AccountRecordEntity();
				// Only the text 送 maps to 1; 收 and any other text map to 2, and only 收 rows also
				// take the book name from column 5.
				record.setType(("送".equals(typeCell.getContents())?1:2));
				if("收".equals(typeCell.getContents())){
					record.setEti_name(bookCell.getContents());
				}
				record.setName(fullNameCell.getContents());
				record.setMoney(moneyCell.getContents());
				record.setDate(dateCell.getContents());
				record.setRemarks(remarkCell.getContents());
				records.add(record);
			}
			workbook.close();
			excelEntity.setRecords(records);
			excelEntity.setErrorRows(errorRows);
			return excelEntity;
		} catch (IOException e) {
			e.printStackTrace();
			excelEntity.setErrorMsg("数据读取失败");
		} catch (BiffException e) {
			excelEntity.setErrorMsg("数据读取失败");
			e.printStackTrace();
		}
    	return excelEntity;
    	
    } 
    
    /**
     * @param localPath
     * @param exportEntity
     * @throws IOException
     * @throws WriteException
     * 导出人情账簿数据
     */
    public static void exportRecord(String localPath, ExportEntity exportEntity) throws IOException, WriteException{
    	
    	// An empty path or a null entity returns without creating any file.
    	if(TextUtils.isEmpty(localPath)||null==exportEntity){
    		return;
    	}
        //标题
    	String titles[] = new String[]{"编号","类型","姓名","礼币","日期","礼簿名称","关系","事由","备注"};
        //导出文件名
    	String userName = exportEntity.getUser_name();
    	// The sheet is named after the user plus the current day in yyyyMMdd form; an empty user
    	// name leaves the name starting with the underscore.
    	String sheetName = (TextUtils.isEmpty(userName)?"":userName)+"_人情账簿_"+TimeUtil.getCurrentTime("yyyyMMdd");
    	
    	// The workbook leaves a stream it was given open, so the stream is closed here.
    	try (FileOutputStream fos = new FileOutputStream(localPath)) {
    		// The workbook writes through fos, so write and close must both run inside this block,
    		// before the stream is closed.
    		WritableWorkbook wwb = Workbook.createWorkbook(fos);
    		WritableSheet sheet = wwb.createSheet(sheetName, 0);
    		// The header fills row 0, and its length also sets how many columns addRows writes.
    		for(int i=0;i<titles.length;i++){
    			sheet.addCell(new Label(i, 0, titles[i]));
    		}
    		List<ExportItemEntity> receives = exportEntity.getReceive();
    		List<ExportItemEntity> gives = exportEntity.getGive();
    	
    		// Next free row below the header. For two receive groups of 3 and 2 entries, the first
    		// fills rows 1 to 3, the second rows 4 to 5, and the first give group starts at row 6.
    		int totalRow = 1;
    		//先导出收礼人情
    		if(receives!=null&&receives.size()>0){
    			for(int i=0;i<receives.size();i++){
    				ExportItemEntity itemEntity = receives.get(i);
    				// Receive groups are written with type 2, which becomes 收; give groups below
    				// use type 1, which becomes 送.
    				addRows(totalRow, 2, itemEntity.getEb_name(), itemEntity.getDate(), titles.length, itemEntity.getList(), sheet);
    				totalRow += itemEntity.getList().size();
    			}
    		
    		}
    		//再导出送礼人情
    		if(gives!=null&&gives.size()>0){
    			for(int i=0;i<gives.size();i++){
    				ExportItemEntity itemEntity = gives.get(i);
    				addRows(totalRow, 1, itemEntity.getEb_name(), "", titles.length, itemEntity.getList(), sheet);
    				totalRow += itemEntity.getList().size();
    			}
    		}
    	
    		//写到磁盘
    		wwb.write();
    		wwb.close();
    	}
    	
    }
    
    /**
     * Writes one group's entries into consecutive rows from position onward, sorted by the pinyin
     * of each contact name. The number column gets the row index itself, so numbers run on across
     * groups. Each passed entity has its pinyin overwritten; the sort works on a new list, so the
     * caller's list order is unchanged.
     */
    private static void addRows(int position, final int type, String eb_name, String date, int size, List<ExportDealingsEntity>datas,WritableSheet sheet) throws WriteException{
    	if(sheet==null||datas==null||datas.size()==0){
    		return;
    	}
    	//待排序的记录容器
		List<ExportDealingsEntity> array = new ArrayList<>();
        // 根据名字设置拼音
        ExportDealingsEntity item;
        for (int i = 0; i <datas.size(); i++) {
        	item = datas.get(i);
        	item.setPinyin(PinyinUtils.getPinyin(item.getContact_name()));
			array.add(item);
		}
        
		// 根据a-z进行排序
        Collections.sort(array, new PinyinComparator());
        
        String typeText = (type==1?"送":"收");
        //没有日期的记录沿用上一条的日期
        String dateText = "";
		for(int i=0;i<array.size();i++){
			item = array.get(i);
			if(null==item){
				continue;
			}
			//取时间
			if(!TextUtils.isEmpty(item.getDate())){
				// The stored date is parsed as seconds and scaled to milliseconds, e.g. 1600000000
				// becomes 1600000000000. A non-numeric value throws NumberFormatException out of
				// the export.
				dateText = TimeUtil.getFormatTimeFromTimestamp(Long.parseLong(item.getDate())*1000, "yyyy/MM/dd");
			}
		
			// Values follow the title order; size is the title count, nine, matching the nine
			// values here.
			List<String> rowValues = Arrays.asList(""+(position+i),typeText,item.getContact_name(),item.getMoney(),dateText,eb_name,item.getRel_name(),item.getAff_name(),item.getRemark());
			for(int k=0;k<size;k++){
				sheet.addCell(new Label(k, position+i, rowValues.get(k)));
			}
		}
    	
    }
}
