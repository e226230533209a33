/*
 * Draws the full meal schedule screen of a signed-in teacher into a bitmap under native graphics,
 * so a card whose meal has no picture goes through the real drawing path. The test passes when the
 * draw completes without throwing; no pixels are compared.
 */
package com.ralvavik.school.features.meal.presentation

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.meal.data.remote.MealScheduleApi
import com.ralvavik.school.features.meal.data.repository.MealScheduleRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The menu's cards draw, a meal without a picture on its placeholder gradient. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MealScheduleScreenTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val standIn = StandInApp(ApplicationProvider.getApplicationContext())

    @After fun stop() = standIn.close()

    @Test fun mealWithoutPictureDraws() {
        standIn.clearAccounts()
        runBlocking { standIn.signIn("teacher", "teacher1") }
        val vm = MealScheduleViewModel(MealScheduleRepository(standIn.main.create(MealScheduleApi::class.java)), standIn.session)
        // The view model is built here and passed in, so the screen uses the one tied to the
        // StandInApp session.
        rule.setContent { MealScheduleScreen(onBack = {}, onMealClick = {}, viewModel = vm) }
        // Waiting for the Breakfast text ensures the cards exist before drawing.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Breakfast"), true).fetchSemanticsNodes().isNotEmpty() }
        val view = rule.activity.window.decorView
        // Draws the decor view on the UI thread into an ARGB_8888 bitmap of its measured size; a
        // zero width or height would make createBitmap throw.
        rule.runOnUiThread { view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))) }
    }
}
