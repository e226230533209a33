package com.ralvavik.school.features.calls.call

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.await
import com.ralvavik.school.features.calls.data.CallsApi
import com.ralvavik.school.features.calls.data.CallsRepository
import com.ralvavik.school.features.calls.domain.CallPeer
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 89: placing, ringing, answering and ending a call through CallManager against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallManagerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val api = standIn.main.create(CallsApi::class.java)
    private val repo = CallsRepository(app, api, standIn.session, standIn.json)
    private fun manager(hub: CallHub) = CallManager(app, repo, CallServer(api, repo), standIn.session, hub)
    private val callerHub = CallHub()
    private val calleeHub = CallHub()
    private val caller = manager(callerHub)
    private val callee = manager(calleeHub)
    private fun event(hub: CallHub, name: String, json: String) = hub.onHubEvent(JsonParser.parseString(json).asJsonObject, name)

    @After fun stop() = standIn.close()

    private fun stored(id: Long) = standIn.backend.store.liveCalls.first { it.id == id }.status

    @Test fun aCallRingsIsAnsweredAndHungUpAndARefusedOneShowsTheServersText() {
        standIn.clearAccounts()
        runBlocking {
            // The director calls the teacher: the stand-in stores a ringing call.
            standIn.signIn("director", "director1")
            caller.startOutgoing(CallPeer(3, "Tara Teacher", null, null))
            val out = caller.state.value
            assertEquals(CallPhase.OUTGOING, out.phase)
            val id = out.callId!!
            assertEquals("ringing", stored(id))
            // Hanging up before an answer leaves it missed for the teacher.
            caller.hangUp()
            assertEquals(CallPhase.ENDED, caller.state.value.phase)
            assertEquals(CallEnd.HANGUP, caller.state.value.end)
            await { stored(id) == "missed" }
            await { caller.state.value.phase == CallPhase.IDLE }

            // A second call: the teacher's phone gets it over the hub, rings and answers.
            caller.startOutgoing(CallPeer(3, "Tara Teacher", null, null))
            val id2 = caller.state.value.callId!!
            standIn.signIn("teacher", "teacher1")
            event(calleeHub, "call.incoming", """{"callId": $id2, "caller": {"userId": 1, "name": "Dana Director", "subtitle": "Director"}}""")
            await { callee.state.value.phase == CallPhase.INCOMING }
            assertEquals("Dana Director", callee.state.value.peerName)
            callee.answer()
            await { callee.state.value.phase == CallPhase.ACTIVE }
            assertEquals("answered", stored(id2))
            event(callerHub, "call.accepted", """{"callId": $id2}""")
            await { caller.state.value.phase == CallPhase.ACTIVE }
            // The teacher hangs up; the director's side hears it ended.
            callee.hangUp()
            await { stored(id2) == "ended" }
            assertEquals(CallEnd.HANGUP, callee.state.value.end)
            event(callerHub, "call.ended", """{"callId": $id2, "status": "ended"}""")
            await { caller.state.value.phase == CallPhase.ENDED }
        }
        // Students have calls off: the start is refused with the server's text.
        standIn.clearAccounts()
        runBlocking {
            standIn.signIn("student.paid", "student2")
            caller.startOutgoing(CallPeer(3, "Tara Teacher", null, null))
            assertEquals(CallPhase.ENDED, caller.state.value.phase)
            assertEquals(CallEnd.REFUSED, caller.state.value.end)
            assertEquals("Calls are not open for your school.", caller.state.value.endText)
        }
    }
}
