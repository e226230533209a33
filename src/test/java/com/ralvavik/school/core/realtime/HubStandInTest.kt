package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject
import com.microsoft.signalr.HubConnectionBuilder
import com.ralvavik.school.stubs.SchoolServer
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test

/** A direct message stored through the REST API reaches the receiver's /hubs/dm connection. */
class HubStandInTest {
    @Test fun storedDirectMessageIsPushedAsNewMessage() = SchoolServer().start().use { backend ->
        val teacher = backend.tokens.accessToken(backend.store.user(3)!!, "d1")
        val got = CompletableFuture<JsonObject>()
        val hub = HubConnectionBuilder.create(backend.baseUrl + "hubs/dm").withAccessTokenProvider(Single.just(teacher)).build()
        hub.on("NewMessage", { o -> got.complete(o) }, JsonObject::class.java)
        hub.start().blockingAwait(10, TimeUnit.SECONDS)
        hub.send("RegisterUser", 3)
        val body = """{"senderUserId":5,"receiverUserId":3,"messageText":"hi","schoolId":1}"""
        OkHttpClient().newCall(Request.Builder().url(backend.baseUrl + "api/DirectMessage/Send")
            .header("Authorization", "Bearer " + backend.tokens.accessToken(backend.store.user(5)!!, "d2"))
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
        assertEquals("hi", got.get(10, TimeUnit.SECONDS)["messageText"].asString)
        hub.stop().blockingAwait()
    }
}
