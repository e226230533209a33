/*
 * Reruns either NightTools or SearchDock with the same five captured arguments, picking the target
 * by classId.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.ralvavik.school.features.mentorstudents.presentation.SearchDock

// classId 0 restarts NightTools, any other value restarts SearchDock.
internal class DriverGpsNightKtExternalSyntheticLambda6(
  private val query: String,
  private val onQueryChange: (String) -> Unit,
  private val hasActiveFilter: Boolean,
  private val onFilterClick: () -> Unit,
  private val modifier: Modifier,
  changed: Int,
  private val classId: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * Both branches pass only bit 0 as flags, which marks the call as forced, so the target
   * recomposes with its stored arguments instead of skipping.
   */
  override fun invoke(composer: Composer, ignored: Int) {
    when (classId) {
      0 -> NightTools(query, onQueryChange, hasActiveFilter, onFilterClick, modifier, composer,
          updateChangedFlags(0b0001))
      else -> SearchDock(query, onQueryChange, hasActiveFilter, onFilterClick, modifier, composer,
          updateChangedFlags(0b0001))
    }
  }
}
