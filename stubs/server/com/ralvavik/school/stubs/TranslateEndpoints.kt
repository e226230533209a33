/*
 * Stand-in for the school backend's message translation (api/Translate), a plain stand-in: no
 * translation service runs on this machine, so the text comes back unchanged, with the languages
 * asked (sourceLang as sent, or "auto"; targetLang), in the form of the app's TranslateDto, so that
 * the app's translate path runs to its end. A message asked again in the same language is answered
 * as cached.
 */
package com.ralvavik.school.stubs

import java.util.concurrent.ConcurrentHashMap

internal fun SchoolServer.translateEndpoints() {
    // "context:messageId:targetLang" of the messages already answered
    val answered = ConcurrentHashMap.newKeySet<String>()
    post("api/Translate") {
        val text = str("text")?.trim()?.takeIf { it.isNotEmpty() } ?: return@post fail(400, "Nothing to translate")
        val target = str("targetLang")?.trim()?.takeIf { it.isNotEmpty() } ?: return@post fail(400, "targetLang required")
        val id = int("messageId") ?: 0
        val cached = id > 0 && !answered.add("${str("context")?.lowercase()}:$id:$target")
        ok(mapOf("text" to text, "cached" to cached, "sourceLang" to (str("sourceLang") ?: "auto"), "targetLang" to target))
    }
}
