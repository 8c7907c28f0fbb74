/*
 * Builds the two default books and converts record lists to and from comma-joined id strings.
 */
package com.zalrovia.renqingzb.manager;

import android.text.TextUtils;

import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.BookEntity;

import java.util.ArrayList;

public class ConvertManager {
    /**
     * 生成默认接收礼账本对象
     */
    public static BookEntity createDefaultReceiveBook(){
        // A receive book has its send flag false, the OTHER_BOOK_ID2 id and no date.
        BookEntity bookEntity = new BookEntity() ;
        bookEntity.setSend(false) ;
        bookEntity.setName(Constants.OTHER_BOOK_NAME);
        bookEntity.setId(Constants.OTHER_BOOK_ID2) ;
        bookEntity.setDate(null);
        return bookEntity ;
    }

    /**
     * 生成默认送礼账本对象
     */
    public static BookEntity createDefaultSendBook(){
        BookEntity bookEntity = new BookEntity() ;
        bookEntity.setSend(true);
        bookEntity.setName(Constants.OTHER_BOOK_NAME_SEND);
        bookEntity.setId(Constants.OTHER_BOOK_ID1) ;
        bookEntity.setDate(null);
        return bookEntity ;
    }

    public static String  getRecordIds(ArrayList<AccountRecordEntity> records){
        // Each id is preceded by a comma, so ids 3 and 7 give ",3,7"; null or empty input gives an
        // empty string.
        StringBuffer result = new StringBuffer() ;
        if(records==null||records.size()==0){
            return "" ;
        }
        for(int i=0;i<records.size();i++){
            result.append(",");
            result.append(records.get(i).getId());
        }
        return result.toString() ;
    }

    public static int getRecordNums(String ids){
        // Counts only non-empty pieces, so the leading comma from getRecordIds adds nothing. For
        // example, ",3,7" splits into "", "3" and "7" and returns 2; null or empty input gives 0.
        if(TextUtils.isEmpty(ids)){
            return 0 ;
        }
        int result = 0 ;
        String[] parts = ids.split(",") ;
        for(int i=0;i<parts.length;i++){
            if(!TextUtils.isEmpty(parts[i])){
                result ++ ;
            }
        }
        return result ;
    }
}
