package com.ralvavik.school.features.classpoints.data

// ── Medal board ─────────────────────────────────────────────────────────────
data class BtMedalBoard(
    val withPoints: Int, val classSize: Int?,
    val medals: List<BtMedal>, val leaderboard: List<BtLeaderStudent>,
)
