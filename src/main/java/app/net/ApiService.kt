/*
 * Declares the backend endpoints as Retrofit suspend functions whose paths resolve against
 * ApiClient.baseUrl. Gson decodes each JSON reply into a BaseResponse wrapper, which callers check
 * with isSuccess(). On the instance ApiClient builds, every call goes through its interceptors,
 * and headers are added there rather than here. The retry interceptor turns a non-2xx status into
 * an IOException, so a function here returns only for a 2xx reply and failures arrive as thrown
 * exceptions.
 */
package app.net

import com.eldetor.sv.newimage.models.ads.AdStrategyDetail
import com.eldetor.sv.newimage.models.ads.UnlockAdConfig
import com.eldetor.sv.newimage.models.antom.order.createOrder.CreateOrderParam
import com.eldetor.sv.newimage.models.antom.order.createOrder.OrderContent
import com.eldetor.sv.newimage.models.antom.shop.GoodsList
import com.eldetor.sv.newimage.models.event.EventBatch
import com.eldetor.sv.newimage.models.event.EventParam
import com.eldetor.sv.newimage.models.event.PlayComplete
import com.eldetor.sv.newimage.models.foryou.ForYouSeries
import com.eldetor.sv.newimage.models.home.HomeBannerBean
import com.eldetor.sv.newimage.models.home.HomeShortDramaBean
import com.eldetor.sv.newimage.models.home.HomeTabBean
import com.eldetor.sv.newimage.models.list.PageData
import com.eldetor.sv.newimage.models.order.AppUserCurrentPassVO
import com.eldetor.sv.newimage.models.order.LoginGetBalanceVO
import com.eldetor.sv.newimage.models.order.OrderDetail
import com.eldetor.sv.newimage.models.order.OrderInfoModel
import com.eldetor.sv.newimage.models.order.RechargeQueryInfo
import com.eldetor.sv.newimage.models.order.request.CreateAndroidOrderRequest
import com.eldetor.sv.newimage.models.order.request.VerifyOrderDTORequest
import com.eldetor.sv.newimage.models.popup.popupsObject.DialogData
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupsObject
import com.eldetor.sv.newimage.models.popup.popupsObject.ReqCancelPop
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.models.series.request.UnlockCoinsRequest
import com.eldetor.sv.newimage.models.series.response.History
import com.eldetor.sv.newimage.models.series.response.HistoryPlayModel
import com.eldetor.sv.newimage.models.series.response.SeriesListModel
import com.eldetor.sv.newimage.models.series.response.UnlockModel
import com.eldetor.sv.newimage.models.series.response.VideoData
import com.eldetor.sv.newimage.models.share.AppPlacementModel
import com.eldetor.sv.newimage.models.shop.VipDiscountPopup
import com.eldetor.sv.newimage.models.st.order.CreateStOrderDTO
import com.eldetor.sv.newimage.models.t.TPShowDTO
import com.eldetor.sv.newimage.models.t.order.GetGoodsDetailsDTO
import com.eldetor.sv.newimage.models.t.order.TPGoodsPriceDetail
import com.eldetor.sv.newimage.models.t.order.TPShow
import com.eldetor.sv.newimage.models.user.UserDetail
import com.eldetor.sv.newimage.models.user.param.UserGroupParam
import com.eldetor.sv.newimage.models.videoPlayer.CachePosterModel
import com.eldetor.sv.newimage.models.videoPlayer.HistoryTime
import com.eldetor.sv.newimage.models.videoPlayer.WatchLogDTO
import com.eldetor.sv.newimage.models.wallet.WalletInfo
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each function suspends until the reply arrives and must be called from a coroutine; Retrofit
 * runs the request on OkHttp's threads.
 */
interface ApiService {


    /**
     * Retried like every call, including POST and PUT, so this body can be sent up to three times
     * when earlier tries fail or return non-2xx.
     */
    @POST("app/order/android")
    suspend fun createAndroidOrder(@Body createAndroidOrderDTO: CreateAndroidOrderRequest):BaseResponse<OrderInfoModel>

    @POST("app/order/verify/android")
    suspend fun verifyAndroidOrder(@Body verifyOrderDTO: VerifyOrderDTORequest):BaseResponse<OrderInfoModel>

    @GET("app/type")
    suspend fun getHomeTabs(): BaseResponse<List<HomeTabBean>>

    @GET("app/banner")
    suspend fun getBanners(): BaseResponse<List<HomeBannerBean>>

    /**
     * Retrofit URL-encodes path values, so a typeId containing '/' stays one path segment.
     */
    @GET("app/banner/{typeId}")
    suspend fun getBannersByType(@Path("typeId") typeId: String): BaseResponse<List<HomeBannerBean>>

    /**
     * Paging parameters: current 1, size 20 and typeId 5 give
     * app/theater/style/seven?current=1&size=20&typeId=5.
     */
    @GET("app/theater/style/seven")
    suspend fun getSevenStyleTheaters(
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("typeId") typeId: String
    ): BaseResponse<PageData<HomeShortDramaBean>>

    @GET("app/theater")
    suspend fun getTheaters(): BaseResponse<List<HomeShortDramaBean>>

    @GET("app/theater/{typeId}")
    suspend fun getTheaterByType(@Path("typeId") typeId: String): BaseResponse<List<HomeShortDramaBean>>

    @GET("app/recommend")
    suspend fun getRecommendSeries(): BaseResponse<List<ForYouSeries>>

    /**
     * Argument order matters: fileId fills the first segment and seriesId the second. Both are
     * Strings, so swapped arguments still compile.
     */
    @GET("app/series/file/{fileId}/{seriesId}")
    suspend fun getSeriesFile(@Path("fileId") fileId: String, @Path("seriesId") seriesId: String): BaseResponse<VideoData>

    /**
     * Retrofit omits a query parameter whose value is null, so a null linkId sends no linkId at
     * all.
     */
    @GET("app/series/page")
    suspend fun getSeriesPage(
        @Query("id") id: String,
        @Query("current") current: Int,
        @Query("size") size: Int,
        @Query("linkId") linkId: String?
    ): BaseResponse<SeriesListModel>

    /**
     * With BaseResponse<Any>, Gson decodes data into maps, lists, strings, Doubles or booleans
     * rather than a model class.
     */
    @PUT("app/history")
    suspend fun putHistory(@Body history: HistoryTime): BaseResponse<Any>

    @GET("app/series/history")
    suspend fun getSeriesHistoryList(): BaseResponse<List<History>>

    /**
     * playId goes in the path here, while getPlacement sends a value of the same name as a query
     * parameter.
     */
    @GET("app/series/cache/{playId}")
    suspend fun getCachedPosters(@Path("playId") playId: String): BaseResponse<List<CachePosterModel>>

    @GET("app/placement")
    suspend fun getPlacement(@Query("playId") playId: String): BaseResponse<AppPlacementModel>

    @GET("app/eventReport/getPlayCompleteId")
    suspend fun getPlayCompleteId(): BaseResponse<PlayComplete>

    /**
     * Same path as deleteTrack; only the HTTP method differs.
     */
    @POST("app/track/{id}")
    suspend fun reportTrack(@Path("id") id: String): BaseResponse<Int>

    @DELETE("app/track/{id}")
    suspend fun deleteTrack(@Path("id") id: String): BaseResponse<Int>

    @PUT("app/activity/log")
    suspend fun putActivityLog(@Body log: WatchLogDTO): BaseResponse<Any>

    @GET("app/series/unlock/{sourceId}")
    suspend fun getUnlockStatus(@Path("sourceId") sourceId: String): BaseResponse<UnlockModel>

    /**
     * A POST with a JSON body, so the interceptor can send it more than once, just as with
     * createAndroidOrder.
     */
    @POST("app/series/unlock/coins")
    suspend fun unlockWithCoins(@Body request: UnlockCoinsRequest): BaseResponse<UnlockModel>

    @GET("app/series/history/{playId}")
    suspend fun getPlayHistory(@Path("playId") playId: String): BaseResponse<HistoryPlayModel>

    @GET("app/wallet")
    suspend fun getWallet(): BaseResponse<WalletInfo>

    @GET("app/user/detail")
    suspend fun getUserDetail(): BaseResponse<UserDetail>


    @POST("app/eventReport/batch")
    suspend fun reportEventBatch(@Body events: EventBatch): BaseResponse<Any>

    @POST("app/eventReport/client")
    suspend fun reportClientEvent(@Body event: EventParam): BaseResponse<Any>
    
    @POST("app/bonus/loginGetBalance")
    suspend fun loginGetBalance(): BaseResponse<LoginGetBalanceVO>

    @GET("app/ad/strategy/unlockAdConfig")
    suspend fun getUnlockAdConfig(): BaseResponse<UnlockAdConfig>


    @POST("app/antom/order/createOrder")
    suspend fun createAntomOrder(@Body order: CreateOrderParam): BaseResponse<OrderContent>

    @GET("app/ad/strategy/detail")
    suspend fun getAdStrategyDetail(): BaseResponse<AdStrategyDetail?>

    /**
     * orderId is an Int here, while getOrderDetail takes a Long.
     */
    @GET("app/antom/order/getPayResult")
    suspend fun getPayResult(@Query("orderId") orderId: Int): BaseResponse<Any?>



    /**
     * The path ends in a fixed 1. Kotlin fills the defaults before Retrofit sees the call, so
     * countryCode US alone yields ?payMethod=0&thirdPayment=false&countryCode=US.
     */
    @GET("app/antom/shop/getThirdGoodsList/1")
    suspend fun getThirdGoodsList(
        @Query("payMethod") payMethod: Int = 0,
        @Query("thirdPayment") thirdPayment: Boolean = false,
        @Query("countryCode") countryCode: String
    ): BaseResponse<GoodsList>

    // ST
    @POST("app/st/order/createOrder")
    suspend fun createStOrder(@Body dto: CreateStOrderDTO): BaseResponse<OrderContent>

    // T
    @POST("app/t/order/getGoodsDetails")
    suspend fun getGoodsDetails(@Body dto: GetGoodsDetailsDTO): BaseResponse<TPGoodsPriceDetail>

    @POST("app/t/order/tpShow")
    suspend fun showTpOrder(@Body dto: TPShowDTO): BaseResponse<TPShow>



    @POST("app/user/group")
    suspend fun submitUserGroup(@Body param: UserGroupParam): BaseResponse<String?>

    @GET("app/activity/ad_h5/uuid")
    suspend fun getAdH5Uuid(): BaseResponse<String?>

    /**
     * Boolean? lets data be true, false or absent, three states callers must handle.
     */
    @GET("app/activity/ad_h5/status")
    suspend fun getAdH5Status(@Query("uuid") uuid: String): BaseResponse<Boolean?>

    /**
     * The parameter is named channelId but binds the {channel} segment. With the default, page 2
     * and countryCode US give app/shop/weekVipDiscountPopup/1?page=2&countryCode=US.
     */
    @GET("app/shop/weekVipDiscountPopup/{channel}")
    suspend fun getWeekVipDiscountPopup(
        @Path("channel") channelId: Int = 1,
        @Query("page") page: Int,
        @Query("countryCode") countryCode: String
    ): BaseResponse<VipDiscountPopup>

    /**
     * Check ads
     */
    @GET("app/popup/getAdStatusInfo")
    suspend fun getPopupAdStatus(@Query("popupId") popupId: Int): BaseResponse<DialogData>

    @POST("app/popup/recommend/cancel")
    suspend fun cancelRecommendPopup(@Body req: ReqCancelPop): BaseResponse<Any?>

    @POST("app/popup/recommend/reset")
    suspend fun resetRecommendPopup(): BaseResponse<Any?>

    /**
     * Sends the popup query as a JSON body on a POST rather than as query parameters.
     */
    @POST("app/popup")
    suspend fun queryPopups(
        @Body popupQueryDTO: PopupQueryDTO
    ): BaseResponse<PopupsObject>

    @GET("app/order/getUserCurrentPass")
    suspend fun getUserCurrentPass(): BaseResponse<AppUserCurrentPassVO>

    /**
     * Query all recharge orders
     */
    @GET("app/order")
    suspend fun getRechargeOrders(
        @Query("current") page: Int,
        @Query("size") pageSize: Int
    ): BaseResponse<RechargeQueryInfo>

    /**
     * Query order details
     */
    @GET("app/order/detail/{orderId}")
    suspend fun getOrderDetail(@Path("orderId") orderId: Long): BaseResponse<OrderDetail>

}
