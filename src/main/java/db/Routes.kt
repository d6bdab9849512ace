package db

/**
 * Routes of AppNavHost. Each route string is what the "page_raw" extra of ChargeActivity and
 * WalletActivity carries (see DefaultPages).
 */
object Routes {
    object MainRoute { const val route = "main" }
    /** Takes the string argument "id". */
    object DetailRoute { const val route = "detail/{id}" }
    object FlutterRoute { const val route = "flutter" }
    object ChargeRoute { const val route = "charge" }
    object VipCenterRoute { const val route = "vip_center" }
    object WalletRoute { const val route = "wallet" }
    object RechargeHistoryRoute { const val route = "recharge_history" }
}
