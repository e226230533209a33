/*
 * Dagger module that exposes the class chat API as one shared instance.
 */
package com.ralvavik.school.features.classchat.di

import com.ralvavik.school.features.classchat.data.remote.ClassChatApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object ClassChatModule {

    /**
     * The Retrofit instance must be provided elsewhere in the graph, and create builds the API
     * from it.
     */
    @Provides
    @Singleton
    fun provideClassChatApi(retrofit: Retrofit): ClassChatApi =
        retrofit.create(ClassChatApi::class.java)
}
