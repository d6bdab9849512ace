/*
 * Keeps the last 30 non-empty response strings in memory, dropping the oldest first; adds are
 * synchronized.
 */
package app.net

object ResponseLog {
    private const val BUFFER_SIZE = 30
    private val responses = mutableListOf<String>()

    @Synchronized
    fun addResponse(response: String) {
        if (response.isEmpty()) return

        if (responses.size >= BUFFER_SIZE) {
            responses.removeAt(0)
        }
        responses.add(response)
    }
}
