/*
 * Process-wide mutable singleton holding one chat group's id, name, avatar, description and unread
 * count.
 */
package com.ralvavik.school.features.chatgroup.presentation

object SelectedGroupHolder {
    var chatGroupId: Int = 0
    var name: String = ""
    var avatarUrl: String? = null
    var description: String? = null
    var unreadCount: Int = 0

}
