package app.constants

/**
 * Page a popup query comes from (PopupQueryDTO.position; names as PopupQueryDTO.positionName).
 */
enum class PopupPosition(val code: Int) {
    HOME(1),
    PLAYER(2),
    PERSONAL(3),
    LIST(4),
    VIP(5),
    WALLET(6),
    ACTIVITY(7)
}
