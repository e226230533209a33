/*
 * Declares four Retrofit GET reads for missing-sessions reports, each taking its query parameters
 * as a map. Each returns the unparsed Response, so a non-2xx status does not throw. Callers check
 * the status and must read and close the body.
 */
package com.ralvavik.school.features.missingsessions.data;

import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * Missing sessions report reads; each returns the raw response body.
 */
public interface MissingSessionsApi {

    /**
     * Retrofit rejects a null key or value in the query map.
     */
    @GET("api/MissingSessions/summary")
    Object summary(@QueryMap Map<String, String> q,
                   Continuation<? super Response<ResponseBody>> cont);

    /**
     * Takes the same map shape as summary; only the path differs.
     */
    @GET("api/MissingSessions/grid")
    Object grid(@QueryMap Map<String, String> q,
                Continuation<? super Response<ResponseBody>> cont);

    /** The report as a PDF, streamed. */
    @GET("api/MissingSessions/pdf")
    @Streaming
    Object pdf(@QueryMap Map<String, String> q,
               Continuation<? super Response<ResponseBody>> cont);

    /**
     * Reads the same raw body as the other calls, at the lessons path.
     */
    @GET("api/MissingSessions/lessons")
    Object lessons(@QueryMap Map<String, String> q,
                   Continuation<? super Response<ResponseBody>> cont);
}
