package com.ralvavik.school.features.directmessage.presentation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.core.content.ContextCompat
import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

// Top-level helpers for the direct message screen: small state readers and writers,
// the microphone permission request, and the helpers that scroll the message list
// to a given message.

private fun readIntA(state: MutableState<Int?>): Int? = state.value

private fun readAttachment(
    state: MutableState<Pair<List<Uri>, AttachKind>?>,
): Pair<List<Uri>, AttachKind>? = state.value

private fun readFlagA(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagA(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagB(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagB(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readTextA(state: MutableState<String?>): String? = state.value

private fun readTextB(state: MutableState<String?>): String? = state.value

private fun readFlagC(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagC(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagD(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagD(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagE(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagE(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagF(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagF(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagG(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagG(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readIntB(state: MutableState<Int?>): Int? = state.value

private fun readSelection(state: MutableState<Set<Int>>): Set<Int> = state.value

private fun readListState(state: MutableState<List<Int>>): List<Int> = state.value

private fun readUiMessage(state: MutableState<UiMessage?>): UiMessage? = state.value

private fun readFlagH(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagH(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagI(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagI(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagJ(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagJ(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagK(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagK(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagL(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagL(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagM(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagM(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun requestMicAndStart(
    context: Context,
    model: DirectMessageViewModel,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
) {
    // Recording starts here only when the permission is already held. Otherwise this only launches
    // the permission request.
    val granted = ContextCompat.checkSelfPermission(
        context, Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED
    if (granted) {
        model.startRecording()
    } else {
        launcher.launch(Manifest.permission.RECORD_AUDIO)
    }
}

private suspend fun scrollToLoaded(
    model: DirectMessageViewModel,
    listState: androidx.compose.foundation.lazy.LazyListState,
    id: Int,
): Boolean {
    // When the view model cannot make the message available, give up here so the caller shows the
    // not-loaded toast.
    if (!model.ensureVisible(id)) return false
    // Read the list again after loading, since it may have grown.
    val list = model.messages.value.value
    val idx = list.indexOfFirst { it.id == id }
    // The id can still be missing after loading. That counts as not found.
    if (idx < 0) return false
    // The list is shown reversed, so the newest message sits at index 0.
    val target = list.lastIndex - idx
    // Give the list up to a second to lay out the newly loaded items.
    withTimeoutOrNull(1000) {
        // Waits until the list has an item at the target index, so the scroll does not run before
        // the new items are laid out. For example, with 5 messages and the match at index 1, the
        // target is 3 and the wait ends once there are 4 or more items. On timeout the scroll is
        // still tried.
        snapshotFlow { listState.layoutInfo.totalItemsCount }
            .first { it > target }
    }
    // Any failure of the scroll animation is swallowed, so true means the message was found, not
    // that the scroll finished.
    runCatching { listState.animateScrollToItem(target) }
    return true
}

private fun scrollToMessage(
    messages: State<List<UiMessage>>,
    scope: CoroutineScope,
    listState: LazyListState,
    toast: ChatToastState,
    notLoadedText: String,
    model: DirectMessageViewModel,
    id: Int,
) {
    // A snapshot of what is loaded now. A hit scrolls at once without loading anything.
    val list = messages.value
    val idx = list.indexOfFirst { it.id == id }
    if (idx >= 0) {
        // The list is shown reversed, so the newest message sits at index 0.
        val target = list.lastIndex - idx
        // animateScrollToItem suspends, so it runs in the scope. A failed animation is ignored.
        scope.launch {
            runCatching { listState.animateScrollToItem(target) }
        }
        return
    }
    // Not in the current list: load older messages first, then scroll.
    scope.launch {
        if (!scrollToLoaded(model, listState, id)) {
            // Only shown when loading older messages did not bring the id into the list.
            toast.show(notLoadedText)
        }
    }
}
