/*
 * Lets the cached user manage up to six quick reply texts of their own for calls, kept per user id
 * in the "calls_quick_replies" shared preferences. QuickRepliesScreen loads the list once through
 * QRPrefs.read and holds it in Compose state with an editing index and a draft text. Every change
 * goes through its local save, which cleans the list, writes it back as a JSON array and replaces
 * the state. EditRow and AddRow are stateless rows that the screen drives through callbacks. While
 * there are no own replies, the role's presets are shown read-only instead.
 */
package com.ralvavik.school.features.calls.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ChevronDown
import com.composables.icons.lucide.ChevronUp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X
import com.ralvavik.school.features.calls.di.CallsEntryPoint
import com.ralvavik.school.features.calls.domain.CallReplies
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONArray

/**
 * Takes only a back callback and gets its dependencies itself through the Hilt entry point.
 */
@Composable
fun QuickRepliesScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val p = MaterialTheme.colorScheme
    // Resolved once through remember from the application context, so recompositions reuse the
    // same accessor.
    val repo = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, CallsEntryPoint::class.java)
    }
    // The cached user is read only once. Without one, myId falls back to 0, the preference key
    // becomes "mine_0", and the cards below stay hidden because they need myId > 0.
    val me = remember { repo.sessionManager().cachedUser }
    val myId = me?.id ?: 0

    // One drill-down frame: the root list, or a single reply being edited.
    var mine by remember { mutableStateOf(QRPrefs.read(context, "mine_$myId")) }
    var editing by remember { mutableIntStateOf(-1) } // -1 = list, 0..n-1 = index, n = new reply
    var edit by remember { mutableStateOf("") }
    // The role comes from the user's type name and the current config's isStudent flag, and it
    // picks which preset set is offered; each preset is localized through tr with its own
    // fallback.
    val role = CallReplies.roleOf(me?.userTypeName, repo.callsRepository().configNow().isStudent)
    val presets = CallReplies.presets(role).map { tr(it.key, it.fallback) }

    // Every change goes through here: CallReplies.cleanMine cleans the list, it is stored under
    // the same per-user key that was read at start, and it is assigned to mine so the list
    // recomposes. apply writes to disk asynchronously, but mine changes at once, so code that runs
    // after a save call already sees the new list.
    fun save(items: List<String>) {
        val cleaned = CallReplies.cleanMine(items)
        context.applicationContext
            .getSharedPreferences("calls_quick_replies", Context.MODE_PRIVATE)
            .edit()
            .putString("mine_$myId", JSONArray(CallReplies.cleanMine(cleaned)).toString())
            .apply()
        mine = cleaned
    }

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.fillMaxSize().background(p.background).imePadding()
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 10.dp)
        ) {
            IconButton(onClick = onBack) { GlyphBackArrow(p.onSurface, Modifier.size(22.dp)) }
            Spacer(Modifier.width(4.dp))
            Text(
                tr("calls.settings.replies", "Quick replies"),
                color = p.onSurface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // Content width is capped at 640dp and centered, so the cards don't stretch on wide
        // screens; the whole body scrolls vertically.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth()
                .widthIn(max = 640.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The "Up to 6" in this note matches the mine.size < 6 checks that gate adding.
            Text(
                tr("calls.settings.replies_note", "Up to 6. Offered when you decline a call or reply to a missed one; your latest own texts come first."),
                color = extended.inkSub,
                fontSize = 14.sp
            )

            // Both cards and the reset link need a positive user id; for id 0 only the note above
            // is shown.
            if (myId > 0) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(18.dp))
                        .background(extended.cardElevated)
                        .border(0.8.dp, extended.glassBorder, RoundedCornerShape(18.dp))
                ) {
                    // Presets are shown as plain suggestions while there are no own replies.
                    if (mine.isEmpty() && editing < 0) {
                        Text(
                            tr("calls.settings.suggested", "Suggested replies"),
                            color = extended.inkSub,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(16.dp)
                        )
                        // Presets are plain text here: they can't be tapped, edited or reordered.
                        presets.forEach { s ->
                            Text(
                                s,
                                color = p.onSurface,
                                fontSize = 16.sp,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
                            )
                        }
                        Spacer(Modifier.heightIn(min = 10.dp))
                    }

                    mine.forEachIndexed { i, q ->
                        if (editing == i) {
                            // While row i is being edited, its text lives in edit, not in mine.
                            // The X button commits the draft only if it is non-blank, replacing
                            // entry i: for example, mine [a, b] with edit "c" on row 1 saves [a,
                            // c]. A blank draft leaves the stored text unchanged and just closes
                            // the row.
                            EditRow(
                                value = edit,
                                onValueChange = { edit = it },
                                onRemove = {
                                    if (edit.isNotBlank()) {
                                        val m = mine.toMutableList()
                                        // Skips the write if index i is no longer inside the list.
                                        if (i < m.size) m[i] = edit
                                        save(m)
                                    }
                                    editing = -1
                                }
                            )
                        } else {
                            // Tapping a row copies its text into edit and opens it for editing.
                            // Tapping another row while one is open switches to that row and drops
                            // the unsaved draft.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 52.dp)
                                    .clickable { edit = q; editing = i }
                                    .padding(start = 16.dp, end = 4.dp)
                            ) {
                                Text(
                                    q,
                                    color = p.onSurface,
                                    fontSize = 16.sp,
                                    modifier = Modifier.weight(1f).padding(vertical = 10.dp)
                                )
                                // Move up, move down, remove.
                                IconButton(
                                    onClick = {
                                        if (i > 0) save(mine.toMutableList().apply { add(i - 1, removeAt(i)) })
                                    },
                                    enabled = i > 0
                                ) {
                                    // Moving up removes item i and reinserts it at i - 1, so [a,
                                    // b, c] with i = 2 becomes [a, c, b]; on the first row the
                                    // button is disabled and dimmed to the hint color.
                                    Icon(Lucide.ChevronUp, null, Modifier.size(18.dp),
                                        tint = if (i > 0) extended.inkSub else extended.inkHint)
                                }
                                IconButton(
                                    onClick = {
                                        if (i < mine.lastIndex) save(mine.toMutableList().apply { add(i + 1, removeAt(i)) })
                                    },
                                    enabled = i < mine.lastIndex
                                ) {
                                    // Moving down works the same way with i + 1, so [a, b, c] with
                                    // i = 0 becomes [b, a, c]; the last row can't move down.
                                    Icon(Lucide.ChevronDown, null, Modifier.size(18.dp),
                                        tint = if (i < mine.lastIndex) extended.inkSub else extended.inkHint)
                                }
                                // Removal saves at once, with no confirmation or undo.
                                IconButton(onClick = { save(mine.toMutableList().apply { removeAt(i) }) }) {
                                    Icon(Lucide.X, null, Modifier.size(18.dp), tint = extended.inkSub)
                                }
                            }
                        }
                        // Each row, whether being edited or not, is followed by a divider at least
                        // 0.6dp tall, inset 16dp from the start.
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp)
                                .heightIn(min = 0.6.dp)
                                .background(extended.glassBorder)
                        )
                    }

                    // "Add" opens a fresh blank row so the new reply is typed, saved,
                    // then another can be added below.
                    if (editing == mine.size) {
                        // The blank row for a new reply appears when editing equals mine.size. Its
                        // X button appends a non-blank draft, and because save has already updated
                        // mine, the size check sees the new count. For example, with 2 replies,
                        // adding "x" makes 3, so another blank row opens at index 3. Reaching 6,
                        // or submitting a blank draft, closes editing.
                        EditRow(
                            value = edit,
                            onValueChange = { edit = it },
                            onRemove = {
                                if (edit.isNotBlank()) save(mine.toMutableList().apply { add(edit) })
                                // mine already holds the saved reply: the fresh row goes below it.
                                if (edit.isNotBlank() && mine.size < 6) { edit = ""; editing = mine.size } else editing = -1
                            }
                        )
                    } else if (mine.size < 6 && (mine.isNotEmpty() || editing >= 0)) {
                        // Outside the new-reply row, the add row shows only when there are one to
                        // five own replies. The empty case uses the separate card below, and at
                        // six nothing more can be added.
                        AddRow(onClick = { edit = ""; editing = mine.size })
                    }
                }

                // First own reply: always offer the add row even with empty prefs.
                if (mine.isEmpty() && editing < 0) {
                    // Shown only when there are no own replies and no row is open. Starting at
                    // index 0, which equals mine.size, opens the new-reply row in the card above.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(18.dp))
                            .background(extended.cardElevated)
                            .border(0.8.dp, extended.glassBorder, RoundedCornerShape(18.dp))
                    ) {
                        AddRow(onClick = { edit = ""; editing = 0 })
                    }
                }

                // The reset link saves an empty list, which stores an empty JSON array under the
                // user's key and brings the preset suggestions back.
                if (mine.isNotEmpty() && editing < 0) {
                    Text(
                        tr("calls.settings.reset", "Back to the suggested replies"),
                        color = p.error,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .clickable { save(emptyList()) }
                            .padding(14.dp)
                    )
                }
            }
        }
    }
}

/**
 * A full-width tappable row, at least 52dp tall, with a plus icon and the localized "Add a reply"
 * label; the caller decides what opening a new entry means.
 */
@Composable
fun AddRow(onClick: () -> Unit) {
    val p = MaterialTheme.colorScheme
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp)
    ) {
        Icon(Icons.Filled.Add, null, Modifier.size(20.dp), tint = p.primary)
        Spacer(Modifier.width(10.dp))
        Text(
            tr("calls.settings.add", "Add a reply"),
            color = p.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * A text field bound to the caller's value, plus an X button. On this screen the X button is the
 * only way to leave an edit row, and its callback both commits non-blank text and closes the row.
 */
@Composable
fun EditRow(value: String, onValueChange: (String) -> Unit, onRemove: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp)
    ) {
        // Remembered without keys, so the field keeps calling the onValueChange passed on first
        // composition; the callers here all write the same edit state.
        val onChange = remember { { text: String -> onValueChange(text) } }
        // maxLines limits the field to three visible lines, not the length of the text.
        OutlinedTextField(
            value = value,
            onValueChange = onChange,
            shape = RoundedCornerShape(12.dp),
            label = { Text(tr("calls.settings.replies", "Quick replies")) },
            maxLines = 3,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = onRemove) {
            Icon(Lucide.X, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.error)
        }
    }
}

/** The user's own quick replies, stored as a JSON array in the "calls_quick_replies" prefs. */
private object QRPrefs {
    /**
     * A missing key returns an empty list straight from read. Malformed JSON, or any other
     * exception inside runCatching, also yields an empty list, so the screen starts with the
     * presets instead of failing.
     */
    fun read(context: Context, key: String): List<String> = runCatching {
        val raw = context.applicationContext
            .getSharedPreferences("calls_quick_replies", Context.MODE_PRIVATE)
            .getString(key, null) ?: return emptyList()
        val arr = JSONArray(raw)
        // Elements are read as strings in array order, which keeps the order the user saved.
        List(arr.length()) { arr.getString(it) }
    }.getOrDefault(emptyList())
}

/**
 * The auto-mirrored arrow flips in right-to-left layouts.
 */
@Composable
private fun GlyphBackArrow(tint: Color, modifier: Modifier) {
    Icon(Icons.AutoMirrored.Rounded.ArrowBack, null, modifier, tint = tint)
}
