/*
 * Renders the SwitchRow toggle, passing the checked state and changes straight through, with a
 * white thumb, a green track and no border when checked.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Switch affiché dans SwitchRow : pouce blanc, piste verte une fois coché,
 * sans bordure.
 */
@Composable
fun MissingSessionsSwitchRowContent(checked: Boolean, onChange: (Boolean) -> Unit) {
    // Unchecked colours keep their SwitchDefaults values.
    Switch(
        checked = checked,
        onCheckedChange = onChange,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = Color(0xFF34C759),
            checkedBorderColor = Color.Transparent,
        ),
    )
}
