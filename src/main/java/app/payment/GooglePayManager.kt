/*
 * Wraps the Play Billing client as a process-wide singleton that connects on creation, reconnects
 * whenever the service drops and turns billing outcomes into EventBus events. A successful setup
 * marks the manager connected, runs blocks queued by runWhenConnected, stores the billing country
 * in preferences and ApiClient, and caches owned in-app purchases. Results from onPurchasesUpdated
 * and cached purchases matched in launchPurchaseFlow or queryOrderProduct are both posted as
 * PurchaseResult, so subscribers handle one event type either way. Callers then acknowledge or
 * consume a purchase through the suspend wrappers.
 */
package app.payment

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.eldetor.sv.newimage.models.order.OrderInfoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.theme.PrefKeys
import app.util.PreferenceStore
import app.unlock2.PayCancelEvent
import app.unlock2.PayErrorEvent
import app.unlock2.PurchaseResult
import app.net.ApiClient

/**
 * The constructor is private, so instances come only from getOrCreate; the manager registers
 * itself as the purchases listener on every client it builds.
 */
class GooglePayManager private constructor(context: Context) : PurchasesUpdatedListener {

    /**
     * Scope on the default dispatcher that lives as long as the singleton; nothing here cancels
     * it.
     */
    val scope = CoroutineScope(Dispatchers.Default)

    interface PurchaseCallback { fun onComplete() }

    /**
     * In-app purchases in PURCHASED state found by queryPurchases; an entry is removed once
     * launchPurchaseFlow or queryOrderProduct has reposted it.
     */
    private val purchases = ArrayList<Purchase>()
    lateinit var billingClient: BillingClient
    /**
     * True only after a setup result of OK, false after a disconnect or failed setup;
     * runWhenConnected reads it to choose between running a block now or queueing it.
     */
    var connected = false
    /** Blocks that wait for a successful connection; they run once billing is set up. */
    private val pending = ArrayList<() -> Unit>()

    init {
        // The first client is built and its connection started during construction, using the
        // context given to getOrCreate.
        connect(context)
    }

    private fun handleBillingConfig(
        onSuccess: (String) -> Unit,
        bill: BillingResult,
        config: BillingConfig?
    ) {
        // An absent config or null country becomes an empty string, which is not saved to
        // preferences but is still passed to onSuccess.
        var country: String = config?.countryCode ?: ""
        if (country.isNotEmpty()) {
            PreferenceStore.saveCountryCode(PrefKeys.countryCodeKey, country)
        }
        onSuccess(country)
    }

    /**
     * Needs billingClient to be initialized; the answer arrives asynchronously and goes through
     * handleBillingConfig.
     */
    fun getBillingConfig(onSuccess: (String) -> Unit) {
        val params = GetBillingConfigParams.newBuilder().build()
        billingClient.getBillingConfigAsync(params, object : BillingConfigResponseListener {
            override fun onBillingConfigResponse(
                bill: BillingResult,
                config: BillingConfig?
            ) {
                handleBillingConfig(onSuccess, bill, config)
            }
        })
    }

    fun connect(context: Context) {
        // Pending purchases are enabled for one-time products, so purchases can reach
        // handlePurchase in PENDING state.
        val pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        // Each call replaces billingClient, so after a reconnect every method works on the new
        // client.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(pendingParams)
            .enableAutoServiceReconnection()
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                connected = false
                // Builds and starts a fresh client with the same context, flagging the manager
                // disconnected until that setup finishes.
                connect(context)
            }
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true
                    // Queued blocks run on the setup callback before the country and purchase
                    // queries start.
                    runPending()
                    // Both requests answer through their own listeners, so the coroutine only
                    // starts them.
                    scope.launch {
                        getBillingConfig { countryCode: String ->
                            onCountryCodeReceived(countryCode)
                        }
                        queryPurchases()
                    }
                } else {
                    Log.e("GooglePayUtil", "Billing setup error: ${billingResult.debugMessage}")
                    connected = false
                }
            }
        })
    }

    /**
     * Blocks added while disconnected wait in pending and run in the order they were added after
     * the next OK setup.
     */
    fun runWhenConnected(block: () -> Unit) {
        if (connected) block() else synchronized(pending) { pending.add(block) }
    }

    private fun runPending() {
        // The list is copied and cleared under the lock and run outside it, so a block may itself
        // call runWhenConnected.
        val blocks = synchronized(pending) { pending.toList().also { pending.clear() } }
        blocks.forEach { it() }
    }

    /**
     * Only INAPP purchases are queried; the callback fires whether or not the response was OK, so
     * it signals completion, not success.
     */
    fun queryPurchases(callback: PurchaseCallback? = null) {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        billingClient.queryPurchasesAsync(params) { response, list ->
            if (response.responseCode == BillingClient.BillingResponseCode.OK) {

                for (item in list) {
                    // Only PURCHASED items are cached; pending ones are left out.
                    if (item.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        purchases.add(item)
                    }
                }
            }
            callback?.onComplete()
        }
    }

    private fun onCountryCodeReceived(countryCode: String) {
        // The country code is stored with setCountryCode and sent to ApiClient.
        setCountryCode(countryCode)
        // An empty code from handleBillingConfig reaches ApiClient here too, even though it was
        // not saved to preferences.
        ApiClient.updateConfig(countryCode = countryCode)
    }

    /**
     * Receives the outcome of launchBillingFlow and other purchase updates from the client.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: MutableList<Purchase>?
    ) {
        val code = billingResult.responseCode

        // A cancel posts PayCancelEvent; any other failure posts PayErrorEvent, including an OK
        // code with a null list, which arrives as PayErrorEvent(OK, null).
        if (code != BillingClient.BillingResponseCode.OK || list == null) {
            when (code) {
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    EventBus.getDefault().post(PayCancelEvent(true, list))
                }
                else -> {
                    EventBus.getDefault().post(PayErrorEvent(code, list));

                }
            }
            return
        }

        // Each purchase in a successful update is handled on its own.
        for (item in list) {
            handlePurchase(item)
        }
    }

    fun handlePurchase(purchase: Purchase?) {
        // A null purchase returns without posting; PURCHASED posts a plain PurchaseResult, PENDING
        // posts nothing and UNSPECIFIED_STATE posts one flagged isCancel.
        if ((purchase ?: return).purchaseState == Purchase.PurchaseState.PURCHASED) {
            EventBus.getDefault().post(PurchaseResult(purchase))
        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
        } else if (purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            EventBus.getDefault().post( PurchaseResult(purchase, isCancel = true))
        }
    }

    suspend fun acknowledgePurchase(purchaseResult: PurchaseResult): BillingResult {
        val builder = AcknowledgePurchaseParams.newBuilder()
        // The purchase token is the only value sent; the call suspends until Play answers.
        val params = builder.setPurchaseToken(purchaseResult.purchase.purchaseToken).build()
        return billingClient.acknowledgePurchase(params)
    }

    suspend fun consumePurchase(purchaseResult: PurchaseResult): ConsumeResult {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseResult.purchase.purchaseToken)
            .build()
        // Consuming lets the same in-app product be bought again.
        return billingClient.consumePurchase(params)
    }

    /**
     * Starts the purchase flow for the product. An owned purchase of the same
     * product is posted again instead; subscriptions use their first offer.
     */
    fun launchPurchaseFlow(
        res: ProductDetails,
        activity: Activity
    ) {
        // Matching compares only the first product id of each cached purchase; a match is reposted
        // and removed, so the next call for that product launches a real flow.
        for (item in purchases) {
            if (item.products.firstOrNull() == res.productId) {
                EventBus.getDefault().post(PurchaseResult(item))
                purchases.remove(item)
                return
            }
        }

        val builder = BillingFlowParams.ProductDetailsParams.newBuilder().apply {
            setProductDetails(res)
        }

        // A subscription needs an offer token and in-app products need none; the string matches
        // BillingClient.ProductType.SUBS.
        if (res.productType == "subs") {
            val firstOffer = res.subscriptionOfferDetails?.firstOrNull()
            if (firstOffer == null) {
                Log.e("GooglePayUtil", "No subscription offers available for ${res.productId}")
                // Without an offer neither the flow starts nor any event is posted, so callers
                // only see the log line.
                return
            }
            builder.setOfferToken(firstOffer.offerToken)
        }

        val productDetailsParams = builder.build()

        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()

        // The purchase outcome comes later through onPurchasesUpdated, not from this call.
        billingClient.launchBillingFlow(activity, flowParams)
    }

    suspend fun queryProductDetails(
        productIds: List<String>,
        productType: String,  // BillingClient.ProductType.SUBS/INAPP
        isFinalAttempt: Boolean = false
    ): ProductDetailsResult {
        // One Product entry per id, all sharing the single productType.
        val productList = productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        // Suspends until the product details are fetched.
        val result = billingClient.queryProductDetails(params)

        // If the initial attempt fails because the service is disconnected and it's not a retry, try again once.
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED && !isFinalAttempt) {
            // At most two queries run: a SERVICE_DISCONNECTED first result waits 200 ms, and the
            // retry, marked final, returns its result whatever its code.
            delay(200) // Wait a bit before retrying
            // Retry the call by invoking the suspend function again.
            return queryProductDetails(productIds, productType, isFinalAttempt = true)
        }

        // Return the result after a successful call or a final failed attempt.
        return result
    }

    /**
     * Returns null when a cached purchase for goodsKey was reposted instead; otherwise one product
     * query without the disconnect retry of queryProductDetails.
     */
    suspend fun queryOrderProduct(order: OrderInfoModel, productType: String): ProductDetailsResult? {
        for (item in purchases) {
            if (item.products.firstOrNull() == order.goodsKey) {
                EventBus.getDefault().post(PurchaseResult(item))
                purchases.remove(item)
                return null
            }
        }

        val product = QueryProductDetailsParams.Product.newBuilder().apply {
            // A null goodsKey is sent as an empty product id rather than skipping the query.
            setProductId(order.goodsKey ?: "")
            setProductType(productType)
        }.build()

        val builder = QueryProductDetailsParams.newBuilder().apply {
            setProductList(listOf(product))
        }.build()

        val queryProductDetailsResult = billingClient.queryProductDetails(builder)

        return queryProductDetailsResult
    }

    companion object {
        private var countryCode: String? = null

        @Volatile
        private var instance: GooglePayManager? = null

        /**
         * The fast path reads the volatile instance; the synchronized path checks again so only
         * one manager is built, and the application context keeps the static instance from holding
         * an Activity.
         */
        fun getOrCreate(context: Context): GooglePayManager {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: GooglePayManager(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Same as getOrCreate; once an instance exists the context argument is ignored.
         */
        fun getInstance(context: Context): GooglePayManager = getOrCreate(context)

        /**
         * Also getOrCreate, so repeated init calls return the existing manager without
         * reconnecting.
         */
        fun init(context: Context): GooglePayManager = getOrCreate(context)

        fun setCountryCode( value: String?) {
            // countryCode is only written here, never read.
            countryCode = value
        }
    }
}
