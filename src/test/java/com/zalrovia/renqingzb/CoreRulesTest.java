package com.zalrovia.renqingzb;

import android.content.Context;

import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.utils.SPUtils;
import com.zalrovia.renqingzb.utils.TimeUtil;
import com.zalrovia.renqingzb.utils.pinyin.PinyinComparator;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 6: the rules of the app core that the screens rest on. */
public class CoreRulesTest extends AppTest {

    @Test
    public void payVipFlagIsReadInBothStoredForms() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(SpConstant.isPayVip());
        // MainActivity stores a Boolean, MineFragment and saveUser "1"/"0"
        SPUtils.put(context, "key_user_is_pay_vip", true);
        assertTrue(SpConstant.isPayVip());
        SPUtils.put(context, "key_user_is_pay_vip", "0");
        assertFalse(SpConstant.isPayVip());
        SPUtils.put(context, "key_user_is_pay_vip", "1");
        assertTrue(SpConstant.isPayVip());
        SPUtils.put(context, "key_user_is_pay_vip", false);
        assertFalse(SpConstant.isPayVip());
    }

    @Test
    public void namesSortByPinyinWithNonLettersLast() {
        List<ContactEntity> contacts = new ArrayList<>();
        for (String name : new String[]{"王五", "123", "张三", "#号", "amy", "李四", "Bob"}) {
            ContactEntity contact = new ContactEntity();
            contact.setName(name);
            // as ContactsFragment does before sorting
            contact.setPinyin(PinyinUtils.getPinyin(name));
            contacts.add(contact);
        }
        Collections.sort(contacts, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (ContactEntity contact : contacts) {
            names.add(contact.getName());
        }
        assertEquals(Arrays.asList("amy", "Bob", "李四", "王五", "张三", "#号", "123"), names);
    }

    @Test
    public void datesConvertBetweenDaysAndUnixSeconds() {
        // a record's day goes to the server as seconds and comes back shown as the same day
        String seconds = TimeUtil.getTimestamp("2024-02-29");
        assertEquals("2024-02-29", TimeUtil.getTimeDesYMD(seconds));
        assertEquals(0, Long.parseLong(seconds) % 60);
        assertEquals("", TimeUtil.getTimeDesYMD(""));
        assertEquals("", TimeUtil.getTimestamp("2024-02-30"));

        assertEquals(2, TimeUtil.dateDiff("2024-02-28", "2024-03-01", "yyyy-MM-dd"));
        assertEquals(-1, TimeUtil.dateDiff("2024-03-01", "2024-02-29", "yyyy-MM-dd"));
        assertEquals(2, TimeUtil.getMonth(Long.parseLong(seconds) * 1000));
        assertEquals("星期四", TimeUtil.getWeek(Long.parseLong(seconds) * 1000));
        assertEquals("正月初一", TimeUtil.ymd2Lunar("2024-02-10"));
    }
}
