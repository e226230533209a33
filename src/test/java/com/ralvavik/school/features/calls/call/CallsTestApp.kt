/*
 * Robolectric application that implements Hilt's GeneratedComponentManager, so any CallsEntryPoint
 * lookup resolves to a hand-built object instead of a generated graph. That object reads the two
 * lateinit fields only when asked. Tests must therefore assign calls and session before the code
 * under test requests them, or Kotlin throws UninitializedPropertyAccessException. The repository
 * handed out is whatever the assigned CallManager holds.
 */
package com.ralvavik.school.features.calls.call

import android.app.Application
import com.ralvavik.school.features.calls.data.CallsRepository
import com.ralvavik.school.features.calls.di.CallsEntryPoint
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.session.SessionManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/** An app whose graph hands out the calls parts a test wires against the stand-in, as SchoolApp's Hilt graph does. */
class CallsTestApp : Application(), GeneratedComponentManager<Any> {
    lateinit var calls: CallManager
    lateinit var session: SessionManager

    private val component = object : CallsEntryPoint, GeneratedComponent {
        override fun callsRepository(): CallsRepository = calls.repository
        override fun callManager(): CallManager = calls
        override fun sessionManager(): SessionManager = session
        // Asking for this repository throws IllegalStateException, so any calls code path that
        // reaches it fails the test at once.
        override fun directMessageRepository(): DirectMessageRepository = error("not wired in the calls tests")
    }

    override fun generatedComponent(): Any = component
}
