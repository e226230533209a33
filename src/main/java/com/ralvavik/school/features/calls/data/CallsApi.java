package com.ralvavik.school.features.calls.data;

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * الاتصالات — Retrofit surface for {@code /api/Calls}.
 */
public interface CallsApi {

  /** ابدأ مكالمة — POST api/Calls/start. */
  @POST("api/Calls/start")
  Object start(
      @Body StartCallBody body,
      Continuation<? super Response<ApiResponseDto<CallDto>>> continuation);

  /** Callable contacts, optionally searched by {@code q}. */
  @GET("api/Calls/contacts")
  Object contacts(
      @Query("q") String q,
      @Query("limit") int limit,
      Continuation<? super Response<ApiResponseDto<List<CallContactDto>>>> continuation);

  /** Single eligibility check for calling one user. */
  @GET("api/Calls/can-call/{userId}")
  Object canCall(
      @Path("userId") int userId,
      Continuation<? super Response<ApiResponseDto<CallContactDto>>> continuation);

  /** Batch eligibility check. */
  @POST("api/Calls/can-call")
  Object canCallBatch(
      @Body CanCallBatchBody body,
      Continuation<? super Response<ApiResponseDto<List<CallContactDto>>>> continuation);

  /** سجلّ المكالمات — call history, paged by the {@code before} cursor. */
  @GET("api/Calls")
  Object history(
      @Query("before") Long before,
      @Query("limit") int limit,
      Continuation<? super Response<ApiResponseDto<List<CallDto>>>> continuation);

  /** A single call's current state. */
  @GET("api/Calls/{id}")
  Object get(
      @Path("id") long id,
      Continuation<? super Response<ApiResponseDto<CallDto>>> continuation);

  /** Heartbeat for a call. */
  @POST("api/Calls/{id}/heartbeat")
  Object heartbeat(
      @Path("id") long id,
      Continuation<? super Response<ApiResponseDto<HeartbeatDto>>> continuation);

  /** حالة المكالمة — posts a call state change. */
  @POST("api/Calls/{id}/state")
  Object state(
      @Path("id") long id,
      @Body CallStateBody body,
      Continuation<? super Response<JsonElement>> continuation);

  /** Opens this device's RTC session for the call. */
  @POST("api/Calls/{id}/rtc/session")
  Object rtcSession(
      @Path("id") long id,
      @Header("X-Device-Id") String deviceId,
      Continuation<? super Response<JsonElement>> continuation);

  /** Sends RTC tracks for the call. */
  @POST("api/Calls/{id}/rtc/tracks")
  Object rtcTracks(
      @Path("id") long id,
      @Body JsonObject payload,
      @Header("X-Device-Id") String deviceId,
      Continuation<? super Response<JsonElement>> continuation);

  /** RTC renegotiation. */
  @PUT("api/Calls/{id}/rtc/renegotiate")
  Object rtcRenegotiate(
      @Path("id") long id,
      @Body JsonObject payload,
      @Header("X-Device-Id") String deviceId,
      Continuation<? super Response<JsonElement>> continuation);

  /** Closes RTC tracks. */
  @PUT("api/Calls/{id}/rtc/tracks/close")
  Object rtcTracksClose(
      @Path("id") long id,
      @Body JsonObject payload,
      @Header("X-Device-Id") String deviceId,
      Continuation<? super Response<JsonElement>> continuation);

  /** Opens this device's RTC session while the call still rings (prewarm). */
  @POST("api/Calls/{id}/rtc/prewarm")
  Object rtcPrewarm(
      @Path("id") long id,
      @Header("X-Device-Id") String deviceId,
      Continuation<? super Response<JsonElement>> continuation);

  /** The caller's device follows the call it placed. */
  @POST("api/Calls/{id}/interested")
  Object interested(
      @Path("id") long id,
      @Header("X-Device-Id") String deviceId,
      Continuation<? super Response<JsonElement>> continuation);

  /** Accepts an incoming call. */
  @POST("api/Calls/{id}/accept")
  Object accept(
      @Path("id") long id,
      @Body AcceptBody body,
      @Header("X-Device-Id") String deviceId,
      Continuation<? super Response<ApiResponseDto<CallDto>>> continuation);

  /** يرنّ — reports that the call is ringing on this device. */
  @POST("api/Calls/{id}/ringing")
  Object ringing(
      @Path("id") long id,
      @Body AcceptBody body,
      Continuation<? super Response<JsonElement>> continuation);

  /** أول إطار صوت — reports first audio through the state endpoint. */
  @POST("api/Calls/{id}/state")
  Object firstAudio(
      @Path("id") long id,
      @Body FirstAudioBody body,
      Continuation<? super Response<JsonElement>> continuation);

  /** رفض — declines a call. */
  @POST("api/Calls/{id}/decline")
  Object decline(
      @Path("id") long id,
      @Body DeclineBody body,
      Continuation<? super Response<DeclineAnswerDto>> continuation);

  /** Replies to a call with a message. */
  @POST("api/Calls/{id}/reply")
  Object reply(
      @Path("id") long id,
      @Body CallReplyBody body,
      Continuation<? super Response<DeclineAnswerDto>> continuation);

  /** إنهاء — ends a call. */
  @POST("api/Calls/{id}/end")
  Object end(
      @Path("id") long id,
      @Body EndBody body,
      Continuation<? super Response<ApiResponseDto<CallDto>>> continuation);

  /** تقييم المكالمة — rates a call. */
  @POST("api/Calls/{id}/rating")
  Object rating(
      @Path("id") long id,
      @Body CallRatingBody body,
      Continuation<? super Response<JsonElement>> continuation);

  /** Calls configuration. */
  @GET("api/Calls/config")
  Object config(
      Continuation<? super Response<ApiResponseDto<CallsConfigDto>>> continuation);

  /** ICE server configuration. */
  @GET("api/Calls/ice")
  Object ice(
      Continuation<? super Response<ApiResponseDto<IceDto>>> continuation);

  /** تأكيد رؤية الفائتة — marks missed calls as seen. */
  @POST("api/Calls/missed/seen")
  Object missedSeen(
      Continuation<? super Response<ApiResponseDto<JsonElement>>> continuation);
}
