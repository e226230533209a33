/*
 * Draws one piece of saves-screen text, fixed at construction by the day string, the color set and
 * kind. invoke draws it, and only the search-box case calls the inner content slot. Kinds 0 and 2
 * share padding, size and weight and differ only in font and letter case.
 */
package com.ralvavik.school.features.saves

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import java.util.Locale

/**
 * Text built from [day] in the [ext] colors; [kind] picks a date-group header (0 monospace, 2 upper case),
 * a search field box with its placeholder (1) or a plain button label.
 */
class MySavesDayContent(private val day: String, private val ext: ExtendedColors, private val kind: Int) {

    /**
     * Defaults kind to 0, the monospace header.
     */
    constructor(ext: ExtendedColors, day: String) : this(day, ext, 0)

    @Composable
    operator fun invoke(inner: @Composable () -> Unit = {}) {
        when (kind) {
            0 -> Text(
                day,
                modifier = Modifier.padding(start = 12.dp, top = 14.dp, end = 0.dp, bottom = 6.dp),
                color = ext.inkHint,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Monospace,
            )
            // Box stacks its children in call order, so inner, drawn after the placeholder, lies
            // on top of it.
            1 -> Box {
                // The placeholder shows only while the query is empty.
                if (day.length == 0) {
                    Text(
                        tr("chat.search.placeholder", "Search messages\u2026"),
                        color = ext.inkHint,
                        fontSize = 15.sp,
                    )
                }
                inner()
            }
            2 -> {
                // Locale.ROOT keeps the upper-casing the same whatever the device locale, so "mon
                // 3" becomes "MON 3".
                val it = day.uppercase(Locale.ROOT)
                Text(
                    it,
                    modifier = Modifier.padding(start = 12.dp, top = 14.dp, end = 0.dp, bottom = 6.dp),
                    color = ext.inkHint,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            else -> Text(day, color = ext.inkSub)
        }
    }
}
