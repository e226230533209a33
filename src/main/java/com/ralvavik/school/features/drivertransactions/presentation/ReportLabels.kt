package com.ralvavik.school.features.drivertransactions.presentation

/** Text labels used when building a transport report. */
internal data class ReportLabels(
    val driver: String,
    val school: String,
    val phone: String,
    val date: String,
    val come: String,
    val out: String,
    val comePings: String,
    val outPings: String,
    val first: String,
    val last: String,
    val schoolDays: String,
    val comeMissed: String,
    val outMissed: String,
    val missedDates: String,
    val reliability: String,
    val lastSeen: String,
    val ok: String,
    val missed: String,
    val pending: String,
    val off: String,
    val titleToday: String,
    val titleGaps: String,
    val titleDriver: String,
)
