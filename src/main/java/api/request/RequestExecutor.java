package api.request;

import A2.A_2;
import A2.j_2;
import A2.q_2;
import A2.s_2;
import A2.u_2;
import A2.v_2;
import A2.y_2;

import I2.m_2;

import O1.n_2;

import U1.i_2;

import java.nio.charset.Charset;
import java.util.ArrayDeque;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

import tunnel.TunnelRequest;

/**
 * Sends one JSON request to the API and returns the parsed JSON response body.
 */
public final class RequestExecutor extends i_2 implements b2.e_2 {
    public Object scope;
    public final ApiService api;
    public final String path;
    public final TunnelRequest token;
    public final JSONObject body;
    public final String method;
    public final boolean allowEmptyBody;

    public RequestExecutor(ApiService api, String path, TunnelRequest token, JSONObject body, String method,
            boolean allowEmptyBody, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.api = api;
        this.path = path;
        this.token = token;
        this.body = body;
        this.method = method;
        this.allowEmptyBody = allowEmptyBody;
    }

    @Override
    public final Object g(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((RequestExecutor) i((kotlin.coroutines.Continuation) completion, coroutineScope)).l(n_2.a);
    }

    @Override
    public final kotlin.coroutines.Continuation i(kotlin.coroutines.Continuation completion, Object scope) {
        RequestExecutor executor = new RequestExecutor(api, path, token, body, method, allowEmptyBody, completion);
        executor.scope = scope;
        return executor;
    }

    /**
     * Runs synchronously on the calling thread; every failure, checked or not, leaves through
     * rethrowUnchecked.
     */
    @Override
    public final Object l(Object result) {
        try {
            I2.d_2.G(result);
            u_2 builder = new u_2();
            String base = k2.f_2.n0(api.baseUrl, '/');

            // drop leading slashes of the path
            int start = 0;
            while (start < path.length() && path.charAt(start) == '/') {
                start++;
            }
            String relative = path.substring(start);

            builder.j(base + "/" + relative);
            builder.g("Accept", "application/json");
            builder.g("Cache-Control", "no-store");
            if (token != null) {
                builder.g("Authorization", "Bearer ".concat(token.accessToken));
            }

            A2.w_2 requestBody;
            String payload;
            if (body != null && (payload = body.toString()) != null) {
                q_2 mediaType = api.mediaType;
                Charset charset = k2.a_2.a;
                // When the media type has no charset, "; charset=utf-8" is appended. If that
                // string won't parse, the body goes out with no media type but is still encoded
                // with the default charset.
                if (mediaType != null) {
                    Charset declared = mediaType.a(null);
                    if (declared == null) {
                        String withCharset = mediaType + "; charset=utf-8";
                        mediaType = null;
                        try {
                            mediaType = g0.c_2.n(withCharset);
                        } catch (IllegalArgumentException e) {}
                    } else {
                        charset = declared;
                    }
                }
                byte[] bytes = payload.getBytes(charset);
                int length = bytes.length;
                B2.c_2.c(bytes.length, 0, length);
                requestBody = new A2.w_2(mediaType, length, bytes, 0);
            } else {
                requestBody = null;
            }

            switch (method) {
                case "GET":
                    builder.i("GET", null);
                    break;
                case "PUT":
                    // PUT and POST need a body, so a missing one becomes a zero-length body; GET
                    // never sends one and DELETE sends only what was given.
                    if (requestBody == null) {
                        byte[] empty = new byte[0];
                        q_2 mediaType = api.mediaType;
                        long zero = 0;
                        B2.c_2.c(zero, zero, zero);
                        requestBody = new A2.w_2(mediaType, 0, empty, 0);
                    }
                    builder.i("PUT", requestBody);
                    break;
                case "POST":
                    if (requestBody == null) {
                        byte[] empty = new byte[0];
                        q_2 mediaType = api.mediaType;
                        long zero = 0;
                        B2.c_2.c(zero, zero, zero);
                        requestBody = new A2.w_2(mediaType, 0, empty, 0);
                    }
                    builder.i("POST", requestBody);
                    break;
                case "DELETE":
                    builder.i("DELETE", requestBody);
                    break;
                default:
                    throw new IllegalStateException("Unsupported HTTP method");
            }

            s_2 client = api.client;
            v_2 request = builder.d();
            E2.i_2 call = new E2.i_2(client, request, false);
            // A call may run once; the flag guards against reuse.
            if (!call.i.compareAndSet(false, true)) {
                throw new IllegalStateException("Already Executed");
            }
            call.h.i();
            call.j = m_2.a.g();
            y_2 response;
            try {
                j_2 dispatcher = client.d;
                // The call is listed as running under the dispatcher's lock. It is removed in both
                // the failure path and the success path, so it doesn't stay counted after an
                // exception.
                synchronized (dispatcher) {
                    ((ArrayDeque) dispatcher.g).add(call);
                }
                response = call.f();
            } catch (Throwable e) {
                j_2 dispatcher = call.d.d;
                dispatcher.f((ArrayDeque) dispatcher.g, call);
                throw e;
            }
            j_2 dispatcher = client.d;
            dispatcher.f((ArrayDeque) dispatcher.g, call);

            JSONObject parsed;
            try {
                String text;
                A_2 responseBody = response.j;
                if (responseBody == null) {
                    text = null;
                } else {
                    O2.j_2 source = responseBody.d();
                    try {
                        q_2 contentType = responseBody.c();
                        Charset charset;
                        // Falls back to the default charset when the response declares none or an
                        // unknown one.
                        if (contentType == null || (charset = contentType.a(k2.a_2.a)) == null) {
                            charset = k2.a_2.a;
                        }
                        text = source.D(B2.c_2.s(source, charset));
                    } catch (Throwable e) {
                        // Closes the source without losing the first exception, then rethrows it.
                        g0.c_2.h(source, e);
                        throw e;
                    }
                    source.close();
                }

                if (text == null) {
                    text = "";
                }
                int status = response.g;
                // For a non-2xx status, a body that isn't a JSON object yields no code and the
                // message "HTTP <status>". Blank code or message fields count as missing.
                if (status < 200 || status >= 300) {
                    Object errorBody;
                    try {
                        errorBody = new JSONObject(text);
                    } catch (Throwable e) {
                        errorBody = I2.d_2.p(e);
                    }
                    JSONObject error = (JSONObject) (errorBody instanceof kotlin.Result.Failure ? null : errorBody);
                    String errorCode;
                    if (error == null || (errorCode = error.optString("code")) == null || k2.f_2.e0(errorCode)) {
                        errorCode = null;
                    }
                    String message = null;
                    if (error != null) {
                        String errorMessage = error.optString("message");
                        if (errorMessage != null && !k2.f_2.e0(errorMessage)) {
                            message = errorMessage;
                        }
                    }
                    if (message == null) {
                        message = "HTTP " + response.g;
                    }
                    throw new ApiException(errorCode, message);
                }
                // A blank 2xx body becomes an empty object only when allowEmptyBody is set;
                // otherwise the JSONObject parse throws.
                parsed = k2.f_2.e0(text) && allowEmptyBody ? new JSONObject() : new JSONObject(text);
            } catch (Throwable e) {
                g0.c_2.h(response, e);
                throw e;
            }
            response.close();
            return parsed;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
