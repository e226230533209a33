package com.ralvavik.school

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.navigation.PendingRouteRequest
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host part (README, "Starting the program"): starts the stand-in backend on a
 * free port of this machine and points the app at it, launches the real MainActivity under
 * Robolectric with the real SchoolApp (its manifest's content providers first: [ManifestProviders]), places the
 * device at -Dstart.location=LAT,LNG when given ([placeDevice]),
 * signs in through the login screen when -Dstart.user (and -Dstart.password) is given, opens -Dstart.route through the app's own PendingRouteRequest, then,
 * once the app's requests are answered, prints the texts of every window (the activity's, then each open dialog or sheet) and saves the activity's
 * screen as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    companion object {
        @JvmStatic @BeforeClass fun backend() = startAppBackend()
    }

    @get:Rule(order = 0) val providers = ManifestProviders()
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        System.getProperty("start.location")?.takeIf { it.isNotBlank() }?.split(',')?.let { placeDevice(it[0].toDouble(), it[1].toDouble()) }
        System.getProperty("start.user")?.takeIf { it.isNotBlank() }?.let {
            app.signInThroughLogin(it, System.getProperty("start.password").orEmpty())
        }
        System.getProperty("start.route")?.takeIf { it.isNotBlank() }?.let { PendingRouteRequest.request(it) }
        // Robolectric runs the main looper only when the test idles it, its clock stands still meanwhile, and waitForIdle
        // waits for no request: idle it, 1 s of its clock at a time, until the app's requests are answered and nothing
        // new came for the main thread, three rounds in a row (a load's steps between two requests run on background
        // threads, where neither shows), at most 20 s.
        val calls = EntryPointAccessors.fromApplication(app.activity.application, SchoolApp.ImageLoaderEntryPoint::class.java).okHttpClient().dispatcher
        var rounds = 0
        var quiet = 0
        do {
            app.waitForIdle(); Thread.sleep(1_000); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            quiet = if (calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle) quiet + 1 else 0
        } while (quiet < 3 && ++rounds < 20)
        app.waitForIdle()

        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
                node.children.flatMap(::texts)
        app.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEachIndexed { window, root ->
            if (window > 0) println("--- window ${window + 1} (dialog or sheet) ---")
            texts(root).filter { it.isNotBlank() }.forEach(::println)
        }

        val view = app.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        app.runOnUiThread { view.draw(Canvas(image)) }
        File("target").mkdirs()
        File("target/start.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: target/start.png")
    }
}

/**
 * What Android does when the process starts and Robolectric 4.18 leaves out: creates the content providers
 * that the manifest declares (androidx.startup's InitializationProvider starts ProcessLifecycleOwner, so
 * AppForeground follows the activities). Runs before the activity is launched (rule order 0).
 */
class ManifestProviders : ExternalResource() {
    @Suppress("UNCHECKED_CAST")
    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }
}

/**
 * The device's position: a GPS fix at [lat], [lng] on Robolectric's LocationManager (its GPS and network providers on),
 * and the location permission granted, as the user allows it when the app asks.
 */
fun placeDevice(lat: Double, lng: Double) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val lm = shadowOf(app.getSystemService(LocationManager::class.java))
    listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { lm.setProviderEnabled(it, true) }
    lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis() })
}
