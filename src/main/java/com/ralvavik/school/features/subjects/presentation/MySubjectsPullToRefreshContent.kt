/*
 * Renders the subjects screen body by deriving a phase from the current screen state and visible
 * subject list, then crossfading between the loading, error, empty, no-results and ready content.
 * Reading the State delegates during composition means changes to them recompose and can switch
 * phase. The ready phase nests a second animation that slides between grid and list layouts by
 * view mode.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

/**
 * The delegates are held as State objects rather than plain values, so each recomposition reads
 * their current contents.
 */
internal class MySubjectsPullToRefreshContent(
    private val stateDelegate: State<MySubjectsState>,
    private val visibleSubjectsDelegate: State<List<SubjectCard>>,
    private val sidePadding: Dp,
    private val deviceClass: DeviceClass,
    private val vm: MySubjectsViewModel,
    private val queryDelegate: MutableState<String>,
    private val onSubjectClick: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // The target phase is recomputed from both state and visible subjects; Crossfade only
        // animates when that phase actually changes.
        Crossfade(
            targetState = ScreenPhase.from(
                state = stateDelegate.value,
                visibleSubjects = visibleSubjectsDelegate.value,
            ),
            label = "subjects-phase",
        ) { phase ->
            when (phase) {
                ScreenPhase.LOADING -> LoadingState(sidePadding, deviceClass)

                // A null error becomes an empty message; retry asks the view model to refresh.
                ScreenPhase.ERROR -> ErrorState(
                    message = stateDelegate.value.error.orEmpty(),
                    onRetry = { vm.refresh() },
                )

                ScreenPhase.EMPTY -> EmptyState()

                ScreenPhase.NO_RESULTS -> NoResultsState(query = queryDelegate.value)

                // Moving to a view mode with a higher ordinal makes the new content enter from
                // +width and the old one leave to -width; lower ordinals mirror this.
                ScreenPhase.READY -> AnimatedContent(
                    targetState = stateDelegate.value.viewMode,
                    transitionSpec = {
                        // Slide towards the side of the view mode that comes later in order
                        val direction = if (targetState.ordinal > initialState.ordinal) 1 else -1
                        slideInHorizontally { direction * it } + fadeIn() togetherWith
                            slideOutHorizontally { -direction * it } + fadeOut()
                    },
                    label = "view-mode",
                ) { mode ->
                    when (mode) {
                        // Grid and list receive the same subjects, device class and click
                        // callback, differing only in layout.
                        ViewMode.GRID -> GridContent(
                            subjects = visibleSubjectsDelegate.value,
                            deviceClass = deviceClass,
                            onSubjectClick = onSubjectClick,
                        )

                        ViewMode.LIST -> ListContent(
                            subjects = visibleSubjectsDelegate.value,
                            deviceClass = deviceClass,
                            onSubjectClick = onSubjectClick,
                        )
                    }
                }
            }
        }
    }
}
