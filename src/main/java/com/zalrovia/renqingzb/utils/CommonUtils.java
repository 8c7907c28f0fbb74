/*
 * Static helpers turn phone numbers and reminder selections into comma-separated strings and parse
 * reminder ids back into selected entities. Device contacts are read through the contacts
 * provider, and they are saved to and loaded from SharedPreferences as JSON under the "persons"
 * key. Other helpers slice date strings by fixed character positions, build export paths and
 * resource URIs, and map a server version record to an UpdateAppBean. The instance methods build
 * BtnDialog prompts whose button listeners dismiss the dialog through the shared field, so each
 * call replaces the previous dialog reference.
 */
package com.zalrovia.renqingzb.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.activity.Vip2Activity;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.entity.ExportEntity;
import com.zalrovia.renqingzb.entity.RemindTimesEntity;
import com.zalrovia.renqingzb.entity.VersionItemEntity;
import com.zalrovia.renqingzb.entity.VersionUpdateEntity;
import com.zalrovia.renqingzb.manager.ContactsFetcherManager;
import com.zalrovia.renqingzb.utils.pinyin.PinyinUtils;
import com.zalrovia.renqingzb.widgets.BtnDialog;
import com.zalrovia.renqingzb.widgets.CopyButtonLibrary;
import com.vector.update_app.UpdateAppBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.AppSettingsDialog;

public class CommonUtils {
    /**
     * Holds the most recently built dialog so that its own click listeners, created before
     * assignment completes, can dismiss it later; each show method overwrites it.
     */
    BtnDialog dialog;

    // 拼接手机号
    public static String appendPhone(String phone1, String phone2, String phone3) {
        // Every slot appends a leading comma even when empty, so the output keeps three positions:
        // ("111", "", "333") builds ",111,,333" and returns "111,,333", while three empty inputs
        // return ",,".
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(phone1)) {
            stringBuffer.append(",");
            stringBuffer.append(phone1);
        } else {
            stringBuffer.append(",");
        }

        if (!TextUtils.isEmpty(phone2)) {
            stringBuffer.append(",");
            stringBuffer.append(phone2);
        } else {
            stringBuffer.append(",");
        }

        if (!TextUtils.isEmpty(phone3)) {
            stringBuffer.append(",");
            stringBuffer.append(phone3);
        } else {
            stringBuffer.append(",");
        }
        if (stringBuffer.length() > 0)
            stringBuffer.deleteCharAt(0);

        return stringBuffer.toString();
    }

    // 拼接手机号
    public static String appendPhone(List<String> contactSelect) {
        StringBuffer stringBuffer = new StringBuffer();
        if (contactSelect == null || contactSelect.size() == 0) {
            return stringBuffer.toString();
        }
        // Only the first three entries are considered and empty ones are skipped without a
        // placeholder, so ["1", "", "3", "4"] returns "1,3".
        for (int i = 0; i < contactSelect.size(); i++) {
            if (i < 3) {
                if (!TextUtils.isEmpty(contactSelect.get(i))) {
                    stringBuffer.append(",");
                    stringBuffer.append(contactSelect.get(i));
                }
            }
        }
        if (stringBuffer.length() > 0)
            stringBuffer.deleteCharAt(0);

        return stringBuffer.toString();
    }


    // 去掉空的手机号
    public static List<String> trimPhones(ArrayList<String> phones) {
        List<String> newArr = new ArrayList<>();
        if (phones == null || phones.size() == 0) {
            return newArr;
        }

        for (String phone : phones) {
            // Whitespace-only numbers are dropped, but kept numbers are added untrimmed.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phone.trim())) {
                newArr.add(phone);
            }
        }
        return newArr;
    }

    public static void ReadContacts(Context context, List<ContactEntity> contacts,
                                    Set<String> contactSelect,
                                    final ContactsFetcherManager.OnFetchContactsListener listener) {
        Cursor cursor = null;
        try {
            // Without contacts permission the provider throws SecurityException, which the catch
            // below swallows, leaving in the list whatever was added before the failure.
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            int contactIdIndex = 0;
            int nameIndex = 0;

            // Column indexes are looked up only for a non-empty cursor; with zero rows the loop
            // below never runs, so the default of 0 is never used.
            if (cursor != null && cursor.getCount() > 0) {
                contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            }

            while (cursor != null && cursor.moveToNext()) {
                ArrayList<String> phones = new ArrayList<>();
                String contactId = cursor.getString(contactIdIndex);
                //姓名
                String name = cursor.getString(nameIndex);

                /*
                 * 查找该联系人的phone信息
                 */
                Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                int numberIndex = 0;
                if (phoneCursor != null && phoneCursor.getCount() > 0)
                    numberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                while (phoneCursor != null && phoneCursor.moveToNext()) {
                    //电话号码
                    String phone = phoneCursor.getString(numberIndex);
                    if (!TextUtils.isEmpty(phone)) {
                        // 去掉电话号码中的"-"和空格
                        phone = phone.replaceAll("-", "");
                        phone = phone.replaceAll(" ", "");
                        phones.add(phone);
                    }
                }


                String pinyin = PinyinUtils.getFirstLetter(name);
                ContactEntity entity = new ContactEntity();
                entity.setName(name);
                entity.setPhones(phones);
                entity.setPinyin(pinyin);
                // A contact is added even when it has no phone numbers, leaving an empty phone
                // list.
                contacts.add(entity);

                // The per-contact phone cursor is closed on each iteration; the outer cursor is
                // closed in the finally block even after a SecurityException.
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 保存联系人到本地
    public static void saveContacts2Sp(Context context, List<ContactEntity> contacts) {
        // An empty or null list returns without writing, so any previously saved "persons" value
        // stays in place.
        if (contacts == null || contacts.size() == 0) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String persons = gson.toJson(contacts);
        // The same "persons" key is read back by getSpContacts.
        editor.putString("persons", persons);

        //提交
        editor.commit();
    }

    // 从sharedPreference获取联系人
    public static List<ContactEntity> getSpContacts(Context context) {
        // A new list is always returned, empty when nothing is stored or the JSON parses to null.
        List<ContactEntity> allPerson = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
        String persons = pref.getString("persons", null);
        if (TextUtils.isEmpty(persons)) {
            return allPerson;
        }

        Gson gson = new Gson();
        List<ContactEntity> items = gson.fromJson(persons, new TypeToken<List<ContactEntity>>() {
        }.getType());
        if (items != null && items.size() > 0) {
            allPerson.addAll(items);
        }

        return allPerson;
    }

    // 拼接选定的提醒次数
    public static String appendSelectRemindTimes(ArrayList<RemindTimesEntity> remindTimesEntities) {
        StringBuffer stringBuffer = new StringBuffer();
        if (remindTimesEntities == null || remindTimesEntities.size() == 0) {
            return stringBuffer.toString();
        }

        // Joins the names of the selected entries only, in list order; no selection yields an
        // empty string.
        for (int i = 0; i < remindTimesEntities.size(); i++) {
            RemindTimesEntity entity = remindTimesEntities.get(i);
            if (entity.isSelected()) {
                stringBuffer.append(",");
                stringBuffer.append(entity.getName());
            }
        }
        if (stringBuffer.length() > 0)
            stringBuffer.deleteCharAt(0);

        return stringBuffer.toString();
    }

    // 拼接选定的提醒次数的id
    public static String appendSelectRemindTimesId(ArrayList<RemindTimesEntity> remindTimesEntities) {
        StringBuffer stringBuffer = new StringBuffer();
        if (remindTimesEntities == null || remindTimesEntities.size() == 0) {
            return stringBuffer.toString();
        }

        // Same as the name join above but with ids, producing the format that getRemindTimesIdList
        // parses back.
        for (int i = 0; i < remindTimesEntities.size(); i++) {
            RemindTimesEntity entity = remindTimesEntities.get(i);
            if (entity.isSelected()) {
                stringBuffer.append(",");
                stringBuffer.append(entity.getId());
            }
        }
        if (stringBuffer.length() > 0)
            stringBuffer.deleteCharAt(0);

        return stringBuffer.toString();
    }

    // 给定remindTimeId 生成解析 remindTimeId 的模型
    public static ArrayList<RemindTimesEntity> getRemindTimesIdList(String remindTimeId) {
        ArrayList<RemindTimesEntity> remindTimeIds = new ArrayList<>();
        if (TextUtils.isEmpty(remindTimeId)) {
            return remindTimeIds;
        }

        // Each id becomes an entity marked selected with only its id set; String.split drops
        // trailing empty pieces, so "1,2," gives two entities.
        String[] arr = remindTimeId.split(",");
        for (String str : arr) {
            RemindTimesEntity entity = new RemindTimesEntity();
            entity.setId(str);
            entity.setSelected(true);
            remindTimeIds.add(entity);
        }

        return remindTimeIds;
    }

    public void showVipDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "该功能需要购买vip才能使用哦~";
        }

        // The dialog is attached to whichever activity AppManager reports as current, and that
        // activity starts Vip2Activity from the buy button.
        final Activity activity = AppManager.getAppManager().currentActivity();
        dialog = new BtnDialog(activity, "vip提示",
                msg, "现在购买", "暂不", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, Vip2Activity.class)); //去购买
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 通过 drawableId获取uri
    public static String getResourcesUri(Context context, @DrawableRes int drawableId) {
        Resources r = context.getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(drawableId)
                + "/" + r.getResourceTypeName(drawableId) + "/" + r.getResourceEntryName(drawableId));
        return uri.toString();
    }

    /**
     * 判断当前日期跟本地存储的日期是不是不同的一天
     *
     * @param mContext context
     * @param timeKey  saveKey
     */
    public static boolean isNewDay(Context context, String timeKey) {
        // Only month and day are compared, as a five-character MM-dd string.
        String currentDate = TimeUtil.getCurrentTime("MM-dd");
        // With an empty key the date is stored under that key and true is returned without any
        // comparison.
        if (TextUtils.isEmpty(timeKey)) {
            SPUtils.put(context, timeKey, currentDate);
            return true;
        }
        //当前的Date跟本地的Date
        String localDate = (String) SPUtils.get(context, timeKey, "");
        // A differing or missing stored date counts as a new day and is overwritten with today's
        // value, so a second call on the same day returns false.
        if (!currentDate.equals(localDate)) {
            SPUtils.put(context, timeKey, currentDate);
            return true;
        }

        return false;
    }

    // 获取年
    public static String getYear(String date) {
        // Returns the first four characters, the year part of a yyyy-MM-dd string; strings shorter
        // than five characters give "".
        if (TextUtils.isEmpty(date) || date.length() < 5) {
            return "";
        } else {
            return date.substring(0, 4);
        }
    }

    // 获取月
    public static String getMonth(String date) {
        // Returns characters 5 and 6, the month in yyyy-MM-dd; strings shorter than eight
        // characters give "".
        if (TextUtils.isEmpty(date) || date.length() < 8) {
            return "";
        } else {
            return date.substring(5, 7);
        }
    }

    public static String getYearAndMonth(String date) {
        if (TextUtils.isEmpty(date) || date.length() < 10) {
            return "";
        } else {
            // Returns everything from index 5 on, so a ten-character yyyy-MM-dd string yields its
            // MM-dd part.
            return date.substring(5, date.length());
        }
    }

    // 复制到剪切板
    public static void copy(Context context, String value) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(value);
        // The toast shows the copied value followed by the success text.
        ToastUtil.shortToast(context, value + "复制成功");
    }

    // 导出文件路径
    public static String getExportFilePath(String fileName, ExportEntity exportEntity) {
        if (exportEntity == null || TextUtils.isEmpty(fileName)) {
            return "";
        }

        String currentTime = TimeUtil.getCurrentTime("yyMMddHHmmss");
        // The path is user_code, then a folder separator, then the user name (empty when missing),
        // the fixed label and a yyMMddHHmmss timestamp; fileName is appended directly after the
        // timestamp, so it must carry any extension.
        return StorageUtil.getWritePath(exportEntity.getUser_code() + "/" +
                (TextUtils.isEmpty(exportEntity.getUser_name()) ? "" : exportEntity.getUser_name())
                + "_人情账簿_" + currentTime + fileName, StorageType.TYPE_FILE);
    }

    // 将VersionEntity 转换成 UpdateApp要求的 UpdateAppBean
    public static UpdateAppBean VersionItem2UpdateAppBean(Context context, VersionUpdateEntity entity) {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        // Starts as "No" so every early return reports no update.
        updateAppBean.setUpdate("No");  // 默认不需要更新
        if (entity == null) {
            return updateAppBean;
        }

        VersionItemEntity versionItemEntity = entity.getAndroid();
        String channel = ChannelUtil.getChannel(context);
        // Any channel other than the default uses the market record instead of the plain Android
        // one.
        if(!ChannelUtil.DEFAULT_CHANNEL.equals(channel)){
            versionItemEntity = entity.getAndroid_market();
        }

        if (versionItemEntity == null) {
            return updateAppBean;
        }

        // 比较版本号
        int compare = AppUtils.compareVersion(versionItemEntity.getVersion(), AppUtils.getVersionName(context));
        // Only a positive comparison result gives "Yes"; equal versions (0) or a negative result
        // give "No".
        updateAppBean.setUpdate(compare < 1 ? "No" : "Yes");
        updateAppBean.setNewVersion(versionItemEntity.getVersion());
        updateAppBean.setApkFileUrl(versionItemEntity.getApk_url());
        updateAppBean.setUpdateLog(versionItemEntity.getContent());
        updateAppBean.setTargetSize(versionItemEntity.getApk_size());
        // The update is forced only when is_forced is exactly the string "1".
        updateAppBean.setConstraint("1".equals(versionItemEntity.getIs_forced()));

        return updateAppBean;
    }

    public void showPermissionDialog(Activity activity) {
        showPermissionDialog(activity, false);
    }

    /**
     * isApp selects between the two rationale strings; the builder shows a dialog that leads to
     * the app's system settings page.
     */
    public void showPermissionDialog(Activity activity, boolean isApp) {
        new AppSettingsDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setRationale(isApp ? R.string.permission_rationale_app : R.string.permission_rationale)
                .setRequestCode(8001)
                .build().show();
    }


    // 显示电脑端导入提示
    public void showImportDialog(Context context) {
        // The copy button dismisses first and then copies the import address through
        // CopyButtonLibrary.
        dialog = new BtnDialog(context, "温馨提示",
                "目前仅支持电脑端导入,操作网址https://www.ledger-app.example/import.html (VIP才能导入)",
                "复制网址", "我知道啦", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //复制网址
                CopyButtonLibrary copyButtonLibrary = new CopyButtonLibrary(context,
                        "https://www.ledger-app.example/import.html",
                        false);
                copyButtonLibrary.copy();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    // 显示无VIP, 记账次数超出提示
    public void showFreeCountDialog(final Context context, String count) {
        // An empty count shows nothing, since the message needs the number.
        if (TextUtils.isEmpty(count)) {
            return;
        }

        dialog = new BtnDialog(context, "温馨提示",
                "非VIP账号超过 " + count + " 笔来往后,需要购买会员才能继续记账哦~",
                "查看会员详情", "我知道啦", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The same context that hosts the dialog starts Vip2Activity.
                context.startActivity(new Intent(context, Vip2Activity.class));

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 显示只有一个按钮的提示
    public void showBandDialog(String tip) {
        // Both listeners only dismiss, and the cancel button is hidden below, so the single button
        // closes the prompt.
        dialog = new BtnDialog(AppManager.getAppManager().currentActivity(), "",
                tip, "我知道啦", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.hidenCancelBtn();
        dialog.show();
    }
}
