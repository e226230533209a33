/*
 * Dagger module that builds TranslateApi from the injected Retrofit instance.
 */
package com.ralvavik.school.core.chat

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
public object TranslateApiModule {
    /**
     * Singleton scope means the component creates one proxy and reuses it.
     */
    @Provides
    @Singleton
    public fun provideTranslateApi(retrofit: Retrofit): TranslateApi =
        retrofit.create(TranslateApi::class.java)
}
