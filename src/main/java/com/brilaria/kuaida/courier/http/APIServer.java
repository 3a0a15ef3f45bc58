/*
 * Declares the server calls as a Retrofit interface: each method maps to one relative path,
 * resolved against the base URL of the Retrofit instance that creates it, and returns an RxJava 1
 * Observable that wraps the decoded body in ResultBean. Nothing is sent until a Subscriber
 * attaches, and each subscription sends its own request, so the subscriber, for example
 * ProgressDialogSubscriber, decides when the call runs and receives failures in onError. Two
 * calls, adduser and login, send their values as form fields in the request body; all others put
 * every argument in the URL query string. Paged lists take pageNo and pageSize and come back as
 * ResultPageBean.
 */
package com.brilaria.kuaida.courier.http;

import com.brilaria.kuaida.courier.bean.AddressBean;
import com.brilaria.kuaida.courier.bean.CapitalFlowListBean;
import com.brilaria.kuaida.courier.bean.EOrderSaveBean;
import com.brilaria.kuaida.courier.bean.ExpressBean;
import com.brilaria.kuaida.courier.bean.ImpressListBean;
import com.brilaria.kuaida.courier.bean.NormalQuestionBean;
import com.brilaria.kuaida.courier.bean.OrderDetailBean;
import com.brilaria.kuaida.courier.bean.PushOrderListEntity;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.ResultPageBean;
import com.brilaria.kuaida.courier.bean.TagCountBean;
import com.brilaria.kuaida.courier.bean.UserBean;
import com.brilaria.kuaida.courier.bean.UserDetailBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit leaves out a query parameter whose value is null, so the parameters typed Integer or
 * Double (range, singleState, paymentMethod, longitude, latitude) are dropped when null.
 * Parameters typed int are always sent, 0 included. Strings are URL-encoded by Retrofit and
 * otherwise sent as given. The address id is an int in updateAddAddress but a String in
 * removeAddAddress, so callers must convert it differently for the two calls. The Cache-Control
 * header on addAddresslist is added to that request only.
 */
public interface APIServer {

    // 用户
    // 密码放在表单正文里提交，不进网址
    @FormUrlEncoded
    @POST("user/adduser.do")
    Observable<ResultBean<UserBean>> adduser(@Field("userMobile") String userMobile, @Field("password") String password, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/login.do")
    Observable<ResultBean<UserBean>> login(@Field("userName") String userName, @Field("password") String password, @Field("code") String code);

    // 注册验证 手机验证码
    @GET("user/registerVerify.do")
    Observable<ResultBean> verify(@Query("mobile") String mobile);

    // 找回登录密码验证 手机验证码
    @GET("user/backVerify.do")
    Observable<ResultBean> backVerify(@Query("mobile") String mobile);

    // 上传个人信息
    @GET("user/updateInfor.do")
    Observable<ResultBean> updateInfor(
            @Query("userId") int userId,
            @Query("space") String space,
            @Query("headImgb") String headImgb,
            @Query("userNick") String userNick,
            @Query("realName") String realName,
            @Query("idCardNo") String idCardNo,
            @Query("empCardSpace") String empCardSpace,
            @Query("handCard") String handCard,
            @Query("idCardA") String idCardA,
            @Query("idCardB") String idCardB,
            @Query("theExpress") String theExpress,
            @Query("empCard") String empCard
    );

    /**
     * Both values are boxed Integer, so either can be null and is then left out of the query.
     * Passing the ints of a RangeEvent autoboxes them; an untouched RangeEvent sends range 2 and
     * singleState 0. singleState is also a boxed parameter of courierPosition.
     */
    @GET("user/range.do")
    Observable<ResultBean> range(@Query("range") Integer range, @Query("singleState") Integer singleState);

    // 获取token
    @GET("user/token.do")
    Observable<ResultBean<UserBean>> token();

    // 快递列表
    @GET("kdMatter/expressList.do")
    Observable<ResultBean<List<ExpressBean>>> expressList();

    // 个人信息
    @GET("user/userDetails.do")
    Observable<ResultBean<UserBean>> userDetails();

    // 个人详细信息
    @GET("user/userDetail.do")
    Observable<ResultBean<UserDetailBean>> userDetail();

    // 点数明细
    @GET("capitalFlow/capitalFlowList.do")
    Observable<ResultBean<ResultPageBean<CapitalFlowListBean>>> capitalFlowList(
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    // 修改约定送达时间
    @GET("kdMailorderRecord/updateDate.do")
    Observable<ResultBean<EOrderSaveBean>> updateDate(
            @Query("order") String order,
            @Query("staDate") String staDate,
            @Query("endDate") String endDate,
            @Query("dateType") int dateType
    );

    // 录入快递单号
    @GET("kdMailorderRecord/inputNumber.do")
    Observable<ResultBean> inputNumber(
            @Query("order") String order,
            @Query("expressName") String expressName,
            @Query("courierNumber") String courierNumber
    );

    // 取件
    @GET("kdMailorderRecord/courierOrders.do")
    Observable<ResultBean> courierOrders(
            @Query("order") String order,
            @Query("pieceOfPieceCode") String pieceOfPieceCode
    );

    // 更新地址
    @GET("compenRecord/updateAddress.do")
    Observable<ResultBean> orderUpdateAddress(
            @Query("order") String order,
            @Query("jjName")
            String jjName,
            @Query("jjTel") String jjTel,
            @Query("jjAddress") String jjAddress,
            @Query("sjName") String sjName,
            @Query("sjTel") String sjTel,
            @Query("sjAddress") String sjAddress
    );

    // 地址信息列表
    @Headers("Cache-Control: public, max-age=0")
    @GET("address/addAddresslist.do")
    Observable<ResultBean<List<AddressBean>>> addAddresslist(
            @Query("type")
            int type
    );

    // 添加地址信息
    @GET("address/addAddress.do")
    Observable<ResultBean> addAddress(
            @Query("name") String name,
            @Query("mobile") String mobile,
            @Query("country") String country,
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district,
            @Query("dtaAddress") String dtaAddress,
            @Query("addr") String addr,
            @Query("type") int type,
            @Query("defaultAddress") int defaultAddress
    );

    // 修改地址信息
    @GET("address/updateAddAddress.do")
    Observable<ResultBean> updateAddAddress(
            @Query("id") int id,
            @Query("name") String name,
            @Query("mobile") String mobile,
            @Query("country") String country,
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district,
            @Query("dtaAddress") String dtaAddress,
            @Query("addr") String addr,
            @Query("type") int type,
            @Query("defaultAddress") int defaultAddress
    );

    // 删除地址信息
    @GET("address/removeAddAddress.do")
    Observable<ResultBean> removeAddAddress(
            @Query("id") String id,
            @Query("type") int type
    );

    // 订单详情
    @GET("kdMailorderRecord/orderDetails.do")
    Observable<ResultBean<OrderDetailBean>> orderDetails(
            @Query("order") String order,
            @Query("paymentMethod") Integer paymentMethod

    );

    // 扣减点数
    @GET("kdMailorderRecord/mailOrderRecordPay.do")
    Observable<ResultBean> mailOrderRecordPay(
            @Query("jjOrder") String jjOrder,
            @Query("payMentMethod") String payMentMethod,
            @Query("payState") String payState
    );

    // 是否接受订单
    @GET("compenRecord/toSingle.do")
    Observable<ResultBean> toSingle(
            @Query("order") String order,
            @Query("auditType") int auditType,
            @Query("remarks") String remarks
    );

    // 评价列表
    @GET("review/impressList.do")
    Observable<ResultBean<ResultPageBean<ImpressListBean>>> impressList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("optionStar") int optionStar
    );

    // 上报地理位置
    @GET("compenRecord/courierPosition.do")
    Observable<ResultBean> courierPosition(
            @Query("longitude") Double longitude,
            @Query("latitude") Double latitude,
            @Query("singleState") Integer singleState);

    // 生成电子订单
    @GET("EOrder/createEOrder.do")
    Observable<ResultBean<EOrderSaveBean>> createEOrder(
            @Query("orderNo") String orderNo
    );


    // 查看下单详情上报评价内容
    @GET("impress/impressAdd.do")
    Observable<ResultBean> impressAdd(
            @Query("id") String id,
            @Query("name") String name,
            @Query("star") int star,
            @Query("ids") String ids,
            @Query("remarks") String remarks
    );

    // 常见问题列表
    @GET("question/list.do")
    Observable<ResultBean<List<NormalQuestionBean>>> questionList();

    // 可抢单列表
    @GET("pushOrder/pushOrderList.do")
    Observable<ResultBean<ResultPageBean<PushOrderListEntity>>> pushOrderList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("state") int state);


    // 评价标签统计
    @GET("impress/tagCountList.do")
    Observable<ResultBean<List<TagCountBean>>> tagCountList();
}
