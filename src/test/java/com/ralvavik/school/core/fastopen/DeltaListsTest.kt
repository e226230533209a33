package com.ralvavik.school.core.fastopen

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.db.di.RoomModule
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Cached lists in the app's Room database (AppDatabase_Impl) under their key and its ":since" token key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeltaListsTest {
    @Test fun deltasMergeIntoTheCachedListAndTheTokenFollowsTheKey() = runBlocking {
        val db = RoomModule.provideAppDatabase(ApplicationProvider.getApplicationContext())
        val cache = ListCache(db.listCacheDao(), Json)
        val s = String.serializer()
        val id: (String) -> String = { it.substringBefore('=') }
        assertEquals("", DeltaLists.sinceFor(cache, "dm:5", s))

        DeltaLists.apply(cache, "dm:5", s, DeltaResponseDto(data = listOf("a=1", "b=1"), full = true, syncToken = "t1"), id)
        assertEquals("t1", DeltaLists.sinceFor(cache, "dm:5", s))
        assertEquals("", DeltaLists.sinceFor(cache, "dm:6", s))

        // Upsert b, add c, delete a; ids give the order.
        val merged = DeltaLists.apply(cache, "dm:5", s,
            DeltaResponseDto(data = listOf("b=2", "c=1"), full = false, deleted = listOf("a"), ids = listOf("c", "b"), syncToken = "t2"), id)
        assertEquals(listOf("c=1", "b=2"), merged)
        assertEquals(merged, cache.getList("dm:5", s))
        assertEquals("t2", cache.get(DeltaLists.tokenKey("dm:5"), s))

        // No token: the data is the whole list and the stored token is dropped.
        DeltaLists.apply(cache, "dm:5", s, DeltaResponseDto(data = listOf("z=1"), full = false), id)
        assertEquals(listOf("z=1"), cache.getList("dm:5", s))
        assertEquals("", DeltaLists.sinceFor(cache, "dm:5", s))
        db.close()
    }
}
