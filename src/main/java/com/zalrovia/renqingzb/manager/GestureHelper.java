/*
 * Validates gesture passwords, drawn as lists of point indexes, both when setting and when
 * checking. Setting takes two matching draws: the first is held in tmpPwd, and the second, if
 * equal, is saved to SharedPreferences through SPUtils. Checking compares the draw against the
 * saved value and counts failures in times. After each call the caller reads isOk, isFinish and
 * message.
 */
package com.zalrovia.renqingzb.manager;

import android.text.TextUtils;

import com.zalrovia.renqingzb.application.MyApplication;
import com.zalrovia.renqingzb.utils.SPUtils;

import java.util.List;

public class GestureHelper {

    private String reDrawMsg ="请再次确认手势密码";//重复输入提示
    private String settingSuccessMsg = "手势密码绘制成功！";//绘制成功提示
    private String checkingSuccessMsg ="解锁成功！";//密码校验成功提示
    private String altCheckSuccessMsg ="请设置手势密码";//密码校验成功提示
    private String sizeErrorMsg = "";//连接点数量错误提示
    private String pwdErrorMsg ;//密码错误提示
    private String diffPreErrorMsg ="与第一次绘制不一致，请重新绘制";//与首次输入不同错误提示
    private int MAX_TIMES = 5;//密码尝试最大次数
    private int MAX_SIZE = 4;//链接点的个数
    private int times;//尝试次数
    /**
     * Kept across calls, and a mismatched second draw leaves it set, so the next draw is compared
     * against it again.
     */
    public String tmpPwd;//首次输入的密码
    private String storagePwd;//存储的密码

    /**
     * 绘制是否结束：设置时设置成功即结束；验证时成功即结束，错误次数超过上限后也结束
     * （有替代验证方式时，只有连接点不足的错误会因超过上限而结束）
     */
    public boolean isFinish;
    /**
     * 是否绘制成功
     */
    public boolean isOk;

    /**
     * 错误&成功提示
     */
    public String message;

    /**
     * 再输入几次机会
     */
    private int getRemainTimes() {
        if (this.times < MAX_TIMES) {
            return MAX_TIMES - this.times;
        }

        return 0;
    }

    /**
     * 获取存储的密码
     */
    private String getKey() {
        // An empty string means no password is saved, and validateForChecking treats that as a
        // mismatch.
        return (String) SPUtils.get(MyApplication.context,"key_gesture_pswd","");
    }

    /**
     * 保存密码
     */
    private void saveKey(String key) {
        SPUtils.put(MyApplication.context,"key_gesture_pswd",key);
    }

    /**
     * 将list 转化为pwd格式
     * @param choose list
     * @return pwd
     */
    private String convert2String(List<Integer> choose) {
        // Passwords are stored in List.toString form, so points 1,2,3,4 become "[1, 2, 3, 4]" and
        // the drawing order matters.
        return choose.toString();
    }

    public GestureHelper() {
        // With MAX_SIZE 4 this produces a prompt that asks for at least 4 points.
        sizeErrorMsg = String.format("至少连接%d个点，请重新绘制", MAX_SIZE);
    }

    /**
     * 设置手势密码
     */
    public void validateForSetting(List<Integer> choose) {
        this.isOk = false;
        this.isFinish = false;

        // Too few points leave tmpPwd untouched, so a short second draw does not discard the
        // first.
        if(choose == null||choose.size() < MAX_SIZE){
            this.message = sizeErrorMsg;
            return ;
        }
        if(TextUtils.isEmpty(this.tmpPwd)){
            this.tmpPwd = convert2String(choose);
            this.message = reDrawMsg;
            this.isOk = true;
            return ;
        }
        if(this.tmpPwd.equals(convert2String(choose))){
            this.message = settingSuccessMsg;
            this.saveKey(this.tmpPwd);
            this.isOk = true;
            this.isFinish = true;
        }else {
            this.message = diffPreErrorMsg;
        }

    }

    /**
     * 验证手势密码
     * @param choose 输入点
     * @param alternate 是否有替代验证方式
     */
    public void validateForChecking(List<Integer> choose, boolean alternate){
        // The remaining count is read before times is increased for this attempt.
        this.pwdErrorMsg = alternate ? "手势密码错误，请重试！" :
                String.format("密码错误，还剩%d次机会", this.getRemainTimes());
        this.isOk = false;
        if (choose == null || choose.size() < MAX_SIZE){
            this.times++;
            // times grows across calls on the same instance. With MAX_TIMES 5, isFinish turns true
            // on the sixth failure, when times reaches 6.
            this.isFinish = this.times > MAX_TIMES;
            this.message = this.pwdErrorMsg;
            return;
        }
        this.storagePwd = this.getKey();
        if (TextUtils.isEmpty(storagePwd) || !storagePwd.equals(convert2String(choose))){
            this.times++;
            if (!alternate) {
                this.isFinish = this.times > MAX_TIMES;
            }
            this.message = this.pwdErrorMsg;
        } else {
            // With an alternate method, success shows altCheckSuccessMsg instead of
            // checkingSuccessMsg.
            this.message = alternate ? altCheckSuccessMsg : checkingSuccessMsg;
            this.isOk = true;
            this.isFinish = true;
        }
    }


}
