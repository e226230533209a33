/*
 * Keeps all eleven page arguments plus the caller's changed flags, and forwards them to
 * ContactInfoPage each time Compose recomposes the scope.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.ralvavik.school.features.calls.presentation.ChatCall

import java.time.Instant

// Recompose-scope lambda: re-invokes the contact info page with the captured arguments.
internal class ContactInfoLambda6(private val id: Int, private val title: String, private val subtitle: String, private val load: ContactInfoLoad, private val flag: Boolean?, private val instant: Instant, private val chatCall: ChatCall, private val enabled: Boolean, private val items: List<*>, private val count: Int?, private val actions: ContactInfoActions, private val changed: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The flags come from the stored changed value with its lowest bit forced on by or 1. The
        // changed argument of invoke is not used.
        ContactInfoPage((id), (title), (subtitle), (load), (flag), (instant), (chatCall), (enabled), (items), (count), (actions), composer, updateChangedFlags(this.changed or 1))
    }

}
