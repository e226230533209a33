/*
 * Renders one small, medium-weight text row inside a lazy list, showing the text that tr returns
 * for the hint key, given the English sentence as its second argument, in the theme's inkSub
 * colour.
 */
package com.ralvavik.school.features.switchuser.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * List item with a one-line hint on how to switch (tap) and
 * remove (long-press / trash icon) an account.
 */
internal class SwitchUserHintItem(
    private val ext: ExtendedColors,
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        Text(
            tr("switch_user.hint", "Tap an account to switch. Long-press or use the trash icon to remove."),
            color = ext.inkSub,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
        )
    }
}
