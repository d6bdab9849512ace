package com.eldetor.sv.newimage

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.system.exitProcess

/**
 * The start command (README): runs the app under Robolectric with the server stand-in and plays
 * the Dart side from standard input, one line each:
 * `<channel> <method> [json arguments]`, `view <viewType> [json arguments]` or `back`.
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
        report(app, null)
        while (true) {
            val line = readlnOrNull()?.trim() ?: break
            if (line.isEmpty()) continue
            println("> $line")
            val parts = line.split(Regex("\\s+"), limit = 3)
            when {
                parts[0] == "back" -> { app.back(); report(app, null) }
                parts[0] == "view" && parts.size >= 2 -> {
                    val view = app.view(parts[1], parts.getOrNull(2)?.let(::argument))
                    report(app, "view ${view.view?.javaClass?.simpleName}")
                }
                parts.size >= 2 -> {
                    val reply = app.call(parts[0], parts[1], parts.getOrNull(2)?.let(::argument))
                    report(app, "reply: $reply")
                }
                else -> println("? expected: <channel> <method> [json] | view <viewType> [json] | back")
            }
        }
        app.stop()
    }

    private fun report(app: AppHarness, first: String?) {
        first?.let(::println)
        app.dart.takeInvocations().forEach { println("invoked: $it") }
        println("screen (${app.top.javaClass.simpleName}): ${app.screenText().joinToString(" | ")}")
    }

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
