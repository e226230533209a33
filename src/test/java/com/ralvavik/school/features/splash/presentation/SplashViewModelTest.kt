package com.ralvavik.school.features.splash.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi
import com.ralvavik.school.features.appaccess.data.repository.AppAccessRepository
import com.ralvavik.school.features.auth.data.mapper.toDomain
import com.ralvavik.school.features.auth.data.remote.AuthApi
import com.ralvavik.school.features.auth.data.remote.dto.LoginRequestDto
import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import com.ralvavik.school.features.receipts.data.repository.ReceiptsRepository
import com.ralvavik.school.network.AuthInterceptor
import com.ralvavik.school.network.NetworkModule
import com.ralvavik.school.network.TokenAuthenticator
import com.ralvavik.school.session.DeviceInfo
import com.ralvavik.school.session.SavedUsersManager
import com.ralvavik.school.session.SecureCrypto
import com.ralvavik.school.session.SessionManager
import com.ralvavik.school.stubs.SchoolServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * Jobs 1 and 4: where the app starts. No session and no saved account go to login, a saved
 * account to the account picker, a student who owes more than the rule allows to the payment lock,
 * a paid-up student to main.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashViewModelTest {
    private val backend = SchoolServer().start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val json = NetworkModule.provideJson()
    private val crypto = SecureCrypto()
    private val savedUsers = SavedUsersManager(app, json, crypto)
    private val session = SessionManager(app, json, savedUsers, crypto)
    private val authApi = Retrofit.Builder().baseUrl(backend.baseUrl).client(NetworkModule.provideAuthRefreshOkHttpClient())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build().create(AuthApi::class.java)
    private val authenticator = TokenAuthenticator(authApi, session, app)
    private val main = Retrofit.Builder().baseUrl(backend.baseUrl)
        .client(NetworkModule.provideOkHttpClient(app, AuthInterceptor(session, authenticator), authenticator))
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType())).build()
    private val appAccess = AppAccessRepository(main.create(AppAccessApi::class.java), ReceiptsRepository(main.create(ReceiptsApi::class.java)))

    // Real time: the splash waits its minimum 800 ms.
    init { Dispatchers.setMain(Dispatchers.Unconfined) }

    @After fun stop() { Dispatchers.resetMain(); backend.close() }

    private fun decision(): SplashUiState {
        val vm = SplashViewModel(session, savedUsers, appAccess)
        val end = System.currentTimeMillis() + 10_000
        while (vm.state.value == SplashUiState.Loading && System.currentTimeMillis() < end) Thread.sleep(20)
        return vm.state.value
    }

    private fun signIn(user: String, password: String) = runBlocking {
        val u = authApi.login(LoginRequestDto(user, password, client = "android", deviceId = DeviceInfo.id(app))).body()!!.data!!.toDomain()
        session.saveUser(u)
        savedUsers.saveOrUpdate(u)
    }

    @Test fun startRoutesByAccountAndBalance() {
        // The session and saved-account stores are process-wide: start from none, whatever ran before.
        runBlocking { session.clear(); savedUsers.clearAll() }
        assertEquals(SplashUiState.GoToLogin, decision())

        signIn("student.owes", "student1")
        val lock = decision()
        assertTrue(lock is SplashUiState.GoToPaymentLock)
        assertEquals(1_500_000.0, (lock as SplashUiState.GoToPaymentLock).amountOwed, 0.0)

        signIn("student.paid", "student2")
        assertEquals(SplashUiState.GoToMain, decision())

        runBlocking { session.clear() }
        assertEquals(SplashUiState.GoToSwitchUser, decision())
    }
}
