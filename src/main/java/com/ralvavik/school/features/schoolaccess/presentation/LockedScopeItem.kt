/*
 * Shows a lazy list item with a small lock icon and a hint-coloured note that tells the viewer why
 * the selected user's school access can't be fully edited here.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.schoolaccess.data.AccessUser
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Lock notice explaining why the selected user's access can't be fully
 * changed: either they are a Super Admin, or some schools lie outside the
 * current user's own access.
 */
private class LockedScopeItem(
    private val colors: ExtendedColors,
    private val user: AccessUser,
    private val state: SchoolAccessUiState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The 8dp gap above the notice matches the one GrantItemContent leaves above each grant
        // row.
        Spacer(Modifier.height(8.dp))
        Row(
            Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has a null content description, so the text beside it carries the meaning.
            // Its 13dp size and the 5dp gap after it, centred in the Row, sit it beside the 11.5sp
            // text.
            Icon(Icons.Rounded.Lock, null, Modifier.size(13.dp), tint = colors.inkHint)
            Spacer(Modifier.width(5.dp))
            // Only a user whose type is exactly the string "Super Admin" gets the fixed message.
            // Any other type gets the scope message: the translated pattern and state.lockedCount
            // go to fmt, and the English fallback has one %s placeholder for that count.
            val label = if (user.type == "Super Admin")
                tr("saccess.locked_super", "Only a Super Admin can change a Super Admin's access.")
            else fmt(
                tr("saccess.locked_scope", "%s school(s) are outside your own access and cannot be changed here."),
                state.lockedCount,
            )
            // Text and icon share colors.inkHint, so the notice reads as one muted hint.
            Text(label, color = colors.inkHint, fontSize = 11.5.sp)
        }
    }
}
