/*
 * Displays a period's excuses from StudentExcuseListViewModel with a search box, mode chips and a
 * student and class summary. It draws state.grouped as sections of cards. Search and mode changes
 * go to the view model, and the screen only renders the filtered and grouped lists the state
 * holds.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosSectionHeader

/** Every excuse of the period, searchable, flat or grouped by class or group. */
@Composable
fun StudentExcuseListScreen(onBack: () -> Unit, viewModel: StudentExcuseListViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsState()
    IosPage {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            // While loading, the subtitle reads the loading text. Otherwise it shows the size of
            // filtered, for example "12 records".
            IosHeader(tr("excuselist.title", "Student Excuses List"),
                if (s.loading) tr("common.loading", "Loading…") else "${s.filtered.size} ${tr("excuselist.records", "records")}",
                onBack, onRefresh = { viewModel.refresh() })
            when {
                // The spinner covers the page only before anything has loaded. Later refreshes
                // keep the list visible.
                s.loading && s.all.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                // NoInternet and NoUser get their own texts, and every other code shows a generic
                // message. Retry calls refresh.
                s.errorCode != null -> ErrorState(
                    when (s.errorCode) {
                        ExcuseListError.NoInternet -> tr("common.no_internet", "No internet connection.")
                        ExcuseListError.NoUser -> tr("common.no_user", "Please sign in again.")
                        else -> tr("common.error", "Something went wrong.")
                    }, Modifier.fillMaxSize(),
                ) { viewModel.refresh() }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    item {
                        OutlinedTextField(s.search, viewModel::setSearch, Modifier.fillMaxWidth(), singleLine = true,
                            placeholder = { Text(tr("common.search", "Search")) })
                    }
                    item {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Each mode gets one chip, labelled with its enum name and selected
                            // when it equals state.mode.
                            ExcuseListMode.entries.forEach { m -> FilterChip(s.mode == m, { viewModel.setMode(m) }, { Text(m.name) }) }
                        }
                    }
                    // The two counts fill the format in order: uniqueStudents first, then
                    // uniqueClasses.
                    item { Text(tr("excuselist.summary", "%d students · %d classes", s.uniqueStudents, s.uniqueClasses)) }
                    // Each grouped entry is a title and its rows. An empty title adds no section
                    // header, so rows that are not grouped appear without one.
                    s.grouped.forEach { (title, rows) ->
                        if (title.isNotEmpty()) item { IosSectionHeader(title, rows.size) }
                        // Rows have no key, so the list tracks them by position.
                        items(rows) { r ->
                            IosCard(padding = 12.dp) {
                                Text(r.student.orEmpty(), fontWeight = FontWeight.SemiBold)
                                // Null parts become empty strings, and the date keeps its first
                                // ten characters, or is empty when null. A className "7A" with no
                                // group gives "7A  · " followed by the date.
                                Text("${r.className.orEmpty()} ${r.groupName.orEmpty()} · ${r.excuseDate?.take(10).orEmpty()}")
                            }
                        }
                    }
                }
            }
        }
    }
}
