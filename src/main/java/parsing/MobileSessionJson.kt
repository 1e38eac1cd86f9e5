package parsing

import org.json.JSONObject
import util.optStringOrNull
import vpn.DeviceSummary
import vpn.MobileSession
import vpn.SessionState

/** Reads the portal's session object (redeem, start, status responses and session events). */
object MobileSessionJson {
    @JvmStatic
    fun parse(json: JSONObject): MobileSession {
        val device = json.optJSONObject("device")?.let {
            DeviceSummary(it.getLong("id"), it.optString("name"), it.optString("version"))
        }
        return MobileSession(
            json.getString("id"),
            SessionState.fromValue(json.getString("status")),
            json.optString("source"),
            json.optString("displayName"),
            device,
            json.optLongOrNull("connectionId"),
            json.optStringOrNull("transport"),
            json.optStringOrNull("quality"),
            json.optLongOrNull("latencyMs"),
            json.optStringOrNull("errorCode"),
            json.optStringOrNull("errorMessage")
        )
    }

    private fun JSONObject.optLongOrNull(name: String): Long? = if (isNull(name)) null else getLong(name)
}
