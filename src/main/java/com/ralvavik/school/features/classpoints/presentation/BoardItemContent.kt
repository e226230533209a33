/*
 * Supplies small slot contents for the Class Points screens from one lambda class. The
 * constructor's kind picks what is emitted: kinds 0 and 1 draw a 28dp blue spinner, kind 2 a
 * centred "not turned on" notice, kinds 3 and 4 a muted close icon, kind 5 a note hint, and any
 * other kind a chevron. Every branch first checks whether it can skip recomposition.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.tr

import kotlin.Unit
import kotlin.jvm.functions.Function2

import androidx.compose.material.icons.rounded.Close

class BoardItemContent(private val colors: GlassColors, private val kind: Int) : Function2<ComposerImpl, Int, Unit> {
  // kind picks the slot content; each one skips when nothing changed
  override fun invoke(composer: ComposerImpl, changed: Int) {
    // Several kinds emit the same content, so two different kind values can give an identical
    // result.
    when (kind) {
      0 -> {
        // When the low two bits of changed equal 2 and the composer is skipping, the branch jumps
        // to its group end and emits nothing. Without this check, the slot would emit its content
        // again on every recomposition.
        if ((changed and 3) == 2 && composer.skipping) { composer.skipToGroupEnd(); return }
        CircularProgressIndicator(modifier = Modifier.size(28.dp), color = colors.blue, strokeWidth = 2.5.dp)
      }
      1 -> {
        if ((changed and 3) == 2 && composer.skipping) { composer.skipToGroupEnd(); return }
        CircularProgressIndicator(modifier = Modifier.size(28.dp), color = colors.blue, strokeWidth = 2.5.dp)
      }
      2 -> {
        if ((changed and 3) == 2 && composer.skipping) { composer.skipToGroupEnd(); return }
        // tr is passed a localisation key and an English string. The text is centred and uses the
        // muted color at 15sp.
        Text(tr("cp.not_available", "Class Points is not turned on for you."), color = colors.muted, fontSize = 15.sp, textAlign = TextAlign.Center)
      }
      3 -> {
        if ((changed and 3) == 2 && composer.skipping) { composer.skipToGroupEnd(); return }
        // The content description gives screen readers a label for the close icon. It is 18dp and
        // uses the muted tint.
        Icon(Icons.Rounded.Close, contentDescription = tr("plan.remove_file", "Remove file"), modifier = Modifier.size(18.dp), tint = colors.muted)
      }
      4 -> {
        if ((changed and 3) == 2 && composer.skipping) { composer.skipToGroupEnd(); return }
        Icon(Icons.Rounded.Close, contentDescription = tr("plan.remove_file", "Remove file"), modifier = Modifier.size(18.dp), tint = colors.muted)
      }
      5 -> {
        if ((changed and 3) == 2 && composer.skipping) { composer.skipToGroupEnd(); return }
        Text(tr("plan.note_hint", "Anything the principal should know"), color = colors.muted, fontSize = 15.sp)
      }
      else -> {
        if ((changed and 3) == 2 && composer.skipping) { composer.skipToGroupEnd(); return }
        // A null content description marks the chevron as decorative, so accessibility services
        // skip it.
        Icon(Icons.Rounded.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.chevron)
      }
    }
  }
}
