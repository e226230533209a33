/*
 * Renders one item of the My points list, chosen by the classId fixed at construction: an error
 * card with retry, a header card, a subjects card or a today card. Each invoke reads the latest
 * state through stateDelegate, so the item redraws from whatever the view model last stored. The
 * callbacks it hands down are method references on viewModel. Every branch follows the same
 * pattern: it draws and returns, or else tells the composer to skip the group.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.tr

// Item bodies of the My points list, picked by classId: retry card, header card, subjects card and
// today card (period items when a subject is picked, today's items otherwise).
class MyPointsScreenItems3(
    private val colors: GlassColors,
    private val viewModel: MyPointsViewModel,
    private val stateDelegate: MutableState<MyPointsUiState>,
    private val classId: Int,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, intValue: Int) {
        when (classId) {
            0 -> {
                // The body is skipped only when the 0x11 bits of intValue equal 16 and the
                // composer is skipping; for example 16 may skip, while 17 or 0 always draws.
                if (intValue and 0x11 != 16 || !composer.skipping) {
                    // This item is only valid while an error is set; the !! throws if error is
                    // null.
                    val error = stateDelegate.value.error!!
                    val text = when (error) {
                        is PointsMessage.Key -> tr(key = error.key, fallback = error.fallback)
                        is PointsMessage.Text -> error.text
                    }
                    MyPointsRetryCard(text = text, colors = colors, onRetry = viewModel::refresh)
                    // Returning here keeps skipToGroupEnd from running after the card was drawn.
                    return
                }
                composer.skipToGroupEnd()
            }
            1 -> {
                if (intValue and 0x11 != 16 || !composer.skipping) {
                    HeaderCard(
                        state = stateDelegate.value,
                        colors = colors,
                        onStartCustomize = if (stateDelegate.value.own) viewModel::startCustomize else null,
                    )
                    return
                }
                composer.skipToGroupEnd()
            }
            2 -> {
                if (intValue and 0x11 != 16 || !composer.skipping) {
                    SubjectsCard(
                        state = stateDelegate.value,
                        colors = colors,
                        onPeriod = viewModel::setSubjectPeriod,
                        onPick = viewModel::pickSubject,
                        onRetry = viewModel::loadSubjects,
                    )
                    return
                }
                composer.skipToGroupEnd()
            }
            else -> {
                if (intValue and 0x11 != 16 || !composer.skipping) {
                    // A picked subject switches the card to that subject's period items, with its
                    // own loading, failure and retry state; without one, today's items are shown
                    // and the card's other parameters keep their defaults.
                    if (stateDelegate.value.pickedSubject != null) {
                        TodayCard(
                            items = stateDelegate.value.periodItems,
                            colors = colors,
                            periodLabel = periodName(stateDelegate.value.subjPeriod),
                            emptyText = tr(
                                key = "cp.no_subject_points",
                                fallback = "No points in this period yet.",
                            ),
                            loading = stateDelegate.value.periodItemsLoading,
                            failed = stateDelegate.value.periodItemsFailed,
                            onRetry = viewModel::loadPeriodItems,
                        )
                    } else {
                        TodayCard(
                            items = stateDelegate.value.todayItems,
                            colors = colors,
                        )
                    }
                    return
                }
                composer.skipToGroupEnd()
            }
        }
    }
}
