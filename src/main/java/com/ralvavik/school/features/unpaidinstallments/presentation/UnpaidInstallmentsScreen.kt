package com.ralvavik.school.features.unpaidinstallments.presentation

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosRed
import com.ralvavik.school.ui.IosSectionHeader
import com.ralvavik.school.ui.IosSegmented
import com.ralvavik.school.ui.theme.extended

/**
 * Students who still owe fees, by department and class; amounts and certificate links show only
 * when the server allows them. "Log in" signs in as the student and goes home.
 */
@Composable
fun UnpaidInstallmentsScreen(
    onNavigateBack: () -> Unit,
    onNavigateToCertificates: (externalCode: String, name: String) -> Unit,
    onGoHome: () -> Unit,
    viewModel: UnpaidInstallmentsViewModel = hiltViewModel(),
) {
    val uiState = viewModel.state.collectAsState()
    val state by uiState
    val searchFocused = remember { mutableStateOf(false) }
    val ctx = LocalContext.current
    IosPage {
        Column(Modifier.fillMaxSize()) {
            IosHeader(
                tr("unpaid.title", "Unpaid installments"),
                if (state.canViewMoney) tr("unpaid.total", "Total owed: %1\$s", "%,d".format(state.totalBalance))
                else tr("unpaid.count", "%1\$s students", state.all.size),
                onNavigateBack, { viewModel.refresh() },
            )
            Box(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                IosSegmented(UnpaidSort.entries.map { it.name }, state.sort.ordinal) { viewModel.setSort(UnpaidSort.entries[it]) }
            }
            if (state.fromCache) Text(tr("unpaid.cached", "Showing saved data"), Modifier.padding(horizontal = 16.dp), color = extended.inkHint, fontSize = 12.sp)
            when {
                state.loading && state.all.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                state.errorCode != null && state.all.isEmpty() -> ErrorState(
                    state.errorRaw ?: tr("unpaid.error", "The list could not be loaded."), Modifier.fillMaxSize(),
                ) { viewModel.refresh() }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    item(key = "search") { with(SearchItem(viewModel, searchFocused, uiState)) { Item() } }
                    if (state.query.isEmpty() && state.recent.isNotEmpty()) item(key = "recent") {
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                            state.recent.forEach { q -> FilterChip(false, { viewModel.setQuery(q) }, { Text(q) }) }
                            TextButton(onClick = ClearRecentAction(viewModel)) { Text(tr("common.clear", "Clear")) }
                        }
                    }
                    if (state.tree.isEmpty()) item { Text(tr("unpaid.empty", "No students found."), color = extended.inkSub) }
                    state.tree.forEach { dept ->
                        item(key = "d:${dept.name}") {
                            IosSectionHeader(
                                dept.name + (if (state.canViewMoney) " · %,d".format(dept.balance) else "") +
                                    (dept.paidCount?.let { p -> " · " + tr("unpaid.paid_of", "%1\$s/%2\$s paid", p, dept.allCount ?: 0) } ?: ""),
                                dept.studentCount,
                            )
                        }
                        dept.groups.forEach { g ->
                            item(key = "g:${dept.name}:${g.key}") { Text("${g.className} ${g.groupName}", color = extended.inkMid, fontWeight = FontWeight.SemiBold) }
                            items(g.students, key = { "s:${it.studentId}" }) { s ->
                                var expanded by rememberSaveable { mutableStateOf(false) }
                                IosCard(radius = 16.dp) {
                                    Row(Modifier.fillMaxWidth().clickable { expanded = !expanded }.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                        Column(Modifier.weight(1f)) {
                                            Text(s.fullName, color = extended.inkStrong, fontWeight = FontWeight.SemiBold)
                                            Text("${s.className} ${s.groupName}".trim(), color = extended.inkSub, fontSize = 12.sp)
                                        }
                                        if (state.canViewMoney) Text(s.balance, color = IosRed, fontWeight = FontWeight.Bold)
                                    }
                                    AnimatedVisibility(expanded) {
                                        StudentRowContent(
                                            MaterialTheme.colorScheme, s, onContact = { phone ->
                                                runCatching { ctx.startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")), null)) }
                                            },
                                            state.canViewCertificates, extended, onNavigateToCertificates, state.loggingInStudentId == s.studentId,
                                            onLoginAsAsk = { viewModel.loginAs(it, onGoHome) }, state.canViewMoney, ctx,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    state.loginError?.let {
        AlertDialog(
            onDismissRequest = viewModel::clearLoginError,
            text = { Text(it) },
            confirmButton = { TextButton(onClick = viewModel::clearLoginError) { Text(tr("common.ok", "OK")) } },
        )
    }
}

/** The search field of the list: typing filters, the keyboard's search key keeps the query among the recent ones, × clears. */
@Composable
internal fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    onClear: () -> Unit,
    onFocusChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    OutlinedTextField(
        query, onQueryChange, modifier.fillMaxWidth().onFocusChanged { onFocusChange(it.isFocused) }, singleLine = true,
        placeholder = { Text(tr("unpaid.search", "Search name, code, class, phone")) },
        trailingIcon = { if (query.isNotEmpty()) IconButton(onClick = onClear) { Icon(Icons.Rounded.Close, tr("common.clear", "Clear")) } },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
    )
}
