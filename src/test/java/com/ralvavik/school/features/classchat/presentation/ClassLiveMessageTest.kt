package com.ralvavik.school.features.classchat.presentation

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.AppStartTest
import com.ralvavik.school.OtherDevice
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.navigation.PendingRouteRequest
import com.ralvavik.school.hubsUp
import com.ralvavik.school.signedInFromStart
import org.junit.Test

/** Live, from the program's start: the teacher's open class room shows a student's message as it is posted, not at the next refresh. */
class ClassLiveMessageTest : AppStartTest() {
    @Test fun studentsMessageShowsInTheTeachersOpenRoom() {
        ui.signedInFromStart("teacher", "teacher1") {
            val app = ApplicationProvider.getApplicationContext<SchoolApp>()
            ui.waitUntil(20_000) { app.appForeground.isForeground.value && app.hubsUp() }
            fun shows(text: String) = ui.onAllNodes(hasText(text), true).fetchSemanticsNodes().isNotEmpty()
            PendingRouteRequest.request("class_chat")
            ui.waitUntil(20_000) { shows("8B - Science") }
            ui.onAllNodes(hasText("8B - Science"), true)[0].performClick()
            ui.waitUntil(20_000) { shows("Message…") }
            Thread.sleep(500) // the room's JoinClassGroup goes out on an IO thread

            // Lina (8B), on her own device, writes to 8B's Science chat.
            OtherDevice("student.paid", "student2").post("api/ClassGroupMessage",
                """{"classGroupId":2,"subjectId":3,"messageText":"Can we bring calculators?"}""")
            ui.waitUntil(10_000) { shows("Can we bring calculators?") }
        }
    }

}
