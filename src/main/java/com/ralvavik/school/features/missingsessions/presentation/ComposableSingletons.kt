/*
 * Each value is a composable lambda created once with the object, so callers can pass the same
 * instance to slots such as button content, navigation icons or list items. Every text comes from
 * tr with a key and an English fallback string. The back icon and the retry label take their color
 * from iosBlue.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.ralvavik.school.localization.tr

// Shared composable lambdas of the missing-sessions screen.
internal object ComposableSingletons {
    /**
     * The RowScope receiver fits button-style content slots, which lay their children out in a
     * row.
     */
    val lambda_1: @Composable RowScope.() -> Unit = {
        Text(tr(key = "common.done", fallback = "Done"))
    }

    /**
     * lambda_2 and lambda_4 use the same key and fallback, so both render the same Close label.
     */
    val lambda_2: @Composable RowScope.() -> Unit = {
        Text(tr(key = "common.close", fallback = "Close"))
    }

    val lambda_3: @Composable RowScope.() -> Unit = {
        Text(tr(key = "missing.open_teacher", fallback = "Teacher's lessons"))
    }

    val lambda_4: @Composable RowScope.() -> Unit = {
        Text(tr(key = "common.close", fallback = "Close"))
    }

    /**
     * Draws nothing, for a slot that needs a composable but should stay empty.
     */
    val lambda_5: @Composable () -> Unit = {}

    /**
     * Screen readers get the same localized Back text through contentDescription.
     */
    val lambda_6: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = tr(key = "common.back", fallback = "Back"),
            tint = iosBlue()
        )
    }

    /**
     * The LazyItemScope receiver lets these notes be passed as item content in a lazy list.
     */
    val lambda_7: @Composable LazyItemScope.() -> Unit = {
        Note(tr(key = "missing.not_ready", fallback = "This report is not on the server yet."))
    }

    /**
     * This is the only button label here that sets its own color and SemiBold weight.
     */
    val lambda_8: @Composable RowScope.() -> Unit = {
        Text(
            text = tr(key = "common.retry", fallback = "Retry"),
            color = iosBlue(),
            fontWeight = FontWeight.SemiBold
        )
    }

    val lambda_9: @Composable LazyItemScope.() -> Unit = {
        Note(tr(key = "missing.none_title", fallback = "Every planned lesson was saved."))
    }

    val lambda_10: @Composable LazyItemScope.() -> Unit = {
        Note(tr(key = "missing.no_days", fallback = "No school days with lessons in this period."))
    }

    val lambda_11: @Composable LazyItemScope.() -> Unit = {
        Note(tr(key = "missing.pick_class", fallback = "Pick a class to see its lessons day by day."))
    }

    val lambda_12: @Composable LazyItemScope.() -> Unit = {
        Note(tr(key = "missing.none_teacher", fallback = "No missing lessons in this period."))
    }
}
