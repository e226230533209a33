package com.ralvavik.school.core.poll

import androidx.compose.runtime.compositionLocalOf

/** False while the tab or pager page that holds this content is not shown; pollers pause then. */
val LocalTabVisible = compositionLocalOf { true }
