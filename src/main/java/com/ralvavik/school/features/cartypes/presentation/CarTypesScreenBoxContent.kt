/*
 * Builds the body of the car types screen from the current CarTypesUiState. Content measures the
 * available width, picks a narrow single-column or a wide two-per-row layout, and stacks a
 * LazyColumn under a floating button that calls viewModel.startNewType(). carTypeItems decides
 * which sections the list shows from the state snapshot and passes the state, view model and
 * confirmDelete holder down to the section composables. Those composables are the only ones that
 * touch confirmDelete.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.cartypes.data.CarTypeItem
import com.ralvavik.school.localization.tr

/**
 * As an extension on BoxWithConstraintsScope, this can only be called inside a BoxWithConstraints,
 * which supplies the maxWidth it measures.
 */
@Composable
internal fun BoxWithConstraintsScope.Content(
    state: State<CarTypesUiState>,
    onBack: () -> Unit,
    viewModel: CarTypesViewModel,
    colorScheme: ColorScheme,
    confirmDelete: MutableState<CarTypeItem?>,
) {
    val maxWidth = this.maxWidth
    // At 900.dp or more, the list uses two cards per row. For example, 1000.dp is wide, while
    // 600.dp gets the single-column list.
    val wideScreen = maxWidth >= 900.dp

    Box(Modifier.fillMaxSize()) {
        // On narrow screens, wrapContentWidth centres the list, widthIn caps it at 720.dp, and
        // fillMaxWidth then fills up to that cap. So an 800.dp screen shows a centred 720.dp list,
        // while a wide screen uses the full width.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (!wideScreen) Modifier
                        .wrapContentWidth()
                        .widthIn(max = 720.dp)
                        .fillMaxWidth()
                    else Modifier
                ),
            // space so bottom elements never hide behind the "Add" button
            contentPadding = PaddingValues(bottom = 96.dp),
        ) {
            carTypeItems(
                wideScreen = wideScreen,
                onBack = onBack,
                state = state,
                viewModel = viewModel,
                colorScheme = colorScheme,
                confirmDelete = confirmDelete,
            )
        }

        // floating "add" button at the bottom end of the screen
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .navigationBarsPadding()
                .padding(18.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(
                    Brush.linearGradient(listOf(colorScheme.primary, colorScheme.secondary))
                )
                .clickable { viewModel.startNewType() }
                .padding(horizontal = 18.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description because the Text beside it already labels the
            // button.
            Icon(Icons.Rounded.Add, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
            Spacer(Modifier.width(8.dp))
            Text(tr("cartypes.new", "New car type"), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * The opt-in is needed because stickyHeader is marked experimental.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.carTypeItems(
    wideScreen: Boolean,
    onBack: () -> Unit,
    state: State<CarTypesUiState>,
    viewModel: CarTypesViewModel,
    colorScheme: ColorScheme,
    confirmDelete: MutableState<CarTypeItem?>,
) {
    // Fixed string keys keep each section's item identity stable across recompositions.
    item(key = "top") { CarTypesTopSection(onBack, state, viewModel) }

    if (state.value.multiSchool) item(key = "schools") { CarTypesSchoolsSection(state, viewModel) }
    // The cache banner appears only when cached data actually exists to show.
    if (state.value.fromCache && state.value.all.isNotEmpty()) item(key = "cached") { CarTypesCachedBanner(state) }

    when {
        // first load with no data
        state.value.all.isEmpty() && state.value.loading -> item(key = "loading") { CarTypesLoadingRow() }
        // Loading is checked first, so an empty list that is loading and also has an error shows
        // the loading row. An error replaces the list only while there is no data at all.
        state.value.all.isEmpty() && state.value.error != null -> item(key = "err") { CarTypesErrorSection(viewModel, state) }

        else -> {
            // This branch also covers an empty dataset that is neither loading nor in error, which
            // then shows the "none" section.
            item(key = "stats") { CarTypesStatsSection(state) }
            // The tools header stays pinned at the top while the cards below it scroll.
            stickyHeader(key = "tools") { CarTypesToolsHeader(colorScheme, viewModel, state) }

            if (state.value.visible.isEmpty()) {
                item(key = "none") { CarTypesNoneSection(state) }
            } else if (wideScreen) {
                // chunked(2) pairs the cards, so 5 visible types give 3 rows, with the last row
                // holding one card. Each row is keyed by its first card, for example "r3-17" for
                // schoolId 3 and id 17.
                val rows = state.value.visible.chunked(2)
                items(
                    count = rows.size,
                    key = { idx -> val row = rows[idx]; "r${row.first().schoolId}-${row.first().id}" },
                    contentType = { "typeRow" }
                ) { idx ->
                    CarTypesRowContent(rows, idx, viewModel, state, confirmDelete)
                }
            } else {
                // Each card is keyed as "c" plus its schoolId and id. The "c" prefix keeps these
                // keys apart from the "r" row keys of the wide layout.
                val visible = state.value.visible
                items(
                    count = visible.size,
                    key = { idx -> val t = visible[idx]; "c${t.schoolId}-${t.id}" },
                    contentType = { "type" }
                ) { idx ->
                    CarTypesItemContent(visible, idx, viewModel, state, confirmDelete)
                }
            }
        }
    }
}
