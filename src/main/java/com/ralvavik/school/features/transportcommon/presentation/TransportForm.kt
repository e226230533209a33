/*
 * Jetpack Compose building blocks for transport forms: a titled card container, a free-text input,
 * a tap-to-open picker field, a labelled switch row and a cancel/save action bar. None of them
 * holds state. Callers own every value, receive edits or taps through callbacks, and pass the new
 * value back on recomposition. TxField and TxPickerField share one layout: a label row with an
 * optional red asterisk, a rounded glass-filled box whose border turns red when errorText is
 * non-null, and an animated error line underneath. Colors come from MaterialTheme.colorScheme and
 * the extended palette.
 */
package com.ralvavik.school.features.transportcommon.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.UnfoldMore
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * TransportForm
 * --------------
 * Shared form UI primitives for the Transport feature
 * (uppercase eyebrow section card, glass field, picker, switch row, save bar).
 */

// ── Section card ─────────────────────────────────────────────────────────────
@Composable
internal fun TxSection(
    title: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The title is upper-cased at render time, so callers may pass it in any case. The content
    // slot is placed after a fixed 12dp gap inside the card's 14dp padding.
    val ext = MaterialTheme.extended
    val colors = MaterialTheme.colorScheme
    // Clip comes before background so the fill is cut to the 18dp rounded shape. The border reuses
    // that shape so both outlines match. Padding is last so it insets only the children.
    Column(
        modifier = modifier.fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(baCardFill())
            .border(1.dp, baCardBorder(), RoundedCornerShape(18.dp))
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null content description marks the icon as decorative for accessibility, so only
            // the title text beside it is announced.
            Icon(icon, null, tint = colors.primary, modifier = Modifier.size(15.dp))
            Spacer(Modifier.width(7.dp))
            Text(
                title.uppercase(),
                color = ext.inkHint,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
        }
        Spacer(Modifier.height(12.dp))
        content()
    }
}

// ── Styled text field ────────────────────────────────────────────────────────
@Composable
internal fun TxField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    required: Boolean = false,
    errorText: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    singleLine: Boolean = true,
    enabled: Boolean = true,
    maxLines: Int = 46,
    isPassword: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    val ext = MaterialTheme.extended
    val colors = MaterialTheme.colorScheme
    // The error state depends only on errorText being non-null. An empty string "" still counts as
    // an error: the border turns red and an empty error line animates in.
    val hasError = errorText != null
    Column(modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, color = ext.inkHint, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            // The asterisk is visual only. Nothing here checks that a required value was entered.
            if (required) {
                Spacer(Modifier.width(3.dp))
                Text("*", color = baRed, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.height(5.dp))
        // A disabled field keeps its layout but draws its fill at 40% alpha. The end padding
        // shrinks from 12dp to 6dp when a trailing icon exists, so the icon sits nearer the edge.
        Row(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(if (enabled) ext.glassFill else ext.glassFill.copy(alpha = 0.4f))
                .border(
                    1.dp,
                    if (hasError) baRed.copy(alpha = 0.75f) else ext.glassBorder,
                    RoundedCornerShape(12.dp),
                )
                .padding(start = 12.dp, top = 12.dp, end = if (trailingIcon != null) 6.dp else 12.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives this Box the width left after the trailing icon. The placeholder and
            // the text field are stacked in it, placeholder first, so the hint shows underneath
            // the empty editor.
            Box(modifier = Modifier.weight(1f)) {
                // The placeholder is drawn by hand and disappears as soon as value has one
                // character. A blank placeholder, including the default "", is never drawn.
                if (value.isEmpty() && placeholder.isNotBlank()) {
                    Text(
                        placeholder,
                        color = ext.inkHint.copy(alpha = 0.7f),
                        fontSize = 13.5.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Each edit goes straight to onChange, but the field only ever shows value. If the
                // caller does not store the new text, typing appears to do nothing. maxLines
                // (default 46) only takes effect when singleLine is false.
                BasicTextField(
                    value = value,
                    onValueChange = onChange,
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = singleLine,
                    maxLines = maxLines,
                    enabled = enabled,
                    textStyle = TextStyle(color = ext.inkStrong, fontSize = 13.5.sp, fontWeight = FontWeight.Medium),
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                    visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
                    cursorBrush = SolidColor(colors.primary),
                )
            }
            // The trailing icon sits outside the weighted Box, so it keeps its own size and the
            // text area shrinks around it.
            trailingIcon?.invoke()
        }
        // errorText.orEmpty() is needed because errorText is nullable inside this lambda. During
        // the exit animation it has already become null, so the fading line shows empty text.
        AnimatedVisibility(hasError) {
            Text(
                errorText.orEmpty(),
                modifier = Modifier.padding(top = 4.dp),
                color = baRed,
                fontSize = 11.sp,
            )
        }
    }
}

// ── Picker (dropdown-style field) ────────────────────────────────────────────
@Composable
internal fun TxPickerField(
    label: String,
    value: String?,
    placeholder: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    required: Boolean = false,
    errorText: String? = null,
    icon: ImageVector? = null,
    enabled: Boolean = true,
) {
    // The picker has no text input. The whole box calls onClick, and the caller opens its own
    // chooser and passes the chosen label back as value, with null meaning nothing is chosen.
    val ext = MaterialTheme.extended
    val hasError = errorText != null
    Column(modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, color = ext.inkHint, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            if (required) {
                Spacer(Modifier.width(3.dp))
                Text("*", color = baRed, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.height(5.dp))
        // Unlike TxField, the fill does not dim when disabled; enabled only gates the click.
        // Clickable is placed before padding so the touch area and ripple cover the full padded
        // box.
        Row(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(ext.glassFill)
                .border(
                    1.dp,
                    if (hasError) baRed.copy(alpha = 0.75f) else ext.glassBorder,
                    RoundedCornerShape(12.dp),
                )
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(icon, null, tint = ext.inkHint, modifier = Modifier.size(15.dp))
                Spacer(Modifier.width(8.dp))
            }
            // Only null shows the placeholder in faded, normal-weight text. An empty string "" is
            // not null, so it renders as blank text in the strong, medium-weight style.
            Text(
                text = value ?: placeholder,
                modifier = Modifier.weight(1f),
                color = if (value == null) ext.inkHint.copy(alpha = 0.7f) else ext.inkStrong,
                fontSize = 13.5.sp,
                fontWeight = if (value == null) FontWeight.Normal else FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The up/down chevron is always drawn as the dropdown hint, whether or not a value is
            // set.
            Icon(Icons.Rounded.UnfoldMore, null, tint = ext.inkHint, modifier = Modifier.size(16.dp))
        }
        AnimatedVisibility(hasError) {
            Text(
                errorText.orEmpty(),
                modifier = Modifier.padding(top = 4.dp),
                color = baRed,
                fontSize = 11.sp,
            )
        }
    }
}

// ── Switch row ───────────────────────────────────────────────────────────────
@Composable
internal fun TxSwitchRow(
    label: String,
    description: String?,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the label column take all space not used by the Switch, which pushes the
        // Switch to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = ext.inkStrong, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold)
            // isNullOrBlank smart-casts description to String for the Text below. Null, "" and
            // whitespace-only descriptions all hide the second line.
            if (!description.isNullOrBlank()) {
                Text(description, color = ext.inkHint, fontSize = 11.sp)
            }
        }
        // The Switch is fully controlled by checked. Only the Switch itself toggles; tapping the
        // label text does nothing.
        Switch(
            checked = checked,
            onCheckedChange = onChange,
            colors = SwitchDefaults.colors(checkedTrackColor = colors.primary),
        )
    }
}

// ── Save bar (cancel + primary CTA) ──────────────────────────────────────────
@Composable
internal fun TxSaveBar(
    saveLabel: String,
    enabled: Boolean,
    loading: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = modifier.fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(colors.surface)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(18.dp))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Cancel gets weight 1f and save gets 1.4f. That gives save 1.4/2.4, about 58%, of the
        // width left after the 8dp padding and gap. Cancel is disabled only while loading and
        // ignores enabled.
        Box(
            modifier = Modifier.weight(1f)
                .clip(RoundedCornerShape(14.dp))
                .background(ext.glassFill)
                .clickable(enabled = !loading, onClick = onCancel)
                .padding(vertical = 13.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                tr("common.cancel", "Cancel"),
                color = ext.inkStrong,
                fontSize = 13.5.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // The gradient appears only when the button is usable: enabled and not loading. Any other
        // case gets the flat glass fill, and the same condition gates the click below.
        val ctaBrush = if (enabled && !loading) {
            Brush.linearGradient(listOf(colors.primary, colors.secondary))
        } else {
            SolidColor(ext.glassFill)
        }
        Box(
            modifier = Modifier.weight(1.4f)
                .clip(RoundedCornerShape(14.dp))
                .background(ctaBrush)
                .clickable(enabled = enabled && !loading, onClick = onSave)
                .padding(vertical = 13.dp),
            contentAlignment = Alignment.Center,
        ) {
            // While loading, a 17dp spinner replaces the label, and the button cannot be clicked
            // because of the condition above.
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(17.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                // This branch runs only when not loading, so enabled alone picks white text or the
                // hint color.
                Text(
                    saveLabel,
                    color = if (enabled) Color.White else ext.inkHint,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
