package com.zalrovia.renqingzb.utils.pinyin;

import com.zalrovia.renqingzb.entity.BorrowRecordEntity;
import com.zalrovia.renqingzb.entity.CashFlowItemEntity;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.entity.ExportDealingsEntity;

import java.util.Comparator;

/**
 * Orders the lists of names by the pinyin the callers set just before sorting (ContactEntity,
 * CashFlowItemEntity, BorrowRecordEntity, ExportDealingsEntity): A to Z ignoring case, and
 * entries whose pinyin does not start with a letter ("#", digits, none) last.
 */
public class PinyinComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        String a = pinyinOf(o1);
        String b = pinyinOf(o2);
        boolean aLetter = startsWithLetter(a);
        boolean bLetter = startsWithLetter(b);
        if (aLetter != bLetter) {
            return aLetter ? -1 : 1;
        }
        return a.compareToIgnoreCase(b);
    }

    private static boolean startsWithLetter(String s) {
        if (s.length() == 0) {
            return false;
        }
        char c = Character.toUpperCase(s.charAt(0));
        return c >= 'A' && c <= 'Z';
    }

    private static String pinyinOf(Object o) {
        String pinyin = null;
        if (o instanceof ContactEntity) {
            pinyin = ((ContactEntity) o).getPinyin();
        } else if (o instanceof CashFlowItemEntity) {
            pinyin = ((CashFlowItemEntity) o).getPinyin();
        } else if (o instanceof BorrowRecordEntity) {
            pinyin = ((BorrowRecordEntity) o).getPinyin();
        } else if (o instanceof ExportDealingsEntity) {
            pinyin = ((ExportDealingsEntity) o).getPinyin();
        }
        return pinyin == null ? "" : pinyin;
    }
}
