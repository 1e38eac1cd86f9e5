package api.request;

import java.io.IOException;

/**
 * HTTP error response from an API request.
 *
 * When the backend returns a status outside 2xx, the JSON body is expected to have
 * the shape `{ "code": "ERROR_CODE", "message": "…" }`.
 *
 * If the body isn't parseable JSON or the fields are missing or blank, {@link #code} stays null
 * and the HTTP status is used as the message.
 */
public final class ApiException extends IOException {
    /**
     * Null when the error body had no usable "code"; callers can't tell a missing code from a
     * blank one.
     */
    public final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }
}
