package app.constants

/**
 * Moment a popup query is made (PopupQueryDTO.triggerTiming; names as PopupQueryDTO.operate).
 */
enum class PopupTrigger(val code: Int) {
    ENTER_APP(1),
    CHANGE_TYPE_TAB(2),
    ENTER_PLAY_PAGE(3),
    PLAYING_BEFORE_PAYMENT(4),
    OPEN_PAYMENT_PANEL(5),
    CLOSE_PAYMENT_PANEL(6),
    CANCEL_ORDER(7),
    EXIT_PLAY_PAGE(8),
    PAGE_LOADED(9),
    RETURN_BUTTON(10)
}
