/*
 * Builds analytics events as a name plus a JSON string of properties, and moves them to the server
 * along two paths. The companion's factory functions fill a Gson JsonObject for each kind of event
 * and wrap its string form in an EventParam, which reportEvent sends at once on the shared IO
 * scope. recordEvent instead stores a row in the local Room database. A timer started by
 * initReportTimer calls reportEvents every five seconds. That run reads the rows after a stored
 * position, sends them through reportBatch in batches of at most 100, and moves the position
 * forward after each batch the server accepts. reportLock, the deleted flag and the position row
 * are state shared by these calls.
 */
package com.eldetor.sv.newimage.models.event

import android.content.Intent
import android.util.Log

import com.eldetor.sv.newimage.MyApplication
import com.eldetor.sv.newimage.models.event.params.ChargeScene
import com.eldetor.sv.newimage.models.event.params.PauseType
import com.eldetor.sv.newimage.models.event.params.TriggerPoint
import com.eldetor.sv.newimage.models.popup.popupsObject.PopupData
import com.eldetor.sv.newimage.models.popup.request.PopupQueryDTO
import com.eldetor.sv.newimage.room.AppDatabase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import analytics.event.EventEntity

import app.net.ApiClient

import java.util.Timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import position.ReportPosition

/**
 * One event: properties holds the JSON text built by the companion factories, and isTest set to
 * true makes reportEvent send nothing.
 */
data class EventParam(
    val eventName: String, // Required: Name of the event
    val properties: String, // Required: Properties of the event
    val isTest: Boolean = false
) {

    /**
     * 客户端上报事件
     */
    fun reportEvent() {
        // 检查调试参数，如果isTest为true，则不执行实际上报操作
        if (!isTest) {
            // The launch returns at once, so the caller gets no result and never sees a failure;
            // errors are only logged and recorded.
            coroutineScope.launch { // 默认调度器为IO，可以直接使用
                try {
                    // The EventParam instance itself is handed to the service as the request
                    // argument.
                    ApiClient.apiService.reportClientEvent(this@EventParam)
                } catch (e: Exception) {
                    // The event name is used as the log tag, so failures show up per event;
                    // e.message may be null.
                    Log.e(eventName, e.message, e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    companion object {

        const val ADS_COINS = "ads_coins"
        const val ACTIVITY = "activity"
        const val CHECK_IN = "check_in"
        const val APP_OPEN = "app_open"
        const val PLAY_PAGE = "play_page"
        const val DAILY_REWARD = "daily_reward"


        /**
         * 上报进行中时加锁，避免重复上报
         */
        private var reportLock: Boolean = false

        /**
         * The one scope behind every launch in this class (reportEvent, recordEvent,
         * reportEvents). No Job or cancel is applied to it here, so launched work runs apart from
         * any caller's lifecycle.
         */
        private val coroutineScope = CoroutineScope(Dispatchers.IO)

        /**
         * Keeps the running timer so initReportTimer can cancel the old one before it starts
         * another.
         */
        private var timer: Timer? = null
        /**
         * Set after the first reportEvents run has pruned old rows, so pruning happens at most
         * once while the process lives.
         */
        private var deleted = false

        /**
         * popup的整合
         */
        private fun popupDataCreate(
            popupConfig: PopupData,
            requestBody: PopupQueryDTO,
            jsonObject: JsonObject
        ) {
            // Writes into the caller's object and returns nothing, so callers pass their own
            // object from inside apply; "scene" and "popup_name" both get popupName.
            jsonObject.addProperty("scene", popupConfig.popupName)
            jsonObject.addProperty("position", requestBody.positionName)
            jsonObject.addProperty(
                "operate",
                requestBody.operate
            )
            jsonObject.addProperty(
                "popup_id",
                popupConfig.popupId
            )
            jsonObject.addProperty(
                "popup_type",
                popupConfig.popupType
            )
            jsonObject.addProperty(
                "popup_name",
                popupConfig.popupName
            )
            jsonObject.addProperty(
                "popupRuleId",
                popupConfig.popupRuleId
            )
            // play_info is added only when param, plays and the list are all present and
            // non-empty. Its value is the array's JSON text, not a nested array, so two plays
            // arrive as one quoted string like "[{...},{...}]".
            popupConfig.param?.plays?.let { plays ->
                // 如果 plays 不为空，则记录每个 play 的 play_id 和 series_id
                if (plays.isNotEmpty()) {
                    val playsJsonArray = JsonArray()
                    plays.forEach { play ->
                        val item = JsonObject().apply {
                            addProperty("play_id", play.playId)
                            addProperty("series_id", play.seriesId)
                        }
                        playsJsonArray.add(item)
                    }
                    jsonObject.addProperty("play_info", playsJsonArray.toString())
                }
            }
        }

        /**
         * 创建弹窗展示事件
         */
        fun popupShow(
            data: PopupData,
            request: PopupQueryDTO,
            loadSuccess: Boolean
        ): EventParam {
            // load_success is written as 1 or 0 rather than as a boolean; the popup fields are
            // added after it, into the same object.
            val jsonObject = JsonObject().apply {
                addProperty(
                    "load_success",
                    if (loadSuccess) 1 else 0
                )
                // 提取popupDataCreate方法读取的数据
                popupDataCreate(data, request, this)
            }
            // isTest keeps its default of false here, while popupClose and popupClick take it from
            // data.isTest.
            return EventParam(
                "popup_show",
                jsonObject.toString()
            )
        }

        /**
         * 创建弹窗关闭事件
         */
        fun popupClose(data: PopupData, request: PopupQueryDTO): EventParam {
            val jsonObject = JsonObject().apply {
                // 提取popupDataCreate方法读取的数据
                popupDataCreate(data, request, this)
            }
            // data.isTest is nullable; null counts as false, so the event is sent.
            return EventParam(
                "popup_close",
                jsonObject.toString(),
                data.isTest ?: false
            )
        }

        /**
         * 创建弹窗点击事件
         */
        fun popupClick(data: PopupData, request: PopupQueryDTO): EventParam {
            val jsonObject = JsonObject().apply {
                // 提取popupDataCreate方法读取的数据
                popupDataCreate(data, request, this)
            }
            return EventParam(
                "popup_click",
                jsonObject.toString(),
                data.isTest ?: false
            )
        }

        /**
         * 创建广告被展示事件
         */
        fun adRealImpressions(
            type: Int? = null,
            adPlacement: String,
            adUnitName: String? = null,
            adUnitId: String? = null,
            playId: String? = null,
            seriesId: Long? = null,
            isSuccess: Int = 1,
            failCode: Int? = null,
            failReason: String? = null,
            adMediationName: String? = null
        ): EventParam {
            // Gson's addProperty stores a null argument as JSON null, and toString writes nulls,
            // so an optional argument left out still shows up as a key with value null.
            val jsonObject = JsonObject().apply {
                addProperty("type", type)
                addProperty("ad_placement", adPlacement)
                addProperty("ad_unit_name", adUnitName)
                addProperty("ad_unit_id", adUnitId)
                addProperty("play_id", playId)
                addProperty("series_id", seriesId)
                addProperty("ad_platform", "admob")
                addProperty("ad_mediation_name", adMediationName)
                addProperty("is_success", isSuccess)
                addProperty("faile_code", failCode)
                addProperty("faile_reason", failReason)
            }
            return EventParam(
                "ad_real_impressions",
                jsonObject.toString(),
            )
        }

        /**
         * 创建广告实际请求事件
         */
        fun adRealRequest(
            type: Int? = null,
            adPlacement: String,
            adUnitName: String? = null,
            adUnitId: String? = null,
            isSuccess: Int = 0,
            failCode: Int? = null,
            playId: String? = null,
            seriesId: Long? = null,
            failReason: String? = null,
            adMediationName: String? = null
        ): EventParam {
            // Fills the same keys as adRealImpressions, but isSuccess defaults to 0 here instead
            // of 1.
            val jsonObject = JsonObject().apply {
                addProperty("type", type)
                addProperty("ad_unit_name", adUnitName)
                addProperty("ad_unit_id", adUnitId)
                addProperty("ad_placement", adPlacement)
                addProperty("ad_platform", "admob")
                addProperty("is_success", isSuccess)
                addProperty("faile_code", failCode)
                addProperty("faile_reason", failReason)
                addProperty("play_id", playId)
                addProperty("series_id", seriesId)
                addProperty("ad_mediation_name", adMediationName)
            }
            return EventParam(
                "ad_real_request",
                jsonObject.toString(),
            )
        }

        /**
         * 创建广告请求事件
         */
        fun adRequest(
            type: Int?=null,
            adUnitName: String?=null,
            adUnitId: String?=null,
            adRequestSuccess: Int = 0,
            adRequestFail: Int = 0,
            failReason: String? =null
        ): EventParam {
            // Success and failure are two separate numbers that both default to 0; the caller sets
            // whichever applies.
            val jsonObject = JsonObject().apply {
                addProperty("type", type)
                addProperty("ad_unit_name", adUnitName)
                addProperty("ad_unit_id", adUnitId)
                addProperty("ad_platform","admob")
                addProperty("ad_request_success", adRequestSuccess)
                addProperty("faile_reason", failReason)
                addProperty("ad_request_fail", adRequestFail)
            }
            return EventParam("ad_request", jsonObject.toString())
        }

        /**
         * 创建广告解锁事件
         */
        fun adUnlock(playId: String, seriesId: Long?, keyId: String, playCompleteId: String?): EventParam {
            val json = JsonObject().apply {
                addProperty("play_id", playId)
                addProperty("series_id", seriesId)
                addProperty("key_id", keyId)
                addProperty("play_complete_id", playCompleteId)
            }
            return EventParam("ad_unlock", json.toString())
        }

        /**
         * 创建剧集播放事件
         */
        fun reelPlayEvent(from: String, playId: String, seriesId: Long?, isLocked: Boolean, popupRuleId: Int?): EventParam {
            val json = JsonObject().apply {
                addProperty("from", from)
                // An empty from is still written as "" and the event is still built; the emptiness
                // is only logged.
                if(from.isEmpty()){
                    Log.e("EventParam", "from is empty")
                }
                addProperty("play_id", playId)
                addProperty("series_id", seriesId)
                addProperty("is_locked", if (isLocked) 1 else 0)
                addProperty("popupRuleId", popupRuleId)
            }
            return EventParam("reel_play", json.toString())
        }

        /**
         * 创建剧集播放时长事件
         */
        fun reelPlayDuration(
            playId: String,
            seriesId: Long?,
            duration: Long,
            isLocked: Boolean,
            endType: PauseType
        ): EventParam {
            val json = JsonObject().apply {
                addProperty("play_id", playId)
                addProperty("series_id", seriesId)
                // Integer division by 1000 drops the remainder: 2999 becomes 2 and 999 becomes 0.
                addProperty("duration", duration / 1000)
                addProperty("is_locked", if (isLocked) 1 else 0)
                // end_type is whatever PauseType's toString returns.
                addProperty("end_type", endType.toString())
            }
            return EventParam("reel_play_duration", json.toString())
        }

        /**
         * 创建支付方式展示事件
         */
        fun paymentMethodShow(
            playId: String = "",
            seriesId: Long? = null,
            scene: String,
            productId: Number
        ): EventParam {
            // playId defaults to "" and is sent as an empty string, while a missing seriesId
            // becomes JSON null.
            val json = JsonObject().apply {
                addProperty("play_id", playId)
                addProperty("series_id", seriesId)
                addProperty("product_id", productId)
                addProperty("scene", scene)
            }
            return EventParam("payment_method_show", json.toString())
        }

        /**
         * 创建支付方式点击事件
         */
        fun paymentMethodClick(
            playId: String? = null,
            seriesId: Long? = null,
            popupRuleId: Int? = null,
            paywallType: String,
            scene: String,
            productId: Number? = null,
            payMethod: Number
        ): EventParam {
            val json = JsonObject().apply {
                addProperty("play_id", playId)
                addProperty("series_id", seriesId)
                addProperty("product_id", productId)
                addProperty("popupRuleId", popupRuleId)
                addProperty("paywall_type", paywallType)
                addProperty("pay_method", payMethod)
                addProperty("scene", scene)
            }
            return EventParam("payment_method_click", json.toString())
        }

        /**
         * 创建进入剧集事件
         */
        fun enterReelEvent(
            from: String,
            playId: String,
            seriesId: String?,
            popupRuleId: Int?
        ): EventParam {
            val json = JsonObject().apply {
                addProperty("from", from)
                addProperty("play_id", playId)
                // seriesId is a String here, unlike the Long used elsewhere, so it is written as a
                // JSON string.
                addProperty("series_id", seriesId)
                addProperty("popupRuleId", popupRuleId)
            }
            return EventParam("enter_reelplay", json.toString())
        }

        /**
         * 创建充值界面展示事件
         */
        fun rechargeShow(
            playId: String = "",
            seriesId: Long? = null,
            triggerPoint: TriggerPoint? = null,
            paywallType: String,
            scene: ChargeScene,
            priceOptions: JsonObject,
            isThirdParty: Int = 0,
            linkID: String? = null,
            availablePayment: JsonArray?=null,
        ): EventParam {
            // price_options and available_payment go in as nested JSON trees through add, not as
            // text like play_info. A null availablePayment or triggerPoint becomes JSON null.
            val json = JsonObject().apply {
                addProperty("play_id", playId)
                addProperty("series_id", seriesId)
                addProperty("trigger_point", triggerPoint?.toString())
                addProperty("paywall_type", paywallType)
                add("price_options", priceOptions)
                addProperty("link_id", linkID)
                addProperty("is_third_party", isThirdParty)
                addProperty("scene", scene.toString())
                add("available_payment", availablePayment)
            }
            return EventParam("recharge_show", json.toString())
        }

        /**
         * 进入激活后台事件
         */
        fun appActiveBackground(): EventParam {
            // The properties string is just "{}".
            val json = JsonObject()
            return EventParam("app_active_background", json.toString())
        }

        /**
         * 激活用户事件
         */
        fun activeUser(): EventParam {
            val json = JsonObject()
            return EventParam("active_user", json.toString())
        }

        /**
         * 订单展示事件
         */
        fun orderShow(orderId: Number?): EventParam {
            val json = JsonObject().apply {
                addProperty("order_id", orderId)
            }
            return EventParam("order_show", json.toString())
        }

        /**
         * 评分点击事件
         */
        fun ratingClick(intent: Intent): EventParam {
            // from falls back to "activity_task" when the extra is missing; the other three extras
            // become JSON null when absent.
            val json = JsonObject().apply {
                val from = intent.getStringExtra("from")
                addProperty("from", from ?: "activity_task")
                addProperty("click_result", intent.getStringExtra("click_result"))
                addProperty("activity_id", intent.getStringExtra("activity_id"))
                addProperty("activity_name", intent.getStringExtra("activity_name"))
            }
            return EventParam("rating_click", json.toString())
        }

        /**
         * 广告收益事件
         */
        fun adRevenue(properties: JsonObject): EventParam {
            // The object is turned into a string here, so later changes to it do not reach this
            // event.
            return EventParam("ad_revenue", properties.toString())
        }

        /**
         * 推送到达事件
         */
        fun pushArrive(map: Map<String, Any>): EventParam {
            // map["type"] must be a non-null Int and param must be a map, or the casts and
            // asJsonObject throw. Each entry of param becomes a top-level key, and push_type is
            // then set over any key of the same name.
            val param = map["param"] as Map<*, *>?
            val type = map["type"] as Int
            val jsonObject = Gson().toJsonTree(param).asJsonObject
            jsonObject.addProperty("push_type", type)
            println(map)
            return EventParam("push_arrive", jsonObject.toString())
        }

        /**
         * Returns the number: the text from the first digit up to the next space. "US$12.99"
         * becomes "US$ 12.99", "USD 12.99" becomes "USD  12.99" and "12.99 USD" becomes
         * " 12.99 USD"; each gives "12.99". Input with no digit gives "".
         */
        private fun readPrice(price: String): String {
            val result = StringBuilder()
            var isFirstNumber = false

            for (char in price) {
                // Only decimal digits count, so '.' and ',' are kept where they are: "1,299.00"
                // gives "1,299.00", while "12 99" becomes " 12 99" and gives only "12".
                val intChar = char.digitToIntOrNull()
                if (intChar == null) {
                    result.append(char)
                } else {
                    if (!isFirstNumber) {
                        result.append(" ")  // 在第一个数字前添加空格
                        isFirstNumber = true
                    }
                    result.append(char)
                }
            }
            // The part that starts with a digit is the one after the added space.
            return result.toString().split(" ").firstOrNull { it.firstOrNull()?.isDigit() == true } ?: ""
        }

        /**
         * 支付成功事件
         */
        fun paySuccess(
            orderId: String,
            productId: Number?,
            code: String,
            amount: String,
            playId: String? = null,
            seriesId: Long? = null,
            remainingCoins: String?,
            from: String,
            scene: String,
            paymentMethod: Int,
            orderPlatfrom: String? = "",
            paywallType: String,
            isThirdParty: Int = 0,
            popupRuleId: Int? = null,
            availablePayment: JsonArray?
        ): EventParam {
            val json = JsonObject().apply {
                // amount is cut down to its number text but is still sent as a string.
                val realAmount = readPrice(amount)
                addProperty("order_id", orderId)
                addProperty("product_id", productId)
                addProperty("code", code)
                addProperty("amount", realAmount)
                // pay_method is always "Android"; the numeric method goes in payment_method.
                addProperty("pay_method", "Android")
                addProperty("play_id", playId)
                addProperty("series_id", seriesId)
                addProperty("payment_method", paymentMethod)
                // A null orderPlatfrom is sent as "", the same as its default.
                addProperty("order_platfrom", orderPlatfrom ?: "")
                addProperty("scene", scene)
                addProperty("from", from)
                addProperty("paywall_type", paywallType)
                addProperty("is_third_party", isThirdParty)
                addProperty("popupRuleId", popupRuleId)
                // availablePayment must be passed, but it may be null, which becomes JSON null.
                add("available_payment", availablePayment)
            }
            return EventParam("pay_success", json.toString())
        }

        /**
         * Running total of events in batches the server accepted; reportBatch adds to it only
         * after the position is saved.
         */
        private var count = 0L
        /**
         * Stores the event locally for the timed upload instead of sending it. Missing or null
         * "eventName" and "properties" values are stored as "". The event is dropped, with a log
         * line, if there is no application instance.
         */
        fun recordEvent(
            param: Map<String, String?>
        ) {
            val context = MyApplication.instance
            if (context == null) {
                Log.e("EventParam", "MyApplication instance is null, cannot insert event")
                return
            }
            val eventName = param["eventName"] ?: ""
            val properties = param["properties"] ?: ""
            // The time is read on the calling thread before the launch, so it is when the event
            // was recorded, not when the row was inserted.
            val timestamp = System.currentTimeMillis()
            val eventEntity = EventEntity(
                eventName = eventName,
                properties = properties,
                timestamp = timestamp
            )

            coroutineScope.launch {
                try {
                    val db = AppDatabase.getDatabase(context)
                    val eventDao = db.eventDao()
                    eventDao.insert(eventEntity) // <--- 实际向数据库插入数据
                } catch (e: Exception) {
                    Log.e("EventParam", "Failed to insert event", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

        /**
         * Cancelling first means repeated calls still leave one timer. The first run comes after 1
         * s and then one every 5 s, on the timer's own thread.
         */
        fun initReportTimer() {
            timer?.cancel()
            val timer = kotlin.concurrent.timer("ReportTimer", initialDelay = 1000, period = 5000) {
                reportEvents()
            }
            // The local val hides the companion field, so the field is named through EventParam to
            // store it.
            EventParam.timer = timer
        }

        fun reportEvents() {
            val context = MyApplication.instance
            if (context == null) {
                Log.e("EventParam", "MyApplication instance is null, cannot report events")
                return
            }
            // reportLock stays true while a launched run is working. A tick during that time
            // returns at once, so ticks are skipped, not queued.
            if (reportLock) {
                Log.w("EventParam", "Report is locked, skipping report")
                return
            }
            coroutineScope.launch {
                // The lock is set inside the coroutine and cleared in finally, so errors and the
                // early return@launch both release it.
                reportLock = true
                try {
                    val db = AppDatabase.getDatabase(context)
                    var reportPosition = db.walletDao().getPosition()
                    if (reportPosition == null) {
                        // On the very first run there is no position row, so one is inserted with
                        // time 0 and read back, and reporting starts from 0.
                        db.walletDao().insertPosition(ReportPosition(time = 0L))
                        reportPosition = db.walletDao().getPosition()
                    }
                    val pos = reportPosition?.time ?: 0
                    if (!deleted) {
                        // Rows left from runs before this process started are pruned relative to
                        // the stored position, once.
                        db.eventDao().deleteBefore(pos)
                        deleted = true
                    }
                    val events =
                        db.eventDao().getEventsAfter(pos) // <--- 实际从数据库获取数据
                    if (events.isEmpty()) {
                        return@launch
                    }
                    // More than 100 rows are split into chunks of 100: 250 rows go out as 100, 100
                    // and 50.
                    if (events.size > 100) {
                        val eventsCopy = ArrayList(events)
                        while (eventsCopy.isNotEmpty()) {
                            val batch = if (eventsCopy.size > 100) eventsCopy.subList(
                                0,
                                100
                            ) else eventsCopy // 每批最多100条
                            // Every batch gets the same starting pos; it only serves as the
                            // fallback when a list is empty.
                            // A failed batch stops the run: the position stays before it, so
                            // its events and all later ones go out on the next run.
                            if (!reportBatch(
                                batch,
                                pos,
                                db,
                                reportPosition
                            )) break
                            // toSet copies the subList view before removeAll changes the list it
                            // views; when batch is the whole copy, the list empties and the loop
                            // ends.
                            eventsCopy.removeAll(batch.toSet()) // 从副本中移除已发送批次的事件
                        }
                    } else {
                        // Up to 100 rows go out as one batch; its result is not checked because
                        // nothing follows it.
                        reportBatch(
                            events,
                            pos,
                            db,
                            reportPosition
                        )
                    }
                } catch (e: Exception) {
                    // Database and network exceptions are not caught in reportBatch, so they end
                    // the run here; the position stays after the last accepted batch.
                    Log.e("EventParam", "Failed to report events", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                } finally {
                    reportLock = false
                }
            }
        }


        suspend fun reportBatch(
            list: List<EventEntity>,
            pos: Long,
            database: AppDatabase,
            reportPosition: ReportPosition?
        ): Boolean {
            // Wraps the rows in an EventBatch and posts them. A non-success response returns false
            // so the caller stops, and exceptions pass up to the caller.
            val batch = EventBatch(list)
            val response = ApiClient.apiService.reportEventBatch(batch)
            if (response.isSuccess()) {
                // 更新 pos
                val lastId = list.maxOfOrNull { it.id } ?: pos
                // reportEvents passes the row it read, or read back after inserting, and the copy
                // changes only time.
                database.walletDao().updatePosition(reportPosition!!.copy(time = lastId))
                count += list.size
                return true
            } else {
                Log.e(
                    "EventParam",
                    "Batch report failed with code: ${response.code}, message: ${response.message}"
                )
            }
            return false
        }

    }
}
