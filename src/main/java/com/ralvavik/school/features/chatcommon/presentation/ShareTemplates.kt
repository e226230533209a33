package com.ralvavik.school.features.chatcommon.presentation

/**
 * Renders a share template by substituting `{name}` placeholders from `values`.
 * Lines without a placeholder pass through unchanged. Lines with placeholders
 * are dropped when every placeholder resolves to empty/blank. The
 * `{money_start}` / `{money_end}` marker lines wrap the money section, which is
 * removed when `showMoney` is false.
 */
object ShareTemplates {
    private const val MONEY_START = "{money_start}"
    private const val MONEY_END = "{money_end}"
    private val PLACEHOLDER = Regex("""\{([A-Za-z0-9_]+)\}""")
    // Marker tokens stripped from lines before placeholder lookup.
    private val MARKER_TOKEN = Regex("""\{money_(start|end)\}""")
    // Invisible marks: ZWSP (U+200B), LRM (U+200E), RLM (U+200F), ALM (U+061C), BOM (U+FEFF).
    // Ignored only when detecting marker lines; the rendered output keeps them.
    private val BIDI_MARKS = Regex("[\\u200B\\u200E\\u200F\\u061C\\uFEFF]")

    fun render(template: String, values: Map<String, String>, showMoney: Boolean = true): String {
        val out = mutableListOf<String>()
        var moneySkip = false
        // Only CRLF is normalized; a lone '\r' stays inside its line.
        for (raw in template.replace("\r\n", "\n").split('\n')) {
            // A marker counts only when it is the entire trimmed line.
            val stripped = BIDI_MARKS.replace(raw, "").trim()
            when (stripped) {
                MONEY_START -> { if (!showMoney) moneySkip = true; continue }
                // An unmatched start marker skips everything to the end of the template.
                MONEY_END -> { moneySkip = false; continue }
            }
            if (moneySkip) continue
            // Pull the marker tokens out BEFORE token lookup so they aren't
            // mistaken for placeholders.
            val withoutMarkers = MARKER_TOKEN.replace(raw, "")
            // Names may only use letters, digits or underscore, so "{first-name}" stays literal
            // text.
            val tokens = PLACEHOLDER.findAll(withoutMarkers).toList()
            // Lines without a placeholder pass through (decorative / label lines)
            // even if blank.
            if (tokens.isEmpty()) { out.add(withoutMarkers); continue }
            // A line with at least one placeholder survives only when at least
            // one of its placeholders has a non-blank value.
            val hasContent = tokens.any { values[it.groupValues[1]]?.isNotBlank() == true }
            // For example, "{a} / {b}" with a = "" and b missing is dropped entirely.
            if (!hasContent) continue
            // Missing keys render as empty, while blank values are inserted as given.
            out.add(PLACEHOLDER.replace(withoutMarkers) { values[it.groupValues[1]] ?: "" })
        }
        // Collapse runs of 4+ consecutive newlines down to 3 (= ≤2 empty lines).
        return out.joinToString("\n").replace(Regex("\n{4,}"), "\n\n\n")
    }
}
