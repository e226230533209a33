package com.ralvavik.school.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.StandInApp
import com.ralvavik.school.features.auth.data.remote.dto.LogoutRequestDto
import com.ralvavik.school.features.permissions.PermissionApi
import com.ralvavik.school.features.permissions.PermissionRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** The app's auth stack and APIs against the stand-in backend (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInBackendTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val standIn = StandInApp(app)
    private val backend = standIn.backend
    private val session = standIn.session
    private val authApi = standIn.authApi
    private val main = standIn.main
    private val auth = standIn.auth

    /**
     * Closes this test's StandInApp, which the field initialisers build fresh for every test.
     */
    @After fun stop() = standIn.close()

    @Test fun signInRefreshOnceAndSignOutOnRefusedRefresh() = runBlocking {
        val refused = auth.login("teacher", "wrong") as ApiResult.Error
        assertEquals(401, refused.code)
        assertEquals("Invalid username or password", refused.message)
        // This login's tokens are the baseline: the session must hold this access token now, and
        // the refresh later must replace both tokens.
        val user = (auth.login("teacher", "teacher1") as ApiResult.Success).data
        assertEquals(user.token, session.currentUser()?.token)
        val perms = main.create(PermissionApi::class.java)

        backend.clockOffset = 7200 // the access token has expired: one refresh, then the call succeeds
        val tiles = PermissionRepository(app, perms, PermissionsStore()).loadFor(user.userTypeId, user.schoolId, user.id)
            .getOrThrow().map { it.tagName }
        assertTrue("TeacherAttendance" in tiles && "Users" !in tiles)
        val renewed = session.currentUser()!!
        assertTrue(renewed.token != user.token && renewed.refreshToken != user.refreshToken)

        authApi.logout(LogoutRequestDto(renewed.refreshToken)) // revoked elsewhere: the next refresh is refused
        // 14400 seconds is two hours past the 7200 used above, the same gap that expired the first
        // token, so the token issued by that refresh has expired too.
        backend.clockOffset = 14400
        // The refused refresh is not retried into a success. The call fails with the 401 as an
        // HttpException, and the session is then expected to be empty.
        assertEquals(401, runCatching { perms.getUserPermissions(1, 3) }.exceptionOrNull().let { (it as HttpException).code() })
        assertNull(session.currentUser())
    }
}
