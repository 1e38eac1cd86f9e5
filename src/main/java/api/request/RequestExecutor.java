/*
 * Builds one OkHttp request from ApiService's base URL and the captured path, optional bearer
 * token, optional JSON body and method, runs it synchronously and turns the reply into a
 * JSONObject. There is no suspension point: create copies the captured arguments into a fresh
 * instance, and invoke runs that copy's invokeSuspend with Unit, so the call returns the parsed
 * object or throws. A status outside 2xx becomes an ApiException built from the body's code and
 * message fields. The response is closed on both the success and the failure path.
 */
package api.request;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;


import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.nio.charset.Charset;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import vpn.TunnelRequest;

/**
 * Sends one JSON request to the API and returns the parsed JSON response body.
 */
public final class RequestExecutor extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create from its scope argument; invokeSuspend never reads it.
     */
    public Object scope;
    public final ApiService api;
    public final String path;
    public final TunnelRequest token;
    public final JSONObject body;
    public final String method;
    /**
     * When true, a blank 2xx body yields an empty JSONObject instead of failing to parse.
     */
    public final boolean allowEmptyBody;

    public RequestExecutor(ApiService api, String path, TunnelRequest token, JSONObject body, String method,
            boolean allowEmptyBody, Continuation completion) {
        // Arity 2 matches the Function2 (scope, completion) shape used by invoke and create.
        super(2, completion);
        this.api = api;
        this.path = path;
        this.token = token;
        this.body = body;
        this.method = method;
        this.allowEmptyBody = allowEmptyBody;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke runs on a fresh copy made by create, so the captured fields are never shared
        // between runs; Unit is the initial result that throwOnFailure accepts.
        return ((RequestExecutor) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        RequestExecutor executor = new RequestExecutor(api, path, token, body, method, allowEmptyBody, completion);
        executor.scope = scope;
        return executor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // A failed resume result is rethrown here before any request is built.
            ResultKt.throwOnFailure(result);
            Request.Builder builder = new Request.Builder();
            // Trailing slashes are cut from the base and leading slashes from the path (222), so
            // exactly one slash joins them: base "b/" and path "//v1/x" give "b/v1/x".
            String base = StringsKt.trimEnd(api.baseUrl, '/');

            // drop leading slashes of the path
            int start = 0;
            while (start < path.length() && path.charAt(start) == '/') {
                start++;
            }
            String relative = path.substring(start);

            builder.url(base + "/" + relative);
            builder.header("Accept", "application/json");
            builder.header("Cache-Control", "no-store");
            // Only a non-null token adds the Authorization header; its token string follows
            // "Bearer ".
            if (token != null) {
                builder.header("Authorization", "Bearer ".concat(token.token));
            }

            RequestBody requestBody;
            String payload;
            // A null body object leaves requestBody null, which the method switch below handles
            // per verb.
            if (body != null && (payload = body.toString()) != null) {
                MediaType mediaType = api.getJsonMediaType();
                Charset charset = Charsets.UTF_8;
                if (mediaType != null) {
                    Charset declared = mediaType.charset(null);
                    // If the JSON media type declares no charset, "; charset=utf-8" is appended
                    // and reparsed; if that parse throws, mediaType ends up null and the body goes
                    // out with no content type, still encoded as UTF-8.
                    if (declared == null) {
                        String withCharset = mediaType + "; charset=utf-8";
                        mediaType = null;
                        try {
                            mediaType = MediaType.get(withCharset);
                        } catch (IllegalArgumentException e) {}
                    } else {
                        // A declared charset is used to encode the payload instead of UTF-8.
                        charset = declared;
                    }
                }
                byte[] bytes = payload.getBytes(charset);
                requestBody = RequestBody.create(bytes, mediaType, 0, bytes.length);
            } else {
                requestBody = null;
            }

            // The match is case-sensitive, so "get" or any other string reaches the default branch
            // and throws IllegalStateException.
            switch (method) {
                case "GET":
                    // GET never carries a body, even when a JSON body was captured.
                    builder.method("GET", null);
                    break;
                case "PUT":
                    // OkHttp rejects PUT and POST without a body, so a zero-length body with the
                    // JSON media type is substituted.
                    if (requestBody == null) {
                        byte[] empty = new byte[0];
                        MediaType mediaType = api.getJsonMediaType();
                        requestBody = RequestBody.create(empty, mediaType, 0, 0);
                    }
                    builder.method("PUT", requestBody);
                    break;
                case "POST":
                    if (requestBody == null) {
                        byte[] empty = new byte[0];
                        MediaType mediaType = api.getJsonMediaType();
                        requestBody = RequestBody.create(empty, mediaType, 0, 0);
                    }
                    builder.method("POST", requestBody);
                    break;
                case "DELETE":
                    // DELETE passes requestBody as is, which is null when no JSON body was
                    // captured.
                    builder.method("DELETE", requestBody);
                    break;
                default:
                    throw new IllegalStateException("Unsupported HTTP method");
            }

            OkHttpClient client = api.getHttpClient();
            Request request = builder.build();
            // execute blocks the calling thread until the response headers arrive or an
            // IOException is thrown.
            Response response = client.newCall(request).execute();

            JSONObject parsed;
            try {
                String text;
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    text = null;
                } else {
                    okio.BufferedSource source = responseBody.source();
                    try {
                        MediaType contentType = responseBody.contentType();
                        Charset charset;
                        // The charset comes from the response Content-Type, defaulting to UTF-8
                        // when the type or its charset is absent.
                        if (contentType == null || (charset = contentType.charset(Charsets.UTF_8)) == null) {
                            charset = Charsets.UTF_8;
                        }
                        // readBomAsCharset lets a leading byte-order mark override the chosen
                        // charset.
                        text = source.readString(Util.readBomAsCharset(source, charset));
                    } catch (Throwable e) {
                        // closeFinally closes the source, adding any close failure as suppressed
                        // to e, before e is rethrown.
                        CloseableKt.closeFinally(source, e);
                        throw e;
                    }
                    source.close();
                }

                // A missing body is read as empty text, so the checks below see "" rather than
                // null.
                if (text == null) {
                    text = "";
                }
                int status = response.code();
                // Example: a 404 with body {"code":"NOT_FOUND"} throws ApiException("NOT_FOUND",
                // "HTTP 404"), since message is missing.
                if (status < 200 || status >= 300) {
                    Object errorBody;
                    try {
                        errorBody = new JSONObject(text);
                    } catch (Throwable e) {
                        // A body that isn't JSON becomes a Result failure, which the next line
                        // maps to a null error object.
                        errorBody = ResultKt.createFailure(e);
                    }
                    JSONObject error = (JSONObject) (errorBody instanceof kotlin.Result.Failure ? null : errorBody);
                    String errorCode;
                    // optString yields "" for a missing key, and blank codes are treated as
                    // absent.
                    if (error == null || (errorCode = error.optString("code")) == null || StringsKt.isBlank(errorCode)) {
                        errorCode = null;
                    }
                    String message = null;
                    if (error != null) {
                        String errorMessage = error.optString("message");
                        if (errorMessage != null && !StringsKt.isBlank(errorMessage)) {
                            message = errorMessage;
                        }
                    }
                    if (message == null) {
                        message = "HTTP " + response.code();
                    }
                    throw new ApiException(errorCode, message);
                }
                // A blank body with allowEmptyBody false goes to new JSONObject(""), whose
                // JSONException propagates after the response is closed.
                parsed = StringsKt.isBlank(text) && allowEmptyBody ? new JSONObject() : new JSONObject(text);
            } catch (Throwable e) {
                // Any failure in reading, status handling or parsing closes the response before
                // rethrowing.
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            response.close();
            return parsed;
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves this method unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
