/*
 * Builds conversation shortcuts from the user's cached DMs, groups and classes, fetching avatars
 * through chat notifications.
 */
package com.ralvavik.school.core.realtime

import com.ralvavik.school.core.notifications.ConversationShortcuts
import com.ralvavik.school.features.auth.domain.model.User

private suspend inline fun RealtimeManager.seedInbox(user: User) {
    // Any exception from seeding is caught and dropped.
    runCatching {
        ConversationShortcuts.seedFromInbox(
            context = context,
            dms = dmRepo.getCachedMyChats(user.id).orEmpty(),
            groups = groupRepo.getCachedMyGroups(user.id).orEmpty(),
            classes = classRepo.getCachedMyChats(user.id).orEmpty(),
            loadAvatar = { url -> chatNotifications.loadAvatar(url) },
        )
    }
}
