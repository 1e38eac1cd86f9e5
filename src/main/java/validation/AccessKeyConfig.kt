package validation

import org.json.JSONObject

/** A session the page may store: a JSON object with at least one non-blank key. */
fun isValidAccessKeyConfig(json: JSONObject): Boolean =
    json.length() > 0 && json.keys().asSequence().all { it.isNotBlank() }
