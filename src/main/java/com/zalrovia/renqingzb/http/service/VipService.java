package com.zalrovia.renqingzb.http.service;

import com.zalrovia.renqingzb.entity.VipEntity;
import com.zalrovia.renqingzb.entity.WxPayEntity;
import com.zalrovia.renqingzb.http.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * VIP接口服务类
 */

public interface VipService {


    /**
     * 获取Vip
     */
    @FormUrlEncoded
    @POST("User2/updateVip")
    Observable<BaseResponse<VipEntity>> getVipInfo(@FieldMap Map<String, Object> map) ;

    /**
     * 获取微信支付信息
     */
    @FormUrlEncoded
    @POST("WxPay/getPrepay")
    Observable<BaseResponse<WxPayEntity>> getWxPayInfo(@FieldMap Map<String, Object> map) ;

    /**
     * 获取微信导出支付信息
     */
    @FormUrlEncoded
    @POST("WxPay/getExportPrepay")
    Observable<BaseResponse<WxPayEntity>> getExportWxPayInfo(@FieldMap Map<String, Object> map) ;

    /**
     * 获取微信永久Vip支付信息
     */
    @FormUrlEncoded
    @POST("WxPay/getPrepayPermanent")
    Observable<BaseResponse<WxPayEntity>> getWxPayPermanentInfo(@FieldMap Map<String, Object> map) ;


    /**
     * 获取支付信息
     */
    @FormUrlEncoded
    @POST("AliPay/prePay")
    Observable<BaseResponse<String>> getAliPayInfo(@FieldMap Map<String, Object> map) ;

    /**
     * 获取支付信息
     */
    @FormUrlEncoded
    @POST("AliPay/prePayPermanent")
    Observable<BaseResponse<String>> getAliPayPermanentInfo(@FieldMap Map<String, Object> map) ;


    /**
     * 获取导出支付信息
     */
    @FormUrlEncoded
    @POST("AliPay/exportPrePay")
    Observable<BaseResponse<String>> getExportAliPayInfo(@FieldMap Map<String, Object> map) ;



}
