/*
 * One OkHttp Interceptor whose behaviour is fixed by the int given at construction. Value 0 turns
 * a 403 response whose body contains "wrong_account" into a WrongAccountException. Value 1 times
 * /api/ calls and passes the duration and outcome to PerfReporter.record. Value 2 records network
 * failures and unexpected HTTP errors through ProblemLog.record. Any other value adds an
 * X-Device-Info header taken from DeviceIdRules. Every branch forwards the request through the
 * chain once and either returns that response or rethrows its failure; only case 0 throws a new
 * exception of its own.
 */
package com.ralvavik.school.network;

import com.ralvavik.school.core.perf.PerfReporter;
import com.ralvavik.school.core.problems.ProblemLog;
import com.ralvavik.school.session.DeviceIdRules;

import java.io.IOException;
import java.net.SocketTimeoutException;

import kotlin.Result$Failure;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt__StringsJVMKt;

import okhttp3.Headers;
import okhttp3.Headers$Builder;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Request$Builder;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.http.RealInterceptorChain;

import org.json.JSONObject;

public final class WrongAccount$$ExternalSyntheticLambda0 implements Interceptor {

    /**
     * Selector set once in the constructor; 0, 1 and 2 pick their cases, and every other value
     * falls to the device-header branch.
     */
    public final int $r8$classId;

    public WrongAccount$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Response intercept(RealInterceptorChain realInterceptorChain) {
        try {
            switch (this.$r8$classId) {
                case 0: {
                    // Turns a 403 flagged as "wrong_account" into a WrongAccountException
                    Response response = realInterceptorChain.proceed((Request) realInterceptorChain.request);
                    if (response.code == 403) {
                        Object bodyResult;
                        try {
                            // peekBody reads at most 1024 bytes without consuming the body, so
                            // callers can still read it in full. A marker beyond byte 1024 is not
                            // seen. A read failure becomes an empty string, and the response is
                            // returned unchanged.
                            bodyResult = response.peekBody(1024L).string();
                        } catch (Throwable th) {
                            bodyResult = ResultKt.createFailure(th);
                        }
                        if (StringsKt.contains((CharSequence) (bodyResult instanceof Result$Failure ? "" : bodyResult), "\"wrong_account\"", false)) {
                            // The response is closed before throwing so its connection is
                            // released. Because WrongAccountException is an IOException, callers
                            // receive it on their normal network-failure path.
                            response.close();
                            throw new WrongAccountException("This request belongs to another account");
                        }
                    }
                    return response;
                }
                case 1: {
                    // Timing of API calls, except reporting, ping and upload endpoints
                    Request request2 = (Request) realInterceptorChain.request;
                    String encodedPath2 = ((HttpUrl) request2.url).encodedPath();
                    // Requests outside /api/, and reporting, ping and upload paths, are forwarded
                    // untimed. "upload" is matched case-insensitively, so "/api/Files/Upload" is
                    // also skipped.
                    if (!StringsKt__StringsJVMKt.startsWith(encodedPath2, "/api/", false) || StringsKt.contains(encodedPath2, "/AppPerf", false) || StringsKt.contains(encodedPath2, "/ClientError", false) || encodedPath2.equals("/api/ping") || StringsKt.contains(encodedPath2, "upload", true) || StringsKt.contains(encodedPath2, "/ChunkUpload", false)) {
                        return realInterceptorChain.proceed(request2);
                    }
                    long nanoTime = System.nanoTime();
                    Response proceed2;
                    try {
                        proceed2 = realInterceptorChain.proceed(request2);
                    } catch (Exception e2) {
                        // A thrown failure is recorded only when the call was not canceled, the
                        // message lacks "Canceled" in any case, and PerfReporter.network() is not
                        // "none". For example, 250,000,000 ns elapsed gives 250 ms, tagged
                        // "timeout" or "neterr". The original exception is then rethrown.
                        if (!((RealCall) realInterceptorChain.call).canceled) {
                            String message = e2.getMessage();
                            if (!StringsKt.contains(message == null ? "" : message, "Canceled", true) && !PerfReporter.network().equals("none")) {
                                long elapsedMillis = (System.nanoTime() - nanoTime) / 1000000;
                                PerfReporter.record(request2, elapsedMillis, false, e2 instanceof SocketTimeoutException ? "timeout" : "neterr");
                            }
                        }
                        throw e2;
                    }
                    // A 2xx response is recorded as a success with a null tag; any other status,
                    // such as 500, is recorded as a failure tagged "http500".
                    PerfReporter.record(request2, (System.nanoTime() - nanoTime) / 1000000, proceed2.isSuccessful(), proceed2.isSuccessful() ? null : "http" + proceed2.code);
                    return proceed2;
                }
                case 2: {
                    Request request = (Request) realInterceptorChain.request;
                    // A request carrying X-Problem-Skip is sent with that header stripped and is
                    // not logged at all, whatever its outcome.
                    if (((Headers) request.headers).get("X-Problem-Skip") != null) {
                        Request$Builder newBuilder = request.newBuilder();
                        ((Headers$Builder) newBuilder.headers).removeAll("X-Problem-Skip");
                        return realInterceptorChain.proceed(newBuilder.build());
                    }
                    String encodedPath = ((HttpUrl) request.url).encodedPath();
                    // Reporting endpoints, the realtime hubs and ping are never logged
                    boolean quiet = StringsKt.contains(encodedPath, "/ClientError", true) || StringsKt.contains(encodedPath, "/AppPerf", true) || StringsKt.contains(encodedPath, "/hubs/", true) || StringsKt__StringsJVMKt.endsWith(encodedPath, "/api/ping", false);
                    // Builds a label from the method and the path without its leading slash; for
                    // example, POST "/api/StudentMarks" becomes "POST api/StudentMarks".
                    String endpoint = (String) request.method + " " + StringsKt.trimStart(encodedPath, '/');
                    Response proceed;
                    try {
                        proceed = realInterceptorChain.proceed(request);
                    } catch (Exception e) {
                        // Only IOExceptions on non-quiet paths whose message lacks "Canceled" are
                        // logged. The text is chosen in this order: timeout, offline according to
                        // ProblemLog.network(), otherwise unreachable server. The detail is the
                        // exception's simple class name and message.
                        if (e instanceof IOException && !quiet) {
                            String message = e.getMessage();
                            if (!StringsKt.contains(message == null ? "" : message, "Canceled", true)) {
                                String errorText;
                                if (e instanceof SocketTimeoutException) {
                                    errorText = "Connection timed out";
                                } else if (ProblemLog.network().equals("offline")) {
                                    errorText = "No internet connection";
                                } else {
                                    errorText = "Could not reach the server";
                                }
                                String simpleName = e.getClass().getSimpleName();
                                ProblemLog.record("network", endpoint, errorText, simpleName + ": " + (message == null ? "" : message), null);
                            }
                        }
                        throw e;
                    }
                    int i = proceed.code;
                    // Statuses these endpoints return on purpose
                    boolean expected = (i == 405 && (StringsKt__StringsJVMKt.endsWith(encodedPath, "/TeacherClassSession/weeks", true) || StringsKt__StringsJVMKt.endsWith(encodedPath, "/StudentWeeklyReport/current-week", true) || StringsKt__StringsJVMKt.endsWith(encodedPath, "/StudentWeeklyReport/this-week", true))) || (i == 409 && StringsKt__StringsJVMKt.endsWith(encodedPath, "/StudentWeeklyReport/with-details", true)) || (i == 400 && StringsKt__StringsJVMKt.endsWith(encodedPath, "/api/StudentMarks", true));
                    // A status is logged when it is 400 or higher, except 401, 404, the expected
                    // cases and quiet paths. For example, 500 on any endpoint is logged, while 400
                    // on /api/StudentMarks is not.
                    if (!quiet && !expected && i >= 400 && i != 401 && i != 404) {
                        boolean wrongAccount = false;
                        if (i == 403) {
                            Object createFailure3;
                            try {
                                createFailure3 = proceed.peekBody(1024L).string();
                            } catch (Throwable th) {
                                createFailure3 = ResultKt.createFailure(th);
                            }
                            wrongAccount = StringsKt.contains((CharSequence) (createFailure3 instanceof Result$Failure ? "" : createFailure3), "\"wrong_account\"", false);
                        }
                        // Wrong-account responses are handled by the wrong-account interceptor
                        if (!wrongAccount) {
                            Object createFailure2;
                            try {
                                // Peeks up to 2000 bytes, leaving the body readable. An unreadable
                                // body yields null, so only the status-based message is logged.
                                createFailure2 = proceed.peekBody(2000L).string();
                            } catch (Throwable th2) {
                                createFailure2 = ResultKt.createFailure(th2);
                            }
                            String str4 = (String) (createFailure2 instanceof Result$Failure ? null : createFailure2);
                            String serverMessage = null;
                            if (str4 != null) {
                                Object createFailure;
                                try {
                                    // optString returns "" when "message" is absent, which the
                                    // blank check turns into null. A body that is not a JSON
                                    // object throws and also yields null, so the logged text falls
                                    // back to "Server error " plus the status. The detail is the
                                    // raw body truncated to 1000 characters.
                                    createFailure = new JSONObject(str4).optString("message");
                                } catch (Throwable th3) {
                                    createFailure = ResultKt.createFailure(th3);
                                }
                                serverMessage = (String) (createFailure instanceof Result$Failure ? null : createFailure);
                                if (serverMessage == null || StringsKt.isBlank(serverMessage)) {
                                    serverMessage = null;
                                }
                            }
                            ProblemLog.record("server", endpoint, serverMessage == null ? "Server error " + i : serverMessage, str4 != null ? StringsKt.take(str4, 1000) : null, i);
                        }
                    }
                    return proceed;
                }
                default: {
                    Request request3 = (Request) realInterceptorChain.request;
                    String deviceInfo = null;
                    // The header is added only when the request lacks it. A failing
                    // DeviceIdRules.header() call, a null result or an empty result leaves the
                    // request unchanged.
                    if (((Headers) request3.headers).get("X-Device-Info") == null) {
                        Object header;
                        try {
                            header = DeviceIdRules.header();
                        } catch (Throwable th4) {
                            header = ResultKt.createFailure(th4);
                        }
                        deviceInfo = (String) (header instanceof Result$Failure ? null : header);
                    }
                    if (deviceInfo != null && deviceInfo.length() != 0) {
                        Request$Builder newBuilder2 = request3.newBuilder();
                        newBuilder2.header("X-Device-Info", deviceInfo);
                        request3 = newBuilder2.build();
                    }
                    return realInterceptorChain.proceed(request3);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the caught object itself, unwrapped, so IOExceptions and
            // WrongAccountException reach the caller with their original types.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the chain without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so at run time this throws the given object as it is. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
