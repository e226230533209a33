/*
 * Builds one member row of a lazy list from an item index. It looks up the member, works out what
 * the viewer may do to that member, and hands MemberRow callbacks that already carry the member's
 * user id. Each callback wrapper is remembered, so a recomposition with unchanged inputs reuses
 * the same instances. Transfer is built from the member and the shared transferTo state, not from
 * an id callback.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.ralvavik.school.features.chatgroup.domain.model.GroupMember

// Content of one member row in the members sheet's list.
class MemberItemContent(
    private val items: List<GroupMember>,
    private val myUserId: Int,
    private val iAmAdmin: Boolean,
    private val canTransfer: Boolean,
    private val onPromote: (Int) -> Unit,
    private val onDemote: (Int) -> Unit,
    private val onSetCanPost: (Int, Boolean) -> Unit,
    private val onRemove: (Int) -> Unit,
    private val onSetTag: (Int) -> Unit,
    private val transferTo: MutableState<GroupMember?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, and an out-of-range index throws.
        val m = items[index]
        val isMe = m.userId == myUserId
        // Admins may edit every member except themselves, and non-admins may edit nobody. For
        // example, an admin viewing their own row gets canEdit false.
        val canEdit = iAmAdmin && !isMe
        // Transfer is offered only when the viewer may transfer and the target is not already the
        // owner.
        val canTransferTo = canTransfer && !m.isOwner
        // This wrapper is keyed on the member alone, while the others also key on their outer
        // callback, so a new callback yields a new wrapper.
        val transfer = remember(m) { TransferToMemberAction(m, transferTo) }
        val promote = remember(onPromote, m) { PromoteMemberAction(onPromote, m) }
        val demote = remember(onDemote, m) { DemoteMemberAction(onDemote, m) }
        val setCanPost = remember(onSetCanPost, m) { SetCanPostAction(onSetCanPost, m) }
        val remove = remember(onRemove, m) { RemoveMemberAction(onRemove, m) }
        val setTag = remember(onSetTag, m) { SetTagAction(onSetTag, m) }
        MemberRow(
            member = m,
            isMe = isMe,
            canEdit = canEdit,
            iAmAdmin = iAmAdmin,
            canTransfer = canTransferTo,
            onTransfer = transfer,
            onPromote = promote,
            onDemote = demote,
            onSetCanPost = setCanPost,
            onRemove = remove,
            onSetTag = setTag,
        )
    }
}
