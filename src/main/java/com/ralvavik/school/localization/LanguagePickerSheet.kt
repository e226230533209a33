/*
 * Shows a modal bottom sheet for choosing the app language. The picker reads the translator's
 * current state and its list of language entities, then merges each entity onto the matching
 * AppLanguage value to build one PickerRow per enum value. Each row goes to LanguageRowCard along
 * with theme colours. A tap saves the choice through LanguagePreferences, animates the sheet away,
 * and only then calls onDismiss. LanguageRowCard holds no state and takes its whole look from the
 * active flag.
 */
package com.ralvavik.school.localization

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/**
 * Slide-up bottom sheet listing every supported [AppLanguage] with a
 * check-mark on the active one.
 *
 * Uses the Material 3 [ModalBottomSheet] for drag handling, then persists
 * via [LanguagePreferences] when tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguagePickerSheet(
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val ext = MaterialTheme.extended
    // With no translator provided, the composable returns at once and draws no sheet, so onDismiss
    // is never called from here.
    val translator = LocalTranslator.current ?: return
    val translatorState by translator.state.collectAsState()
    val languageEntities by translator.languages.collectAsState()
    val scope = rememberCoroutineScope()
    // Skipping the partial state makes the sheet open fully expanded rather than stopping at half
    // height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Build effective rows — DB first, hardcoded fallback.
    val byCode = languageEntities.associateBy { it.code }
    // Rows follow the AppLanguage enum order, and database entities whose code matches no enum
    // value are dropped. Blank or missing database names and flags fall back to the enum's values.
    // For example, an entity with flag "" shows lang.emoji.
    val rows = AppLanguage.values().map { lang ->
        val entity = byCode[lang.code]
        // A row is RTL if either the entity's direction is exactly the lowercase string "rtl" or
        // the enum marks it RTL. So the database can add RTL but cannot turn it off.
        PickerRow(
            code = lang.code,
            displayName = lang.displayName,
            nativeName = entity?.nativeName?.takeIf { it.isNotBlank() } ?: lang.nativeName,
            emoji = entity?.flag?.takeIf { it.isNotBlank() } ?: lang.emoji,
            isRtl = (entity?.direction == "rtl") ||
                lang.isRtl
        )
    }
    // A blank current language counts as English, so one row is still marked active before any
    // choice is stored.
    val activeCode = translatorState.currentLang.ifBlank { AppLanguage.EN.code }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = androidx.compose.material3.MaterialTheme.colorScheme.surface,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp)
                .padding(bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = tr("m2.a8d69cdf", "Choose language"),
                color = ext.inkStrong,
                fontSize = 26.sp,
                fontWeight = FontWeight.Black,
            )
            Text(
                text = tr("m2.4d01248b", "Switch the app to your preferred language. Changes apply instantly."),
                color = ext.inkSub,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(8.dp))
            // Exactly one row is active when activeCode matches an enum code. None is active if
            // the translator reports a code outside the enum.
            rows.forEach { row ->
                val isActive = row.code == activeCode
                LanguageRowCard(
                    row = row,
                    active = isActive,
                    gold = ext.gold,
                    surface = MaterialTheme.colorScheme.surface,
                    activeTint = ext.gold.copy(alpha = 0.10f),
                    line = ext.glassBorder,
                    fg = ext.inkStrong,
                    muted = ext.inkSub,
                    onClick = {
                        scope.launch {
                            // The steps run in order inside one coroutine. The choice is saved
                            // first, then hide() suspends until the slide-out animation ends, and
                            // only then does onDismiss let the caller remove the sheet. Calling
                            // onDismiss first would drop the sheet without its closing animation.
                            val lang = AppLanguage.fromCode(row.code)
                            LanguagePreferences(context).setLanguage(lang)
                            sheetState.hide()
                            onDismiss()
                        }
                    },
                )
            }
        }
    }
}

/**
 * Draws one tappable language card: a flag badge, the native and English names with text
 * direction, and a gold check on the active row. All colours come from the caller.
 */
@Composable
private fun LanguageRowCard(
    row: PickerRow,
    active: Boolean,
    gold: androidx.compose.ui.graphics.Color,
    surface: androidx.compose.ui.graphics.Color,
    activeTint: androidx.compose.ui.graphics.Color,
    line: androidx.compose.ui.graphics.Color,
    fg: androidx.compose.ui.graphics.Color,
    muted: androidx.compose.ui.graphics.Color,
    onClick: () -> Unit,
) {
    // Modifier order matters here. clip comes before background so the tint follows the rounded
    // corners. clickable comes before padding so the whole card, padding included, is the tap
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(if (active) activeTint else surface)
            .border(
                width = if (active) 1.5.dp else 1.dp,
                color = if (active) gold else line,
                shape = RoundedCornerShape(20.dp),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(
                    Brush.linearGradient(
                        listOf(
                            gold.copy(alpha = 0.22f),
                            gold.copy(alpha = 0.08f),
                        )
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            // A blank emoji falls back to the first two letters of the code in upper case. For
            // example, code "pt-br" shows "PT".
            Text(
                row.emoji.ifBlank { row.code.uppercase().take(2) },
                fontSize = 24.sp,
            )
        }
        Spacer(Modifier.width(14.dp))
        // The weight takes all leftover width, which pushes the check badge to the far end of the
        // row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = row.nativeName,
                color = fg,
                fontSize = 17.sp,
                fontWeight = FontWeight.Black,
            )
            // Shows the English name and the direction, for example "Arabic  ·  RTL". The two
            // spaces on each side of the dot are part of the text.
            Text(
                text = "${row.displayName}  ·  ${if (row.isRtl) "RTL" else "LTR"}",
                color = muted,
                fontSize = 12.sp,
            )
        }
        Spacer(Modifier.width(14.dp))
        // The check badge is only composed for the active row. Other rows end at the spacer, so
        // their text column is wider.
        if (active) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(gold),
                contentAlignment = Alignment.Center,
            ) {
                // The content description goes through tr, the same call that supplies the sheet's
                // heading and subtitle text.
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = tr("m2.91b442d3", "Selected"),
                    modifier = Modifier.size(18.dp),
                    tint = androidx.compose.ui.graphics.Color.White,
                )
            }
        }
    }
}
