/*
 * Exposes ReactionApi to Dagger as a singleton built from the injected Retrofit, so that
 * instance's base URL and converters apply.
 */
package com.ralvavik.school.core.reactions

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Dagger module providing the reaction endpoint.
 */
@Module
object ReactionApiModule {
    @Provides
    @Singleton
    fun provideReactionApi(retrofit: Retrofit): ReactionApi =
        retrofit.create(ReactionApi::class.java)
}
