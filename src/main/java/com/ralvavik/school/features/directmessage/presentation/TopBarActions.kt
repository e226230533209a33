/*
 * Draws the trailing actions of the direct-message top bar inside a Row: a search button, the
 * other person's avatar with its own dropdown, and an overflow button with a second dropdown. All
 * state comes in through the constructor. Each dropdown's visibility is a MutableState that its
 * trigger sets to true and its dismiss request sets back to false. The menu bodies are delegated
 * to AvatarMenuContent and MoreMenuContent, which receive the remaining flags unchanged.
 */
package com.ralvavik.school.features.directmessage.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * The MutableState fields belong to the caller, so writes made here or in the menus recompose
 * anything else that reads them. uiPins is a plain list fixed at construction.
 */
internal class TopBarActions(
  private val haptics: ChatHaptics,
  private val vm: DirectMessageViewModel,
  private val otherImageUrl: String?,
  private val name: String,
  private val ext: ExtendedColors,
  private val avatarMenuOpen: MutableState<Boolean>,
  private val toast: ChatToastState,
  private val callsSoon: String,
  private val videoCallsSoon: String,
  private val imageUrl: MutableState<String?>,
  private val state: State<DirectMessageUiState>,
  private val noteOpen: MutableState<Boolean>,
  private val overflowOpen: MutableState<Boolean>,
  private val uiPins: List<UiMessage>,
  private val galleryOpen: MutableState<Boolean>,
  private val scheduleOpen: MutableState<Boolean>,
  private val scheduledListOpen: MutableState<Boolean>,
  private val pinnedListOpen: MutableState<Boolean>,
  private val muteOpen: MutableState<Boolean>,
  private val clearConfirm: MutableState<Boolean>,
) {
  /**
   * Being a RowScope extension operator, it can only be called inside a Row's content, where its
   * three children sit side by side.
   */
  @Composable
  operator fun RowScope.invoke() {
    // The haptic tap fires before the view model opens search, and no local flag is changed.
    RoundIconButton(Icons.Rounded.Search, { haptics.tap(); vm.openSearch() }, contentDescription = tr("chat.action.search", "Search"))
    // The Box anchors the dropdown to the avatar, so the menu opens at the avatar's position.
    Box {
      // clip comes before clickable, so the click ripple is drawn inside the circle.
      ChatAvatar(
        imageUrl = otherImageUrl,
        name = name,
        size = 34.dp,
        fallbackBrush = ChatTokens.roleBrush(null),
        modifier = Modifier
          .clip(CircleShape)
          .clickable { haptics.tap(); avatarMenuOpen.value = true },
      )
      // Shown only while avatarMenuOpen is true; tapping outside sets it back to false.
      DropdownMenu(
        expanded = avatarMenuOpen.value,
        onDismissRequest = { avatarMenuOpen.value = false },
        containerColor = ext.cardElevated,
      ) {
        // Gets writable avatarMenuOpen, imageUrl and noteOpen handles along with the read-only
        // state.
        AvatarMenuContent(
          toast = toast,
          callsSoon = callsSoon,
          videoCallsSoon = videoCallsSoon,
          otherImageUrl = otherImageUrl,
          ext = ext,
          avatarMenuOpen = avatarMenuOpen,
          imageUrl = imageUrl,
          state = state,
          noteOpen = noteOpen,
        )
      }
    }
    // A 2dp end padding keeps the overflow button from touching the bar's edge.
    Box(modifier = Modifier.padding(end = 2.dp)) {
      RoundIconButton(
        Icons.Rounded.MoreVert,
        { haptics.tap(); overflowOpen.value = true },
        contentDescription = tr("common.more", "More"),
      )
      // Follows the same open and dismiss pattern as the avatar menu, driven by overflowOpen.
      DropdownMenu(
        expanded = overflowOpen.value,
        onDismissRequest = { overflowOpen.value = false },
        containerColor = ext.cardElevated,
      ) {
        // Gets the view model plus every sheet and dialog flag, so its items can open them through
        // the shared state.
        MoreMenuContent(
          vm = vm,
          uiPins = uiPins,
          ext = ext,
          overflowOpen = overflowOpen,
          galleryOpen = galleryOpen,
          state = state,
          scheduleOpen = scheduleOpen,
          scheduledListOpen = scheduledListOpen,
          pinnedListOpen = pinnedListOpen,
          muteOpen = muteOpen,
          clearConfirm = clearConfirm,
        )
      }
    }
  }
}
