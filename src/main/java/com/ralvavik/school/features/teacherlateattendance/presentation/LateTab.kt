/*
 * The two tabs; the selected one decides how record cards render.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

internal enum class LateTab { CheckIn, CheckOut }
