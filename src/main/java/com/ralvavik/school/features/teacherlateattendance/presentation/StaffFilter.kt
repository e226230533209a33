package com.ralvavik.school.features.teacherlateattendance.presentation

// ─── UI helpers ───────────────────────────────────────────────────────────────

enum class StaffFilter(val apiKey: String) { ALL("all"), ON_TIME("ontime"), LATE("late"), LEFT_EARLY("leftearly"), ABSENT("absent"), ON_LEAVE("leave") }
