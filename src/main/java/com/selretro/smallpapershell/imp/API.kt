/*
 * Declares the server endpoints as a Retrofit interface, and each method returns an RxJava
 * Observable of a response bean. Most calls are POSTs that take a ready-made okhttp RequestBody,
 * so callers build and encode the body themselves. Only getScanCode and getHorsemanOrderList are
 * GETs, and their arguments become query parameters. Retrofit turns each method into an HTTP
 * request that runs when the returned Observable is subscribed, and it parses the reply into the
 * declared bean type.
 */
package com.selretro.smallpapershell.imp

import com.selretro.smallpapershell.bean.ALiWxPayBean
import com.selretro.smallpapershell.bean.BaseResult
import com.selretro.smallpapershell.bean.CountBean
import com.selretro.smallpapershell.bean.GoodsPriceBean
import com.selretro.smallpapershell.bean.HomeOrderDetailsBean
import com.selretro.smallpapershell.bean.LoginBean
import com.selretro.smallpapershell.bean.MessageBean
import com.selretro.smallpapershell.bean.OrderBaseResult
import com.selretro.smallpapershell.bean.OrderDetailsBean
import com.selretro.smallpapershell.bean.PayIdBean
import com.selretro.smallpapershell.bean.PersonalBean
import com.selretro.smallpapershell.bean.PositioningBean
import com.selretro.smallpapershell.bean.ReceiptBean
import com.selretro.smallpapershell.bean.ReceivingOrdersBean
import com.selretro.smallpapershell.bean.ReceivingOrdersInfoBean
import com.selretro.smallpapershell.bean.RechargeListBean
import com.selretro.smallpapershell.bean.RechargeRecordBean
import com.selretro.smallpapershell.bean.ScrollingMsgBean
import com.selretro.smallpapershell.bean.SecondOrderBean
import com.selretro.smallpapershell.bean.SingleStationBean
import com.selretro.smallpapershell.bean.StaffInfoBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface API {
    /**
     * The id argument goes into the query string, so getScanCode("12") requests
     * /community/districtInfo/info?id=12.
     */
    @GET("/community/districtInfo/info")
    fun getScanCode(@Query("id") id: String): Observable<BaseResult>

    /**
     * This path has no leading slash, unlike the others, so Retrofit resolves it against the base
     * URL's own path and not the host root.
     */
    @POST("staff/login/login")
    fun userLogon(@Body tableKind: RequestBody): Observable<LoginBean>

    @POST("/staff/index/getIndexMsg")
    fun getIndexMsg(@Body tableKind: RequestBody): Observable<ScrollingMsgBean>

    @POST("/staff/index/getStaffUserInfo")
    fun getStaffUserInfo(@Body tableKind: RequestBody): Observable<ReceivingOrdersBean>

    @POST("/staff/index/receivingInfo")
    fun receivingInfo(@Body tableKind: RequestBody): Observable<HomeOrderDetailsBean> //接单信息

    @POST("/staff/index/getRecycleOrderList")
    fun receiptOrder(@Body tableKind: RequestBody): Observable<ReceiptBean> //收单记录

    @POST("/staff/index/orderDetails")
    fun orderDetails(@Body tableKind: RequestBody): Observable<OrderDetailsBean> //订单详情

    @POST("/staff/index/statOrder")
    fun personStat(@Body tableKind: RequestBody): Observable<PersonalBean> //个人统计数据

    @POST("/staff/index/getMsg")
    fun getMsg(@Body tableKind: RequestBody): Observable<MessageBean> //消息通知

    @POST("/staff/index/statistics")
    fun statistics(@Body tableKind: RequestBody): Observable<CountBean> //统计

    @POST("/staff/index/getOrderList")
    fun singleStation(@Body tableKind: RequestBody): Observable<SingleStationBean> //独立工位

    /**
     * Paging goes into query parameters, so ("7", 2, 20) requests
     * getHorsemanOrderList?horsemanId=7&pageNo=2&pageSize=20.
     */
    @GET("/order/order/getHorsemanOrderList")
    fun getHorsemanOrderList(@Query("horsemanId") id: String, @Query("pageNo") page: Int, @Query("pageSize") pageSize: Int): Observable<SecondOrderBean> //自取配送

    /**
     * affirmOrder, acceptOrder and refuse all parse their reply as PositioningBean, and so do
     * positioning, saveDeviceToken and staffInfoSave1.
     */
    @POST("/staff/index/affirmOrder")
    fun affirmOrder(@Body tableKind: RequestBody): Observable<PositioningBean>

    @POST("/order/order/horsemanAddOrderVO")
    fun getHorsemanAddOrder(@Body tableKind: RequestBody): Observable<OrderBaseResult> //自取配送

    @POST("/order/order/horsemanOrderList")
    fun getHorsemanOrder(@Body tableKind: RequestBody): Observable<ReceivingOrdersInfoBean> //自取配送

    @POST("/staff/index/acceptOrder")
    fun acceptOrder(@Body tableKind: RequestBody): Observable<PositioningBean>

    @POST("/staff/index/refuse")
    fun refuse(@Body tableKind: RequestBody): Observable<PositioningBean>

    @POST("/day/category/findUserListAll")
    fun getGoodsPrice(@Body tableKind: RequestBody): Observable<GoodsPriceBean>

    @POST("/staff/index/saveStaffCoord")
    fun positioning(@Body tableKind: RequestBody): Observable<PositioningBean> //定位

    @POST("/staff/index/saveTakeStatus")
    fun getSaveTakeStatus(@Body tableKind: RequestBody): Observable<BaseResult> //设置上班状态

    /**
     * staffInfoSave1 below declares the same endpoint again but parses the reply as
     * PositioningBean, not StaffInfoBean, so choose the method whose type holds the fields the
     * caller reads.
     */
    @POST(" /staff/index/staffInfoSave")
    fun staffInfoSave(@Body tableKind: RequestBody): Observable<StaffInfoBean> //保存个人信息

    /**
     * 保存个人信息的接口的重载
     */
    @POST(" /staff/index/staffInfoSave")
    fun staffInfoSave1(@Body tableKind: RequestBody): Observable<PositioningBean>

    @POST("/staff/index/saveDeviceToken")
    fun saveDeviceToken(@Body tableKind: RequestBody): Observable<PositioningBean>

    /**
     * getUserRecharge yields a PayIdBean, while getOrderGoPay yields the ALiWxPayBean used for
     * payment.
     */
    @POST("/staff/recharge/UserRecharge")
    fun getUserRecharge(@Body tableKind: RequestBody): Observable<PayIdBean>
    @POST("/staff/recharge/orderGoPay")
    fun getOrderGoPay(@Body tableKind: RequestBody): Observable<ALiWxPayBean> //微信支付

    /**
     * Both recharge list calls take the request body as their only input, so any filter or paging
     * values must be encoded in it.
     */
    @POST("/staff/recharge/getRechargeList")
    fun getRechargeList(@Body tableKind: RequestBody): Observable<RechargeListBean>
    @POST("/staff/recharge/getUserRechargeLog")
    fun getUserRechargeLog(@Body tableKind: RequestBody): Observable<RechargeRecordBean>
}
