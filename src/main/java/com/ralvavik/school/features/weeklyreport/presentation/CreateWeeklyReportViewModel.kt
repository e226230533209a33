package com.ralvavik.school.features.weeklyreport.presentation

private const val TAG = "CreateWeeklyReport"

/** Serialise a list of applied feedback keys to a JSON array — `["k1", "k2", …]`. */
fun keysToJson(keys: List<String>): String =
    keys.joinToString(prefix = "[", postfix = "]") { "\"${it.replace("\\", "\\\\").replace("\"", "\\\"")}\"" }
