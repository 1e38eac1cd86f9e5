package util

import org.json.JSONArray
import org.json.JSONObject

/** The string under [name], or null when the key is missing or holds JSON null. */
fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)

/** Every element as a string, in order. */
fun JSONArray.toStringList(): List<String> = List(length()) { getString(it) }
