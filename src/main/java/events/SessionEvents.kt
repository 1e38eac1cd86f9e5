package events

import org.json.JSONObject
import parsing.MobileSessionJson

/** The session-event websocket's name for the session parser. */
object SessionEvents {
    /**
     * Forwards to MobileSessionJson.parse, so it accepts and refuses the same objects.
     */
    @JvmStatic
    fun fromJson(json: JSONObject) = MobileSessionJson.parse(json)
}
