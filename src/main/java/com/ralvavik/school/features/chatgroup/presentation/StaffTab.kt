package com.ralvavik.school.features.chatgroup.presentation

/** Staff pane tab; « Mes enseignants » is the one the pane opens on. */
enum class StaffTab { MINE }
