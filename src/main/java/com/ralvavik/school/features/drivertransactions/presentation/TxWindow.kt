package com.ralvavik.school.features.drivertransactions.presentation

/** Time-window filter; [code] is null for [All]. */
enum class TxWindow(val code: String?) { All(null), Come("come"), Out("out") }
