package com.ralvavik.school.features.weeklyreport.presentation

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

/** The learning levels used by the weekly report, with a copy saved in [prefs]. */
object ReportLevels {

    /** Null skips saving to disk. */
    @Volatile
    internal var prefs: SharedPreferences? = null

    data class Row(val value: Int, val en: String, val ar: String, val ku: String)

    private val _rows = MutableStateFlow<Map<Int, Row>>(emptyMap())
    val rows: StateFlow<Map<Int, Row>> = _rows.asStateFlow()

    /**
     * If two rows share a value, the later row wins, because associateBy overwrites earlier keys.
     */
    fun set(list: ArrayList<Row>) {
        // Kept only when level 5 is among the rows; otherwise the loaded rows are cleared.
        val rows = if (list.any { it.value == 5 }) list.associateBy { it.value } else emptyMap()
        _rows.value = rows
        prefs?.edit()?.apply {
            // An empty result removes the saved copy rather than storing an empty array.
            if (rows.isEmpty()) remove("rows")
            else putString(
                "rows",
                JSONArray(rows.values.map {
                    // Each row is saved under the keys v, en, ar and ku.
                    JSONObject().put("v", it.value).put("en", it.en).put("ar", it.ar).put("ku", it.ku)
                }).toString(),
            )
            // Editor.apply writes to disk in the background; the flow already holds the new rows.
            apply()
        }
    }

    /** Kurdish level names by value. */
    val OWNER_KU = mapOf(
        1 to "\u0647\u06d5\u0631\u06d5 \u0628\u0627\u0634",
        5 to "\u0632\u0648\u0631 \u0628\u0627\u0634",
        2 to "\u0628\u0627\u0634",
        3 to "\u067e\u06ce\u062f\u06a4\u06cc \u0628\u0627\u0634\u06a9\u0631\u0646\u06ce \u06cc\u0647",
        4 to "\u0644\u0627\u0648\u0627\u0632",
    )
}
