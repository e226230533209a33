/*
 * Dagger module that provides one ChatSettingsApi built from the injected Retrofit instance.
 */
package com.ralvavik.school.core.chat

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object ChatSettingsApiModule {
    @Provides
    @Singleton
    fun provideChatSettingsApi(retrofit: Retrofit): ChatSettingsApi =
        retrofit.create(ChatSettingsApi::class.java)
}
