package com.eldetor.sv.newimage

import android.content.Intent
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.flutter.embedding.engine.dart.DartMessenger
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import kotlin.system.exitProcess

/**
 * The start command (README): runs the app under Robolectric with the server stand-in and plays
 * the Dart side and the user from standard input, one line each:
 * `<channel> <method> [json arguments]`, `view <viewType> [json arguments]`, `back`, `tap <text>`,
 * `touch`, `scroll <pixels>`, `wait <seconds>`, `link <uri>`, `start <activity class> [json extras]`,
 * `answer <method> [json]`, `home` or `resume`.
 */
fun main() {
    val result = JUnitCore.runClasses(StartSession::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class StartSession {
    @Test
    fun run() {
        val app = AppHarness().start()
        settleRequests(app)
        report(app)
        while (true) {
            val line = readlnOrNull()?.trim() ?: break
            if (line.isEmpty()) continue
            println("> $line")
            val parts = line.split(Regex("\\s+"), limit = 3)
            val rest = line.substringAfter(' ', "").trim()
            try {
                when {
                    parts[0] == "back" -> app.back()
                    parts[0] == "touch" -> app.touch()
                    parts[0] == "home" -> app.home()
                    parts[0] == "resume" -> app.resume()
                    parts[0] == "tap" && rest.isNotEmpty() -> app.tap(rest)
                    parts[0] == "scroll" && parts.size == 2 -> app.scroll(rest.toFloat())
                    parts[0] == "wait" && parts.size == 2 -> app.wait(rest.toDouble())
                    parts[0] == "link" && parts.size == 2 -> app.link(rest)
                    parts[0] == "start" && parts.size >= 2 -> app.start(parts[1], parts.getOrNull(2)?.let(::extras).orEmpty())
                    parts[0] == "answer" && parts.size >= 2 -> app.dart.setAnswer(parts[1], parts.getOrNull(2)?.let(::argument))
                    parts[0] == "view" && parts.size >= 2 -> {
                        val view = app.view(parts[1], parts.getOrNull(2)?.let(::argument))
                        println("view ${view.view?.javaClass?.simpleName}")
                    }
                    parts.size >= 2 -> {
                        val reply = app.call(parts[0], parts[1], parts.getOrNull(2)?.let(::argument))
                        println("reply: $reply")
                        if (!reply.isDone) pending += parts[1] to reply
                    }
                    else -> println("? expected: <channel> <method> [json] | view <viewType> [json] | back | tap <text> | touch | " +
                        "scroll <pixels> | wait <seconds> | link <uri> | start <activity class> [json extras] | answer <method> [json] | home | resume")
                }
            } catch (e: Exception) {
                println("? $e")
            } catch (e: AssertionError) {
                println("? ${e.message}")
            }
            settleRequests(app)
            report(app)
        }
        app.stop()
    }

    /** The first screens of a run are slow: lets the app settle on while it is still asking the server, at most 20 s. */
    private fun settleRequests(app: AppHarness) {
        val end = System.currentTimeMillis() + 20_000
        do {
            val before = AppServer.served()
            app.settle(1500)
        } while (AppServer.served() != before && System.currentTimeMillis() < end)
    }

    /** Method calls whose reply comes later (e.g. openNativePage's, when the player closes). */
    private val pending = mutableListOf<Pair<String, DartMessenger.Reply>>()

    /** What happened, and the text on screen. */
    private fun report(app: AppHarness) {
        pending.filter { it.second.isDone }.forEach { (method, reply) -> println("reply to $method: $reply") }
        pending.removeAll { it.second.isDone }
        app.dart.takeInvocations().forEach { println("invoked: $it") }
        app.takeToast()?.let { println("toast: $it") }
        app.takeExternal().forEach { intent ->
            val inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: intent
            println("other app: ${inner.action} ${inner.dataString ?: inner.getStringExtra(Intent.EXTRA_TEXT)}")
        }
        println("screen (${app.top.javaClass.simpleName}): ${app.shownTexts().joinToString(" | ")}")
    }

    /** A JSON object's values as an intent's string extras. */
    private fun extras(text: String): Map<String, String> =
        JsonParser.parseString(text).asJsonObject.entrySet().associate { (k, v) -> k to (if (v.isJsonPrimitive) v.asString else v.toString()) }

    /** JSON as the Flutter codec hands it over: maps, lists, strings, booleans, Int/Long/Double. */
    private fun argument(text: String): Any? =
        try { value(JsonParser.parseString(text)) } catch (e: Exception) { text }

    private fun value(e: JsonElement): Any? = when {
        e.isJsonNull -> null
        e.isJsonObject -> HashMap<String, Any?>().apply { e.asJsonObject.entrySet().forEach { put(it.key, value(it.value)) } }
        e.isJsonArray -> e.asJsonArray.map(::value)
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isString -> e.asString
        else -> e.asBigDecimal.let { n ->
            if (n.scale() <= 0 || n.stripTrailingZeros().scale() <= 0) {
                n.toLong().let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
            } else n.toDouble()
        }
    }
}
