/*
 * Lists a student's contacts as cards from StudentContactsViewModel state, with a spinner while
 * loading and an error page. Both the error page's retry and the header's refresh call
 * viewModel.refresh. A card whose contact isAvailable opens the phone dialer with that number when
 * tapped; other cards have no click action.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosBlue
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage

/** The student's contacts by role (department manager, mentor, driver...); a phone number dials. */
@Composable
fun StudentContactsScreen(onBack: () -> Unit, viewModel: StudentContactsViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsState()
    // The context is needed to start the dialer activity from a card tap.
    val context = LocalContext.current
    IosPage {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            IosHeader(tr("contacts.title", "My contacts"), null, onBack, onRefresh = { viewModel.refresh() })
            when {
                s.loading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                // NO_INTERNET and NO_USER get fixed texts. Any other code shows errorRaw, or a
                // generic text when that is null.
                s.errorCode != null -> ErrorState(
                    when (s.errorCode) {
                        ContactErrorCode.NO_INTERNET -> tr("common.no_internet", "No internet connection.")
                        ContactErrorCode.NO_USER -> tr("common.no_user", "Please sign in again.")
                        else -> s.errorRaw ?: tr("common.error", "Something went wrong.")
                    }, Modifier.fillMaxSize(),
                ) { viewModel.refresh() }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Rows are keyed by role name, so a role may appear at most once, since
                    // LazyColumn throws on duplicate keys. A tap on an available card sends
                    // ACTION_DIAL with a tel: URI, which opens the dialer with the number filled
                    // in but does not place the call. NEW_TASK is added before starting, and
                    // runCatching drops any failure, such as no app handling the intent.
                    items(s.contacts, key = { it.role.name }) { c ->
                        IosCard(padding = 14.dp, onClick = if (c.isAvailable) {
                            { runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${c.phone}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } }
                        } else null) {
                            // The role's enum name is both the translation key suffix and the
                            // default text: a role named X uses key contacts.role.X.
                            Text(tr("contacts.role.${c.role.name}", c.role.name), fontWeight = FontWeight.SemiBold)
                            // A missing name shows a dash.
                            Text(c.name ?: "—")
                            // The number is shown, in blue, only on cards that can dial.
                            if (c.isAvailable) Text(c.phone.orEmpty(), color = IosBlue)
                        }
                    }
                }
            }
        }
    }
}
