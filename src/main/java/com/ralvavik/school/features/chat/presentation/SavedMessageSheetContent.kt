/*
 * Builds the body of the action sheet for one saved message: a bold one-line header and a two-line
 * preview, followed by two tappable rows. Both rows hand the same haptics, scope, sheet state and
 * actionTarget to choose, so the sheet handling is shared and only the wrapped lambda differs.
 * Opening delegates to open with every navigation callback, while removal goes straight to the
 * view model.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BookmarkRemove
import androidx.compose.material.icons.rounded.ChatBubbleOutline
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.chat.SavedMessage
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.chatPreviewText
import com.ralvavik.school.localization.tr
import kotlinx.coroutines.CoroutineScope

/**
 * Contenu de la feuille d'actions d'un message enregistré : en-tête (nom du chat + aperçu)
 * puis actions "Open chat" et "Remove from saved".
 *
 * Chaque action passe par [choose], qui ferme la feuille avant d'exécuter l'action.
 */
@Composable
internal fun ColumnScope.SavedMessageSheetContent(
    message: SavedMessage,
    colors: com.ralvavik.school.ui.theme.ExtendedColors,
    haptics: ChatHaptics,
    scope: CoroutineScope,
    sheet: SheetState,
    onOpenDm: (Int, String) -> Unit,
    onOpenGroup: (Int, String) -> Unit,
    onOpenClassChat: (com.ralvavik.school.features.classchat.domain.model.ClassChatSubject) -> Unit,
    vm: SavedMessagesViewModel,
    onOpenSupport: (Int, String) -> Unit,
    actionTarget: androidx.compose.runtime.MutableState<SavedMessage?>,
) {
    // The column spans the sheet width, and its 24dp bottom padding sits below the last row.
    Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
        // En-tête : nom du chat (ou titre par défaut s'il est vide) + aperçu court du message.
        Text(
            text = message.chatName?.takeIf { it.isNotBlank() } ?: tr("chat.saved.title", "Saved messages"),
            color = colors.inkStrong,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        )
        // The preview is built by chatPreviewText from the message type and text, with an empty
        // string as the third argument. It may wrap to two lines before it ellipsizes, unlike the
        // header, which stops at one.
        Text(
            text = chatPreviewText(message.messageType, message.text, ""),
            color = colors.inkSub,
            fontSize = 13.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 8.dp),
        )
        // The open action is wrapped in a lambda passed to choose, so open runs only when choose
        // invokes it and not at the moment of the tap.
        SheetRow(
            icon = Icons.Rounded.ChatBubbleOutline,
            label = tr("chat.saved.open_chat", "Open chat"),
            onClick = {
                choose(haptics, scope, sheet, actionTarget) {
                    // open receives the view model, scope and haptics along with all four
                    // navigation callbacks; choosing which callback fits this message happens
                    // inside open, not here.
                    open(
                        msg = message,
                        haptics = haptics,
                        scope = scope,
                        vm = vm,
                        onOpenDm = onOpenDm,
                        onOpenGroup = onOpenGroup,
                        onOpenClassChat = onOpenClassChat,
                        onOpenSupport = onOpenSupport,
                    )
                }
            },
        )
        // Only this row overrides SheetRow's color, using ChatTokens.danger; the open row keeps
        // the default.
        SheetRow(
            icon = Icons.Rounded.BookmarkRemove,
            label = tr("chat.saved.remove", "Remove from saved"),
            color = ChatTokens.danger,
            onClick = {
                choose(haptics, scope, sheet, actionTarget) {
                    // unsave receives the whole SavedMessage, and the sheet holds no state of its
                    // own, so any change to the list must come from the view model.
                    vm.unsave(message)
                }
            },
        )
    }
}
