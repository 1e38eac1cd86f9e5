package config

import org.json.JSONObject

/**
 * The page's screen-share settings, carried as canonical JSON text to ScreenShareService (its "config" extra),
 * which parses them again.
 */
class ScreenShareConfig private constructor(private val json: JSONObject) {
    /**
     * Gives the JSON text that parse reads back in the service.
     */
    override fun toString(): String = json.toString()

    companion object {
        /** Reads a JSON object with at least one setting; anything else throws. */
        @JvmStatic
        fun parse(text: String): ScreenShareConfig {
            val json = JSONObject(text)
            // An empty object fails here with IllegalArgumentException, and text that is not a
            // JSON object fails earlier with JSONException.
            require(json.length() > 0)
            return ScreenShareConfig(json)
        }
    }
}
