package com.ralvavik.school.ui.theme

// ── Theme mode preference ────────────────────────────────────────────────────

enum class ThemeMode { LIGHT, DARK, SYSTEM }
