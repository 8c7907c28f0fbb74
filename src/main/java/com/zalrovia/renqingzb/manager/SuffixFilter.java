/*
 * A FilenameFilter that accepts names ending with the suffix given to the constructor; matching is
 * case-sensitive and ignores the directory.
 */
package com.zalrovia.renqingzb.manager;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilter implements FilenameFilter {
    String filter="";
    public SuffixFilter(){

    }

    public SuffixFilter(String filter){
         this.filter=filter;
    }

    @Override
    public boolean accept(File dir,String name){
        return name.endsWith(filter);
    }
}
