/*
 * Independent static file helpers: making folders, reading or copying asset files, mapping a
 * suffix to a MIME type, and opening a file in another app. Others find files through the media
 * store or a folder listing, format sizes and delete files. The only call between them is
 * openFile, which takes the suffix from the file name and gets the MIME type from getFileDataType.
 */
package com.zalrovia.renqingzb.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zalrovia.renqingzb.manager.SuffixFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * 创建文件夹
     *
     * @param dirPath 文件夹路径
     * @return false-失败；true-创建成功或已存在
     */
    public static boolean makeDir(String dirPath) {
        File dir = new File(dirPath);
        // Something already at the path, even a plain file, counts as success without creating
        // anything.
        if (!dir.exists()) {
            return dir.mkdirs();
        } else {
            return true;
        }
    }
    
    /**
     * 获取assets文件内容
     */
    public static String getContentFromAssetsFile(AssetManager am,String fileName){
    	String result = "";
    	try (InputStream is = am.open(fileName)) {
			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8. On an IOException the empty string is returned.
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			result = new String(buffer, "utf8");
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return result;
    }

    /**
     * 将assets下的文件复制到指定文件夹下
     * @param assetName assets下的相对路径，如：demo.txt
     * @param outFile 存储文件的绝对路径，如：/mnt/sdcard/demo.txt
     * 返回值：为true时，本地路径下文件生成成功；为false时，本地文件已存在且未覆盖
     */
    public static boolean copyFromAssets(AssetManager am,String assetName, String outFile, boolean isOverWrite)
            throws IOException{
        boolean createSuccess = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File fout = new File(outFile);
            // When the file exists and overwriting is off, nothing is opened and false is returned.
            if (isOverWrite || !fout.exists()) {
            	//如果需要覆盖本地文件或者不需要覆盖但本地不存在此文件才执行
                is = am.open(assetName);
                fos = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int count;

                while ((count = is.read(buffer, 0, buffer.length)) >= 0) {
                    fos.write(buffer, 0, count);
                }
                createSuccess = true;
            }
        } finally {
            // Nested finally blocks still close the input stream when closing the output throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
        return createSuccess;
    }
    
    /**
	 * 根据文件后缀名获得对应的MIME类型。
	 * 
	 * @param fileSuffix
	 */
	public static String getFileDataType(String fileSuffix) {
		String type = "text/plain";
		// Matching is exact and case-sensitive, with the leading dot. So .PDF or pdf falls back to
		// text/plain, as does an empty or unknown suffix.
		if(TextUtils.isEmpty(fileSuffix)){
			return type;
		}
		if(".pdf".equals(fileSuffix)){
			type = "application/pdf";
		}else if(".doc".equals(fileSuffix)){
			type = "application/msword";
		}else if(".docx".equals(fileSuffix)){
			type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		}else if(".xls".equals(fileSuffix)||".xlm".equals(fileSuffix)||".xlt".equals(fileSuffix)||".xlw".equals(fileSuffix)){
			type = "application/vnd.ms-excel";
		}else if(".xlsx".equals(fileSuffix)){
			type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		}else if(".ppt".equals(fileSuffix)){
			type = "application/vnd.ms-powerpoint";
		}else if(".pptx".equals(fileSuffix)){
			type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
		}
		return type;
	}
	
    /** 打开文件
     * @param f
        */  
       public static void openFile(Context context, File f) {  
    	   if(context==null||null==f||TextUtils.isEmpty(f.getName())){
    		   return;
    	   }
    	   String filename = f.getName();
    	   // The suffix keeps the dot and runs from the last one, e.g. a.b.xls gives .xls; a name
    	   // with no dot is treated as .txt.
    	   String suffix = filename.lastIndexOf(".")==-1?".txt":filename.substring(filename.lastIndexOf("."), filename.length());
           Intent intent = new Intent(Intent.ACTION_VIEW);  
           intent.addCategory(Intent.CATEGORY_DEFAULT);  
           // Starting an activity from a context that may not be an Activity needs the new-task
           // flag.
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           Uri uri;
       	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
       		   uri = FileProvider.getUriForFile(context, "com.zalrovia.renqingzb.fileprovider", f);
       		   intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
       	   }else{
       		   uri= Uri.fromFile(f);
       	   }
           intent.setDataAndType(uri, getFileDataType(suffix));
           // If no app handles the type, startActivity throws ActivityNotFoundException, which is
           // not caught here.
           context.startActivity(intent);
       }
       
       /**
        * @param dir 需要查询的路径
        * @return 查找到的文件
        */
       public static List<File> getLocalFile(Context context, String dir) {
   		List<File> result = new ArrayList<>();
   		if (context == null || TextUtils.isEmpty(dir)) {
   			return result;
   		}

   		Uri uri = Uri.parse("content://media/external/file");
   		String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
   			MediaStore.Files.FileColumns.SIZE
   		};
   		ContentResolver contentResolver = context.getContentResolver();
   		// dir is bound as the LIKE pattern as given. A caller wanting everything under a folder
   		// passes wildcards, e.g. /sdcard/Download/%.
   		String where = MediaStore.Files.FileColumns.DATA + " like ?";

   		Cursor cursor = contentResolver.query(uri, projection, where, new String[]{dir}, null);
   		if (cursor == null) {
   			return result;
   		}
   		while (cursor.moveToNext()) {
   			int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
   			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
   			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
   			// Only the path is used; each row becomes a File whether or not it still exists on
   			// disk.
   			result.add(new File(path));
   		}
   		cursor.close();
   		return result;

   	}

       /**
        * 查找文件夹下的pdf和xls文件
        */

       public static List<File> getAllChildFiles(String path){
       	List<File> files = new ArrayList<>();
       	if(TextUtils.isEmpty(path)){
       		return files;
       	}
       	
       	File baseFile = new File(path);
       	//查找pdf文件
       	String pdfFilter = ".pdf";
		// listFiles returns null when the path is not a readable folder. PDFs match by a name
		// containing .pdf anywhere, so a.pdf.bak also matches, and PDFs come before xls files in
		// the result.
		File[] children = baseFile.listFiles();
		if(children!=null){
       		for(int i = 0;i<children.length;i++){
       			if(children[i].isFile()&&children[i].getName().contains(pdfFilter)){
       				files.add(children[i]);
       			}
       		}
       	}

       	//查找xls文件
       	String xlsFilter = ".xls";
       	SuffixFilter xlssuffixFilter = new SuffixFilter(xlsFilter);
		File[] xlsFiles = baseFile.listFiles(xlssuffixFilter);
		
       	if(xlsFiles!=null){
       		for(File xls:xlsFiles){
       			// Entries passed by the suffix filter are kept only if they are plain files whose
       			// name contains .xls, which .xlsx names also satisfy.
       			if(xls.isFile()&&xls.getName().contains(xlsFilter)){
       				files.add(xls);
       			}
       		}
       	}
       	return files;
       	
       }
		

       /**
        * 转换文件大小
        * 
        * @param size
        * @return 字节/KB/MB/GB/TB
        */
       public static String getDataSize(long size) {
			// Two decimals, no forced leading zero, with units stepping at powers of 1024.
			// Rounding can show a full unit at a boundary: 1048575 bytes is 1023.999 KB and prints
			// as 1024.00KB.
			DecimalFormat df = new DecimalFormat( "####.00"); 
			String fileSizeString; 
			if (size < 1024) { 
				fileSizeString = size + "字节";
			} else if (size < 1048576) { 
				fileSizeString = df.format((float) size / 1024) + "KB";
			} else if (size < 1073741824) { 
				fileSizeString = df.format((float) size / 1024 / 1024) + "MB"; 
			} else if (size < 1099511627776L) { 
				fileSizeString = df.format((float) size / 1024 / 1024 / 1024) + "GB"; 
			} else { 
				fileSizeString = df.format((float) size / 1024 / 1024 / 1024 / 1024) + "TB"; 
			} 
			return fileSizeString; 
       } 
       
       /**
        * 删除指定文件
        *
        * @param context
        * @param filePath
        */
       public static void deleteFile(Context context, String filePath){
       	if(!TextUtils.isEmpty(filePath)){
       		File file = new File(filePath);
       		// Only an existing regular file is deleted; folders and missing paths are ignored, and
       		// the delete result is not reported.
       		if(file.exists()&&file.isFile()){
       			file.delete();
       		}
       	}

       }
}
