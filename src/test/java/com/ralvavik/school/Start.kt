package com.ralvavik.school

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import com.ralvavik.school.navigation.PendingRouteRequest
import java.io.File
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host part (README, "Starting the program"): starts the stand-in backend on a
 * free port of this machine and points the app at it, launches the real MainActivity under
 * Robolectric with the real SchoolApp, signs in through the login screen when -Dstart.user (and
 * -Dstart.password) is given, opens -Dstart.route through the app's own PendingRouteRequest, then
 * prints the texts on screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        System.getProperty("start.user")?.takeIf { it.isNotBlank() }?.let {
            app.signInThroughLogin(it, System.getProperty("start.password").orEmpty())
        }
        System.getProperty("start.route")?.takeIf { it.isNotBlank() }?.let { PendingRouteRequest.request(it) }
        Thread.sleep(2_000)
        app.waitForIdle()

        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
                node.children.flatMap(::texts)
        texts(app.onRoot(useUnmergedTree = true).fetchSemanticsNode()).filter { it.isNotBlank() }.forEach(::println)

        val view = app.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        app.runOnUiThread { view.draw(Canvas(image)) }
        File("target").mkdirs()
        File("target/start.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: target/start.png")
    }
}
