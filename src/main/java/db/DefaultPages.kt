package db

/**
 * Start pages that launchers put in the "page_raw" extra, each the route of an AppNavHost page.
 * route, pageRaw and raw() are the same string.
 */
enum class DefaultPages(val route: String) {
    /** Fallback when no page is given: the main tabs. */
    Main(Routes.MainRoute.route),
    DEFAULT_PAGE_HOME(Routes.MainRoute.route),
    /** Flutter "gotoVip": the VIP center. */
    Page(Routes.VipCenterRoute.route),
    /** Profile's openChargePage(isVip): VipCenterPage, which reads isVip (its top-up bar shows when false). */
    PaySuccessEvent(Routes.VipCenterRoute.route),
    /** Profile's openRechargePage(): the coin top-up page. */
    RechargeEntry(Routes.ChargeRoute.route);

    val pageRaw: String get() = route

    fun raw(): String = route
}
