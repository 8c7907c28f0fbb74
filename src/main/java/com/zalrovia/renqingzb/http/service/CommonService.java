package com.zalrovia.renqingzb.http.service;

import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.AddRecordSuccessEntity;
import com.zalrovia.renqingzb.entity.BDTokenEntity;
import com.zalrovia.renqingzb.entity.BDUnitBodyEntity;
import com.zalrovia.renqingzb.entity.BookEntity;
import com.zalrovia.renqingzb.entity.BorrowListEntity;
import com.zalrovia.renqingzb.entity.BorrowRecordEntity;
import com.zalrovia.renqingzb.entity.CashFlowEntity;
import com.zalrovia.renqingzb.entity.ContactEntity;
import com.zalrovia.renqingzb.entity.DealingsEntity;
import com.zalrovia.renqingzb.entity.ExportEntity;
import com.zalrovia.renqingzb.entity.OrderEntity;
import com.zalrovia.renqingzb.entity.OweEntity;
import com.zalrovia.renqingzb.entity.OweItemEntity;
import com.zalrovia.renqingzb.entity.ReasonEntity;
import com.zalrovia.renqingzb.entity.RemindEntity;
import com.zalrovia.renqingzb.entity.RemindTimesEntity;
import com.zalrovia.renqingzb.entity.ShareEntity;
import com.zalrovia.renqingzb.entity.StatisticsEntity;
import com.zalrovia.renqingzb.entity.VersionUpdateEntity;
import com.zalrovia.renqingzb.entity.VipNotifyEntity;
import com.zalrovia.renqingzb.http.BaseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 公共接口服务类
 */

public interface CommonService {


    /**
     * 获取UnitToken
     */
    @GET("https://aip.baidubce.com/oauth/2.0/token")
    Observable<BaseResponse<BDTokenEntity>> getBdUnitAccessToken(@Query("grant_type") String authType, @Query("client_id") String clientId,
                                                                   @Query("client_secret") String secretKey) ;



    /**
     * 上传语音检测结果
     */
    @Headers("Content-Type: application/json")
    @POST()
    Observable<BaseResponse<Object>> unitAnalyseSpeakResult(@Url String url, @Body BDUnitBodyEntity body) ;




    /**
     * 工作台欠钱列表
     */
    @FormUrlEncoded
    @POST("CashFlow/summaryByContact")
    Observable<BaseResponse<OweEntity>> getOweList(@FieldMap Map<String, Object> map) ;


    /**
     * 工作台搜索
     */
    @FormUrlEncoded
    @POST("CashFlow/searchFlowByName")
    Observable<BaseResponse<List<OweItemEntity>>> search(@FieldMap Map<String, Object> map) ;

    /**
     * 工作台记录总账统计数据
     */
    @FormUrlEncoded
    @POST("CashFlow/summaryByRel")
    Observable<BaseResponse<StatisticsEntity>> getStatisticsByRelation(@FieldMap Map<String, Object> map) ;

    /**
     * 工作台原因总账统计数据
     */
    @FormUrlEncoded
    @POST("CashFlow/summaryByAff")
    Observable<BaseResponse<StatisticsEntity>> getStatisticsByReason(@FieldMap Map<String, Object> map) ;

    /**
     * 按年份统计数据
     */
    @FormUrlEncoded
    @POST("CashFlow/summaryByYear")
    Observable<BaseResponse<StatisticsEntity>> getStatisticsByYear(@FieldMap Map<String, Object> map) ;



    /**
     * 工作台账单月份数据
     */
    @FormUrlEncoded
    @POST("CFlow/newCashDetailList")
    Observable<BaseResponse<List<AccountRecordEntity>>> getRecentRecordByTime(@FieldMap Map<String, Object> map) ;


    /**
     * 工作台账单月份记录
     */
    @FormUrlEncoded
    @POST("CFlow/cashDetailList")
    Observable<BaseResponse<List<AccountRecordEntity>>> getRecordListByTime(@FieldMap Map<String, Object> map) ;



    /**
     * 借贷欠人情月份记录
     */
    @FormUrlEncoded
    @POST("Debt/getDebtList")
    Observable<BaseResponse<BorrowListEntity>> getBorrowRecordListByTime(@FieldMap Map<String, Object> map) ;

    /**
     * 获取欠人情详情
     */
    @FormUrlEncoded
    @POST("Debt/getDebtDetail")
    Observable<BaseResponse<BorrowRecordEntity>> getBorrowDetail(@FieldMap Map<String, Object> map) ;


    /**
     * 欠人情转收入
     */
    @FormUrlEncoded
    @POST("CashFlow/emptyOtherReceiveFlow")
    Observable<BaseResponse<Object>> emptyOtherReceiveBook(@FieldMap Map<String, Object> map) ;



    /**
     * 记录还人情
     */
    @FormUrlEncoded
    @POST("CFlow/emptyOtherFlow")
    Observable<BaseResponse<Object>> emptyOtherBook(@FieldMap Map<String, Object> map) ;


    /**
     * 欠人情转支出
     */
    @FormUrlEncoded
    @POST("CashFlow/emptyGiveFlow")
    Observable<BaseResponse<Object>> emptyGiveBook(@FieldMap Map<String, Object> map) ;


    /**
     * 添加/编辑欠人情/非人情记录
     */
    @FormUrlEncoded
    @POST("Debt/editDebt")
    Observable<BaseResponse<Object>> editBorrowRecord(@FieldMap Map<String, Object> map) ;


    /**
     * 删除欠人情/非人情记录
     */
    @FormUrlEncoded
    @POST("Debt/deleteDebt")
    Observable<BaseResponse<Object>> deleteBorrowRecord(@FieldMap Map<String, Object> map) ;


    /**
     * 编辑还款记录
     */
    @FormUrlEncoded
    @POST("Debt/editRepayment")
    Observable<BaseResponse<Object>> editBackHistoryRecord(@FieldMap Map<String, Object> map) ;


    /**
     * 删除还款记录
     */
    @FormUrlEncoded
    @POST("Debt/deleteRepay")
    Observable<BaseResponse<Object>> deleteBackHistory(@FieldMap Map<String, Object> map) ;



    /**
     * 获取往来列表
     */
    @FormUrlEncoded
    @POST("CFlow/getFlowWithContact")
    Observable<BaseResponse<DealingsEntity>> getDealings(@FieldMap Map<String, Object> map) ;


    /**
     * 获取所有往来
     */
    @FormUrlEncoded
    @POST("User2/ExportData")
    Observable<BaseResponse<ExportEntity>> getAllDealings(@FieldMap Map<String, Object> map) ;


    /**
     * 检查是否有发生欠人情
     */
    @FormUrlEncoded
    @POST("Debt/checkContactDebt")
    Observable<BaseResponse<Object>> checkBorrowRecord(@FieldMap Map<String, Object> map) ;


    /**
     * 删除联系人
     */
    @FormUrlEncoded
    @POST("Relation/deleteContact")
    Observable<BaseResponse<Object>> deletePerson(@FieldMap Map<String, Object> map) ;

    /**
     * 电话簿导入联系人
     */
    @FormUrlEncoded
    @POST("Relation/multiAddContact")
    Observable<BaseResponse<Object>> importPhonePerson(@FieldMap Map<String, Object> map) ;


    /**
     * 修改联系人
     */
    @FormUrlEncoded
    @POST("Relation/editContact")
    Observable<BaseResponse<Object>> editPerson(@FieldMap Map<String, Object> map) ;


    /**
     * 获取联系人列表
     */
    @FormUrlEncoded
    @POST("Relation/getContactList")
    Observable<BaseResponse<List<ContactEntity>>> getPersonList(@FieldMap Map<String, Object> map) ;


    /**
     * 获取联系人详情
     */
    @FormUrlEncoded
    @POST("Relation/getContactDetail")
    Observable<BaseResponse<ContactEntity>> getPersonDetail(@FieldMap Map<String, Object> map) ;



    /**
     * 获取关系列表
     */
    @FormUrlEncoded
    @POST("Relation/getRelList")
    Observable<BaseResponse<List<ReasonEntity>>> getRelationList(@FieldMap Map<String, Object> map) ;

    /**
     * 编辑关系
     */
    @FormUrlEncoded
    @POST("Relation/editRel")
    Observable<BaseResponse<Object>> editRelation(@FieldMap Map<String, Object> map) ;


    /**
     * 删除关系
     */
    @FormUrlEncoded
    @POST("Relation/deleteRel")
    Observable<BaseResponse<Object>> deleteRelation(@FieldMap Map<String, Object> map) ;



    /**
     * 获取人情列表
     */
    @FormUrlEncoded
    @POST("Etiquette/getAffList")
    Observable<BaseResponse<List<ReasonEntity>>> getReasonList(@FieldMap Map<String, Object> map) ;


    /**
     * 编辑人情
     */
    @FormUrlEncoded
    @POST("Etiquette/editAff")
    Observable<BaseResponse<Object>> editReason(@FieldMap Map<String, Object> map) ;


    /**
     * 删除人情
     */
    @FormUrlEncoded
    @POST("Etiquette/deleteAff")
    Observable<BaseResponse<Object>> deleteReason(@FieldMap Map<String, Object> map) ;


    /**
     * 获取提醒列表
     */
    @FormUrlEncoded
    @POST("Remind/getRemindList")
    Observable<BaseResponse<List<RemindEntity>>> getRemindList(@FieldMap Map<String, Object> map) ;


    /**
     * 编辑提醒
     */
    @FormUrlEncoded
    @POST("Remind/editRemind")
    Observable<BaseResponse<Object>> editRemind(@FieldMap Map<String, Object> map) ;


    /**
     * 获取提醒详情
     */
    @FormUrlEncoded
    @POST("Remind/getRemindDetail")
    Observable<BaseResponse<RemindEntity>> getRemindDetail(@FieldMap Map<String, Object> map) ;


    /**
     * 删除提醒
     */
    @FormUrlEncoded
    @POST("Remind/deleteRemind")
    Observable<BaseResponse<Object>> deleteRemind(@FieldMap Map<String, Object> map) ;


    /**
     * 获取提醒时间
     */
    @FormUrlEncoded
    @POST("Remind/getSysRemindList")
    Observable<BaseResponse<List<RemindTimesEntity>>> getRemindTimes(@FieldMap Map<String, Object> map) ;



    /**
     * 添加/编辑账单
     */
    @FormUrlEncoded
    @POST("CFlow/addFlow")
    Observable<BaseResponse<AddRecordSuccessEntity>> editRecord(@FieldMap Map<String, Object> map) ;


    /**
     * 删除账单
     */
    @FormUrlEncoded
    @POST("CashFlow/deleteFlow")
    Observable<BaseResponse<Object>> deleteRecord(@FieldMap Map<String, Object> map) ;


    /**
     * 批量编辑账单
     */
    @FormUrlEncoded
    @POST("CFlow/editFlows")
    Observable<BaseResponse<Object>> editMultipleRecords(@FieldMap Map<String, Object> map) ;


    /**
     * 批量删除账单
     */
    @FormUrlEncoded
    @POST("CFlow/deleteFlows")
    Observable<BaseResponse<Object>> deleteMultipleRecords(@FieldMap Map<String, Object> map) ;


    /**
     * 获取账单
     */
    @FormUrlEncoded
    @POST("CFlow/getFlow")
    Observable<BaseResponse<AccountRecordEntity>> getRecordDetail(@FieldMap Map<String, Object> map) ;


    /**
     * 获取现金流
     */
    @FormUrlEncoded
    @POST("CFlow/myCashList")
    Observable<BaseResponse<CashFlowEntity>> getCashFlowList(@FieldMap Map<String, Object> map) ;


    /**
     * 获取小账本列表
     */
    @FormUrlEncoded
    @POST("Eti/getEtiList")
    Observable<BaseResponse<List<BookEntity>>> getBookList(@FieldMap Map<String, Object> map) ;

    /**
     * 编辑小账本
     */
    @FormUrlEncoded
    @POST("Eti/editEti")
    Observable<BaseResponse<Object>> editBook(@FieldMap Map<String, Object> map) ;


    /**
     * 获取小账本详情
     */
    @FormUrlEncoded
    @POST("Eti/getEtiDetail")
    Observable<BaseResponse<BookEntity>> getBookDetail(@FieldMap Map<String, Object> map) ;


    /**
     * 删除小账本
     */
    @FormUrlEncoded
    @POST("Etiquette/deleteEti")
    Observable<BaseResponse<Object>> deleteBook(@FieldMap Map<String, Object> map) ;


    /**
     * 获取分享信息
     */
    @FormUrlEncoded
    @POST("User/shareInfo")
    Observable<BaseResponse<ShareEntity>> getShareInfo(@FieldMap Map<String, Object> map) ;


    /**
     * 获取重要通知
     */
    @FormUrlEncoded
    @POST("User/initMessage")
    Observable<BaseResponse<VipNotifyEntity>> getVipNotify(@FieldMap Map<String, Object> map) ;


    /**
     * 获取Vip订单列表
     */
    @FormUrlEncoded
    @POST("User/getVipRecordList")
    Observable<BaseResponse<List<OrderEntity>>> getVipOrderList(@FieldMap Map<String, Object> map) ;


    /**
     * 反馈
     */
    @FormUrlEncoded
    @POST("User/postFeedBack")
    Observable<BaseResponse<List<String>>> feedback(@FieldMap Map<String, Object> map) ;


    /**
     * 检查版本号
     */
    @FormUrlEncoded
    @POST("Pub/checkUpdate")
    Observable<BaseResponse<VersionUpdateEntity>> checkAppVersion(@FieldMap Map<String, Object> map) ;




}
