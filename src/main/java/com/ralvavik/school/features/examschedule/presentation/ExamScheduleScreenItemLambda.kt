/*
 * Draws the list's header item: a top bar with the loading flag for classId 0, and otherwise a
 * hero header that also shows the item count. Both branches pass on the back callback and a
 * refresh callback kept in the composer. Both skip their body when the changed flags and the
 * composer allow it.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * List header item: the teacher top bar (classId 0) or the student hero header.
 */
public class ExamScheduleScreenItemLambda(
  public val onBack: () -> Unit,
  public val viewModel: ExamScheduleViewModel,
  public val stateDelegate: MutableState<ExamScheduleUiState>,
  public val classId: Int,
) : (LazyItemScope, Composer, Int) -> Unit {
  public override operator fun invoke(
    scope: LazyItemScope,
    composer: Composer,
    changed: Int,
  ) {
    val dirty = changed
        when (this.classId) {
          // The body is skipped only when changed masked with 0x11 equals 16 and the composer is
          // skipping. For example, changed 16 masks to 16 and can skip, while changed 17 masks to
          // 17 and always draws.
          0 -> if ((dirty and 0x11) == 16 && composer.skipping) composer.skipToGroupEnd() else {
          val loading = stateDelegate.value.loading
          composer.startReplaceGroup(-290228667)
          // The refresh reference is remembered and rebuilt only when the view model changes.
          val viewModelChanged = composer.changedInstance(viewModel)
          var remembered = composer.rememberedValue()
          if (viewModelChanged || remembered == Composer.Empty)
          {val refresh: () -> Unit = viewModel::refresh
          composer.updateRememberedValue(refresh)
          remembered = refresh}
          composer.endReplaceGroup()
          TopBar(0, composer, onBack, (remembered as () -> Unit), loading)
        }
          else -> if ((dirty and 0x11) == 16 && composer.skipping) composer.skipToGroupEnd() else {
          // Count and loading are read from the state each time the header draws, so it follows
          // changes to the list size and the loading flag.
          val count = stateDelegate.value.items.size
          val loading = stateDelegate.value.loading
          composer.startReplaceGroup(994719733)
          val viewModelChanged = composer.changedInstance(viewModel)
          var remembered = composer.rememberedValue()
          if (viewModelChanged || remembered == Composer.Empty)
          {val refresh: () -> Unit = viewModel::refresh
          composer.updateRememberedValue(refresh)
          remembered = refresh}
          composer.endReplaceGroup()
          HeroHeader(count, loading, onBack, (remembered as () -> Unit), composer, 0)
        }
        }
      }
}
