package com.zalrovia.renqingzb.http.service;

import com.zalrovia.renqingzb.entity.StaticsMoneyEntity;
import com.zalrovia.renqingzb.entity.UserEntity;
import com.zalrovia.renqingzb.http.BaseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 账号接口服务类
 */

public interface AccountService {


    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("Login/loginWechat")
    Observable<BaseResponse<UserEntity>> loginWechat(@FieldMap Map<String, Object> map) ;

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("Login/getPhoneCode")
    Observable<BaseResponse<Object>> getPhoneCode(@FieldMap Map<String, Object> map) ;

    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("Login/loginPhone")
    Observable<BaseResponse<UserEntity>> loginPhone(@FieldMap Map<String, Object> map) ;

    /**
     * 扫码登录网页版
     */
    @FormUrlEncoded
    @POST("Login/loginWeb")
    Observable<BaseResponse<Object>> loginWeb(@FieldMap Map<String, Object> map) ;


    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("User/bindPhone")
    Observable<BaseResponse<UserEntity>> bindPhone(@FieldMap Map<String, Object> map) ;

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("User/altPhone")
    Observable<BaseResponse<Object>> altPhone(@FieldMap Map<String, Object> map) ;

    /**
     * 合并账号时选择保留的账号
     */
    @FormUrlEncoded
    @POST("User/chooseAccount")
    Observable<BaseResponse<UserEntity>> chooseAccount(@FieldMap Map<String, Object> map) ;

    /**
     * 获取忘记手势密码的验证码
     */
    @FormUrlEncoded
    @POST("User/getForgetCode")
    Observable<BaseResponse<Object>> getPhoneCodeForget(@FieldMap Map<String, Object> map) ;

    /**
     * 校验手机验证码
     */
    @FormUrlEncoded
    @POST("User/checkVerifyPhone")
    Observable<BaseResponse<Object>> checkVerifyPhone(@FieldMap Map<String, Object> map) ;


    /**
     * 送礼/收礼总额统计
     */
    @FormUrlEncoded
    @POST("CashFlow/staticsMoney")
    Observable<BaseResponse<List<StaticsMoneyEntity>>> staticsMoney(@FieldMap Map<String, Object> map) ;



}
