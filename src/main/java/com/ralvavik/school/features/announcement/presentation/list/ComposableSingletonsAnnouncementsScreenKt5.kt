/*
 * Draws the bold, localized "Delete announcement?" heading. It skips that work when the composer
 * reports no change, and wraps the drawing in trace events while tracing is active.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.t

internal object `ComposableSingletons$AnnouncementsScreenKt$5` : Function2<Composer, Int, Unit> {
  public override operator fun invoke(composer: Composer, changed: Int): Unit {
    // The body is bypassed only when the low two bits of changed equal 2 and the composer is
    // skipping, for example changed = 6 gives 6 and 3 = 2.
    if ((changed and 3 != 2 || !composer.skipping)) {
      if (isTraceInProgress()) {
        traceEventStart(-1623547009, changed, -1,
            "com.ralvavik.school.features.announcement.presentation.list.ComposableSingletons\$AnnouncementsScreenKt.lambda-5.<anonymous> (AnnouncementsScreen.kt:660)")
      }

      Text(
          text = t("Delete announcement?"),
          fontSize = 17.sp,
          fontWeight = FontWeight.Bold,
          letterSpacing = -0.3.sp,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Keeps the heading emitted earlier without recomposing it.
      composer.skipToGroupEnd()
    }
  }
}
