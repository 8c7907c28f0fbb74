/*
 * Orders files by the mode chosen at construction: size ascending, name descending, or newest
 * last-modified first, which is also the default mode 0; any other mode treats files as equal.
 */
package com.zalrovia.renqingzb.utils;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File>{
	public static int TYPE_SIZE = 1;
	public static int TYPE_NAME = 2;
	public static int TYPE_TIME = 0;
	int type = 0;
	public FileComparator(){
	}
	public FileComparator(int type){
		this.type = type;
	}

	@Override
	public int compare(File file1, File file2) {
		if(this.type==TYPE_SIZE){
			return Long.compare(file1.length(), file2.length());//升序排列
		}else if(this.type==TYPE_NAME){
			return file2.getName().compareTo(file1.getName());
		}else if(this.type==TYPE_TIME){
			return Long.compare(file2.lastModified(), file1.lastModified());//倒序排列
		}
		return 0;
	}

}
