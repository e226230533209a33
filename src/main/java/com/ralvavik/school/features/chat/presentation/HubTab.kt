/*
 * Lists the chat hub's sections as enum constants, each pairing a string key with a rounded
 * Material icon. Declaration order sets each constant's ordinal and the order of entries and
 * values(), so reordering these lines changes both.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.ChatBubble
import androidx.compose.material.icons.rounded.ContactPage
import androidx.compose.material.icons.rounded.Contacts
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.PersonSearch
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.SupervisorAccount
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One section of the chat hub, identified by its key and shown with its icon.
 */
enum class HubTab(val key: String, val icon: ImageVector) {
    /**
     * Every key is the lowercase form of its constant's name, and all keys are distinct. A lookup
     * by key over entries therefore matches at most one constant.
     */
    MESSAGES("messages", Icons.Rounded.ChatBubble),
    GROUPS("groups", Icons.Rounded.Groups),
    CLASSCHAT("classchat", Icons.Rounded.School),
    MENTOR("mentor", Icons.Rounded.SupervisorAccount),
    SUPPORT("support", Icons.Rounded.SupportAgent),
    MYTEACHERS("myteachers", Icons.Rounded.ContactPage),
    /**
     * FIND uses the same PersonSearch icon as the chat no-match empty state.
     */
    FIND("find", Icons.Rounded.PersonSearch),
    DIRECTORY("directory", Icons.Rounded.Contacts),
    BROADCASTS("broadcasts", Icons.Rounded.Campaign),
    STAFF("staff", Icons.Rounded.Badge),
}
