/*
 * Keeps one object of a type chosen per instance in `target`, tagged by `kind`, and exposes
 * several unrelated roles over it: Parcel writing (8), fast-share preferences with encrypted
 * storage (11), atomic VPN state files (12), curve-segment tables (0), a cold flow block (6),
 * spring animation specs (5, 3), Reed-Solomon decoding and keyframe snapshots. Each method casts
 * `target` to the one type it needs, so a method called on a store built for another kind throws
 * ClassCastException. The encrypted methods share one Android Keystore key made on first use by
 * the companion function. `kind` never changes after construction, while `target` is reassigned
 * only by the curve-table constructor.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.util.AtomicFile
import android.util.Base64
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.coroutines.coroutineContext
import net.dalledor.o20010_06.share.FastShareActivity
import net.dalledor.o20010_06.vpn.HtVpnService
import org.json.JSONObject
import animation.VectorizedFloatAnimationSpec
import animation.SpringAnimations
import collection.MutableIntList
import collection.MutableIntObjectMap
import flow.SafeCollector
import animation.TwoWayConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import input.AvailableConsumer
import animation.KeyframesSpecConfig
import polynomial.Polynomial
import com.google.zxing.common.reedsolomon.ReedSolomonException as DecodeException
import galois.GaloisField
import app.vpn.VpnUiState
import units.PackedPair
import units.TextUnit
import units.TextUnitType
import validation.isValidAccessKeyConfig

/**
 * `kind` is written only by the constructors and is read just by `get`; every other method trusts
 * the runtime type of `target` instead.
 */
class StateStore(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
) : Store, Holder, Writer, Flow<Any?> {

    /**
     * Kind 8 takes a Parcel from the pool; `writeByte`, `writeFloat` and `writeLong` append to it.
     */
    constructor() : this(8, Parcel.obtain())

    /**
     * Kind 12 keeps state in a file under the service's no-backup directory; `writeState` writes
     * it as one replaced whole.
     */
    constructor(service: HtVpnService) :
        this(12, AtomicFile(File(service.noBackupFilesDir, "vpn-ui-state.json")))

    /**
     * Kind 11 holds the private "fast_share" preferences that `saveEncrypted` and
     * `readEncryptedJson` use.
     */
    constructor(activity: FastShareActivity) :
        this(11, activity.getSharedPreferences("fast_share", Context.MODE_PRIVATE))

    /**
     * Builds one row of [CurveSegment]s for each span between consecutive knots,
     * pairing the control points of the span's start and end.
     */
    constructor(
        modes: IntArray,
        knots: FloatArray,
        controlPoints: Array<FloatArray?>,
    ) : this(0, null) {
        // One row per span between consecutive knots, so n knots give n - 1 rows.
        val rows = arrayOfNulls<Array<CurveSegment?>>(knots.size - 1)
        // `incoming` remembers the last 1 or 2 picked, and `segKind` carries over to modes outside
        // 0..5. For example, modes [3, 3, 1, 3] give kinds 2, 1, 1, 2, because mode 1 resets
        // `incoming` to 1.
        var incoming = 1
        var segKind = 1
        for (i in 0 until knots.size - 1) {
            segKind = when (modes[i]) {
                0 -> 3
                1 -> 1.also { incoming = 1 }
                2 -> 2.also { incoming = 2 }
                // Alternates with the previous choice between 1 and 2
                3 -> if (incoming == 1) 2.also { incoming = 2 } else 1.also { incoming = 1 }
                4 -> 4
                5 -> 5
                else -> segKind
            }
            // Every entry of `controlPoints` up to index knots.size - 1 must be non-null, or `!!`
            // throws.
            val cp = controlPoints[i]!!
            // Points are stored as flat pairs; six values give three segments.
            val segs = arrayOfNulls<CurveSegment>(cp.size / 2 + cp.size % 2)
            for (v in segs.indices) {
                val m = v * 2
                // Segment v joins pair v of this row to pair v of the next row over the same knot
                // span, so the next row needs at least as many values.
                segs[v] = CurveSegment(
                    segKind, knots[i], knots[i + 1],
                    cp[m], cp[m + 1], controlPoints[i + 1]!![m], controlPoints[i + 1]!![m + 1],
                )
            }
            rows[i] = segs
        }
        // Filled in after the primary constructor ran with null; `kind` stays 0.
        target = rows
    }

    /**
     * Kind 6 stores the block and runs it again on each `collect`.
     */
    constructor(
        intermediate: suspend FlowCollector<Any?>.() -> Unit,
    ) : this(6, intermediate)

    /**
     * Without visibilityThreshold the spec wraps a kind-3 store, an ApproxCurve with tolerance 0.01f.
     */
    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: Point?) : this(
        5,
        VectorizedFloatAnimationSpec(
            if (visibilityThreshold != null) SpringAnimations(dampingRatio, stiffness, visibilityThreshold)
            else StateStore(dampingRatio, stiffness),
        ),
    )

    /**
     * Kind 3 always uses a tolerance of 0.01f.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(3, ApproxCurve(dampingRatio, stiffness, 0.01f))

    /**
     * The cast makes the property throw for any store other than kind 5; otherwise it always
     * reports a finite spec.
     */
    override val isInfinite: Boolean
        get() {
            (target as VectorizedFloatAnimationSpec).javaClass
            return false
        }

    /**
     * Valid only for kind 5; this and the three other timing methods delegate unchanged.
     */
    override fun getDurationNanos(initialValue: Point, targetValue: Point, initialVelocity: Point): Long =
        (target as VectorizedFloatAnimationSpec).getDurationNanos(initialValue, targetValue, initialVelocity)

    override fun getEndVelocity(initialValue: Point, targetValue: Point, initialVelocity: Point): Point =
        (target as VectorizedFloatAnimationSpec).getEndVelocity(initialValue, targetValue, initialVelocity)

    /**
     * Runs the stored block on a [SafeCollector] bound to the current coroutine
     * context and releases the collector afterwards, also on failure.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The wrapper ties emissions to the collecting coroutine's context.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (target as suspend FlowCollector<Any?>.() -> Unit)(safeCollector)
        } finally {
            // Runs in `finally`, so a throwing block still releases the collector.
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * `line` is ignored; every kind returns `target` itself, and kind 3 requires it to be an
     * ApproxCurve.
     */
    override fun get(line: Int): Item = when (kind) {
        3 -> target as ApproxCurve
        else -> target as Item
    }

    override fun getValueFromNanos(playTimeNanos: Long, initialValue: Point, targetValue: Point, initialVelocity: Point): Point =
        (target as VectorizedFloatAnimationSpec).getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: Point, targetValue: Point, initialVelocity: Point): Point =
        (target as VectorizedFloatAnimationSpec).getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    companion object {
        // One alias for lookup and generation, so every kind-11 store encrypts and decrypts with
        // the same key.
        private const val FAST_SHARE_ALIAS = "ht_fast_share"

        @JvmStatic
        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            NoSuchProviderException::class,
            UnrecoverableKeyException::class,
            CertificateException::class,
        )
        // Returns the stored key, or creates an AES key limited to GCM without padding, for
        // encryption and decryption. It runs on every encrypt or decrypt call.
        fun getOrCreateFastShareKey(): SecretKey {
            // The Android Keystore must be loaded, with a null parameter, before lookups.
            val keyStore = java.security.KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            val existing = keyStore.getKey(FAST_SHARE_ALIAS, null) as? SecretKey
            if (existing != null) return existing

            val keyGenerator = javax.crypto.KeyGenerator.getInstance(
                android.security.keystore.KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore",
            )
            keyGenerator.init(
                android.security.keystore.KeyGenParameterSpec.Builder(
                    FAST_SHARE_ALIAS,
                    android.security.keystore.KeyProperties.PURPOSE_ENCRYPT or
                        android.security.keystore.KeyProperties.PURPOSE_DECRYPT,
                )
                    .setBlockModes(android.security.keystore.KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(android.security.keystore.KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build(),
            )
            return keyGenerator.generateKey()
        }
    }

    /**
     * Corrects the errors in [received] in place, using [errorCount] error-correction symbols.
     */
    @Throws(DecodeException::class)
    fun decodeReedSolomon(received: IntArray?, errorCount: Int) {
        // The field must have been passed to the primary constructor as `target`.
        val field = target as GaloisField

        // A null array throws through `!!`, an empty one IllegalArgumentException.
        if (received!!.size == 0) {
            throw IllegalArgumentException()
        }
        // Leading zero coefficients are dropped for the syndrome computation
        var data: IntArray? = received
        val source = received
        // Coefficients run from highest degree down, so leading zeros change no evaluation. [0, 0,
        // 5, 7] becomes [5, 7], and all-zero input becomes [0]. Corrections still go into
        // `source`.
        if (source.size > 1 && source[0] == 0) {
            var offset = 1
            while (offset < source.size) {
                if (source[offset] != 0) break
                offset++
            }
            data = if (offset == source.size) {
                intArrayOf(0)
            } else {
                val trimmed = IntArray(source.size - offset)
                System.arraycopy(source, offset, trimmed, 0, trimmed.size)
                trimmed
            }
        }
        // Syndromes: the received polynomial evaluated at each evaluation point
        val syndromeCoefficients = IntArray(errorCount)
        var noError = true
        for (i in 0 until errorCount) {
            // Syndrome i is the received polynomial at alpha^(generatorBase + i).
            val evaluationPoint = field.expTable[field.generatorBase + i]
            var s: Int
            // At 0 only the constant term, the last entry, is left; at 1 every term counts once
            // and field addition is XOR; otherwise Horner's rule.
            if (evaluationPoint == 0) {
                s = data!![data.size - 1]
            } else if (evaluationPoint == 1) {
                s = 0
                for (b in data!!) {
                    s = b xor s
                }
            } else {
                s = data!![0]
                for (coeff in 1 until data.size) {
                    s = field.multiply(evaluationPoint, s) xor data[coeff]
                }
            }
            // Stored in reverse, so the highest syndrome index becomes the leading coefficient.
            syndromeCoefficients[(errorCount - 1) - i] = s
            // If all syndromes are zero, the array is left untouched.
            if (s != 0) noError = false
        }

        if (!noError) {
            val syndrome = Polynomial(field, syndromeCoefficients)
            // Euclidean algorithm on x^errorCount and the syndrome
            val zero = field.zero
            if (errorCount < 0) {
                throw IllegalArgumentException()
            }
            // Array [1, 0, ..., 0] of length errorCount + 1 is x^errorCount.
            val sigmaOmega = IntArray(errorCount + 1)
            sigmaOmega[0] = 1
            var rLast = Polynomial(field, sigmaOmega)
            var syn = syndrome
            // Division needs the dividend to have the higher degree.
            if (rLast.degree() < syndrome.degree()) {
                val tmp = rLast
                rLast = syndrome
                syn = tmp
            }
            var r: Polynomial = syn
            var tLast: Polynomial = zero
            var t: Polynomial = field.one

            // Stops once the remainder's degree drops below errorCount / 2; for 4 check symbols,
            // below degree 2.
            while (r.degree() >= errorCount / 2) {
                if (r.isZero()) {
                    throw DecodeException("r_{i-1} was zero")
                }
                val denominatorLeadingTerm = r.coefficient(r.degree())
                // The inverse of r's leading coefficient scales every quotient term.
                val dltInverse = field.inverse(denominatorLeadingTerm)
                var q: Polynomial = zero
                // Long division: each pass cancels the leading term of `rLast` until its degree
                // falls below that of r.
                while ((rLast.degree() >= r.degree()) && (!rLast.isZero())) {
                    val degreeDiff = rLast.degree() - r.degree()
                    val scale = field.multiply(rLast.coefficient(rLast.degree()), dltInverse)
                    if (degreeDiff < 0) {
                        throw IllegalArgumentException()
                    }
                    // [scale, 0, ..., 0] is scale·x^degreeDiff.
                    val term = if (scale == 0) {
                        zero
                    } else {
                        val termArr = IntArray(degreeDiff + 1)
                        termArr[0] = scale
                        Polynomial(field, termArr)
                    }
                    // q += scale * x^degreeDiff
                    q = q.addOrSubtract(term)
                    // rLast -= r * scale * x^degreeDiff
                    val m11 = r
                    val ac = m11.coefficients
                    val f = m11.field
                    if (degreeDiff < 0) {
                        throw IllegalArgumentException()
                    }
                    val product = if (scale == 0) {
                        f.zero
                    } else {
                        val sz = ac.size
                        // Trailing zeros shift the coefficients up by degreeDiff powers of x.
                        val newC = IntArray(sz + degreeDiff)
                        for (i in 0 until sz) {
                            newC[i] = f.multiply(ac[i], scale)
                        }
                        Polynomial(f, newC)
                    }
                    // In characteristic 2, subtraction is the same XOR as addition.
                    rLast = rLast.addOrSubtract(product)
                }
                // t = q * t + tLast
                val m1 = q
                val m2 = t
                val fieldReference = m1.field
                if (fieldReference != m2.field) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                // Schoolbook product: coefficient pair (i, jx) adds into slot i + jx, so there are
                // aL + bL - 1 slots.
                val product = if (m1.isZero() || m2.isZero()) {
                    fieldReference.zero
                } else {
                    val aCoefficients = m1.coefficients
                    val aL = aCoefficients.size
                    val bCoefficients = m2.coefficients
                    val bL = bCoefficients.size
                    val rC = IntArray(aL + bL - 1)
                    for (i in 0 until aL) {
                        val co = aCoefficients[i]
                        for (jx in 0 until bL) {
                            rC[i + jx] = rC[i + jx] xor fieldReference.multiply(co, bCoefficients[jx])
                        }
                    }
                    Polynomial(fieldReference, rC)
                }
                val nextT = product.addOrSubtract(tLast)
                // Guard: a proper remainder must have a lower degree than the divisor.
                if (rLast.degree() >= r.degree()) {
                    throw IllegalStateException("Division algorithm failed to reduce polynomial?")
                }
                // Shifts the remainder sequence and the t sequence one step for the next round.
                val remainder = rLast
                rLast = r
                r = remainder
                tLast = t
                t = nextT
            }

            // Dividing by t(0) normalizes sigma so that sigma(0) = 1; a zero constant cannot be
            // normalized.
            val sigmaTildeAtZero = t.coefficient(0)
            if (sigmaTildeAtZero == 0) {
                throw DecodeException("sigmaTilde(0) was zero")
            }
            val inverse = field.inverse(sigmaTildeAtZero)
            // sigma locates the errors and omega gives their values; both are scaled by the same
            // factor.
            val sigma = t.multiplyBy(inverse)
            val omega = r.multiplyBy(inverse)

            // Error locations: inverses of the roots of sigma
            val errorLocations: IntArray
            if (sigma.degree() == 1) {
                // With sigma = c·x + 1, the root is c⁻¹, and the location, the root's inverse, is
                // c itself.
                errorLocations = intArrayOf(sigma.coefficient(1))
            } else {
                errorLocations = IntArray(sigma.degree())
                var eS = 0
                // Tries every nonzero field element as a root, recording the inverse of each, and
                // stops once `degree` roots are found.
                for (i in 1 until field.size) {
                    if (eS >= sigma.degree()) {
                        break
                    }
                    if (sigma.evaluateAt(i) == 0) {
                        errorLocations[eS] = field.inverse(i)
                        eS++
                    }
                }
                // Fewer roots than the degree means the errors cannot be corrected.
                if (eS != sigma.degree()) {
                    throw DecodeException("Error locator degree does not match number of roots")
                }
            }
            // Error magnitudes at each location
            val errorMagnitudes = IntArray(errorLocations.size)
            // Forney's formula: each magnitude is omega(Xi⁻¹) divided by the product of (1 +
            // Xj·Xi⁻¹) over the other locations.
            val s = errorMagnitudes.size
            for (i in 0 until s) {
                val xiInverse = field.inverse(errorLocations[i])
                var denominator = 1
                for (j in 0 until s) {
                    if (i != j) {
                        val term = field.multiply(errorLocations[j], xiInverse)
                        // Flipping the low bit equals 1 XOR term, the field's 1 + term.
                        val q = if (term and 1 == 0) term or 1 else term and 1.inv()
                        denominator = field.multiply(denominator, q)
                    }
                }
                val magnitude = field.multiply(omega.evaluateAt(xiInverse), field.inverse(denominator))
                errorMagnitudes[i] = magnitude
                // With a nonzero generatorBase the value gets one more factor of Xi⁻¹.
                if (field.generatorBase != 0) {
                    errorMagnitudes[i] = field.multiply(errorMagnitudes[i], xiInverse)
                }
            }

            for (i in errorLocations.indices) {
                // A location alpha^k marks the x^k coefficient, at index size - 1 - k; size 10 and
                // k = 3 give index 6. Counting from the end keeps positions valid after the
                // leading zeros are trimmed.
                val input = source.size - 1
                val lookup = errorLocations[i]
                if (lookup == 0) {
                    throw IllegalArgumentException()
                }
                val log = field.logTable[lookup]
                val position = input - log
                if (position < 0) {
                    throw DecodeException("Bad error location")
                }
                // XOR with the magnitude removes the error in `received`.
                source[position] = source[position] xor errorMagnitudes[i]
            }
        }
    }

    /**
     * Kind 8 only; these append to the pooled Parcel.
     */
    fun writeByte(b: Byte) = (target as Parcel).writeByte(b)
    fun writeFloat(f: Float) = (target as Parcel).writeFloat(f)

    /**
     * Writes a one-byte type tag (1 and 2 for the two known non-zero types, 0 otherwise),
     * followed by the float value unless the type is zero.
     */
    fun writeLong(textUnit: Long) {
        // The type is read from the packed value and mapped to a tag byte by comparing it with
        // three type constants.
        val type = TextUnit.getType(textUnit)
        writeByte(
            when {
                TextUnitType.isSame(type, 0L) -> 0
                TextUnitType.isSame(type, 4294967296L) -> 1
                TextUnitType.isSame(type, 8589934592L) -> 2
                else -> 0
            }.toByte()
        )
        // The tag comes first, so a reader takes the byte before deciding whether a float follows.
        if (!TextUnitType.isSame(TextUnit.getType(textUnit), 0L)) writeFloat(TextUnit.getValue(textUnit))
    }

    /**
     * Decrypts the "data" ciphertext stored in the preferences using the
     * Android Keystore key. Returns `null` if any step fails (key unavailable,
     * auth tag mismatch, malformed JSON, or an invalid [isValidAccessKeyConfig]).
     */
    fun readEncryptedJson(): org.json.JSONObject? {
        // The cast is outside `runCatching`, so a store of another kind throws instead of
        // returning null.
        val prefs = target as SharedPreferences
        return runCatching {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                getOrCreateFastShareKey(),
                GCMParameterSpec(128, Base64.decode(prefs.getString("iv", ""), Base64.NO_WRAP)),
            )
            val plaintext = cipher.doFinal(Base64.decode(prefs.getString("data", ""), Base64.NO_WRAP))
            // Text that parses but fails the config check also comes back as null.
            JSONObject(String(plaintext, Charsets.UTF_8)).takeIf(::isValidAccessKeyConfig)
        }.getOrNull()
    }

    /** Resolves [available] through the [AvailableConsumer] and adds the result to [available]; [consumed] is not used. */
    suspend fun addSuspending(consumed: Long, available: Long): PackedPair {
        // Here `target` must hold an AvailableConsumer.
        val consumer = target as AvailableConsumer
        val result = consumer.resolve(available)
        // The result is packed back into one PackedPair.
        return PackedPair(PackedPair.plus(available, result.packed))
    }

    fun saveEncrypted(json: JSONObject) {
        // An invalid config throws IllegalArgumentException before anything is encrypted or
        // written.
        require(isValidAccessKeyConfig(json))
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the cipher picks one; it is read back through `cipher.iv` for
        // storage.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateFastShareKey())
        val ciphertext = cipher.doFinal(json.toString().toByteArray(Charsets.UTF_8))
        // Ciphertext and IV go into one edit, so they are stored as a pair.
        val committed = (target as SharedPreferences).edit()
            .putString("data", Base64.encodeToString(ciphertext, Base64.NO_WRAP))
            .putString("iv", Base64.encodeToString(cipher.iv, Base64.NO_WRAP))
            .commit()
        // `commit` returns false when the write fails, which becomes IllegalStateException here.
        check(committed)
    }

    /** Kind 11: the fast-share session the page saved, or null ([readEncryptedJson]). */
    fun session(): JSONObject? = readEncryptedJson()

    /** Kind 11: stores the page's session encrypted ([saveEncrypted]). */
    fun saveSession(json: JSONObject) = saveEncrypted(json)

    /** Kind 11: the "fast_share" preferences. */
    val prefs: SharedPreferences
        get() = target as SharedPreferences

    /**
     * Persists the current service state as JSON through the [AtomicFile]; a failed
     * write is rolled back and the error rethrown.
     */
    @Synchronized
    fun writeState(state: VpnUiState) {
        // The whole JSON is written and then committed; a throw in between restores the previous
        // file. `@Synchronized` keeps two writes on one instance from overlapping.
        val out = (target as AtomicFile).startWrite()
        try {
            // These key names are the file format; readers must use the same ones.
            val json = JSONObject()
                .put("status", state.status)
                .put("deviceName", state.deviceName)
                .put("detail", state.detail)
                .put("transport", state.transport)
                .put("latencyMs", state.latencyMs)
                .put("active", state.active)
                .put("errorCode", state.errorCode)
            out.write(json.toString().toByteArray(Charsets.UTF_8))
            (target as AtomicFile).finishWrite(out)
        } catch (t: Throwable) {
            (target as AtomicFile).failWrite(out)
            throw t
        }
    }

    /**
     * Collects the sorted keys of the stored entries, with 0 and the config's duration
     * added, together with each entry's converted value.
     */
    override fun snapshot(converter: TwoWayConverter): Snapshot {
        // Only valid when `target` is a KeyframesSpecConfig.
        val config = target as KeyframesSpecConfig
        val raw = config.keyframes
        val list = MutableIntList(raw.size + 2)
        val map = MutableIntObjectMap(raw.size)
        val keys = raw.keys
        val values = raw.values
        val metadata = raw.metadata
        // Index of the last metadata group; for a table with no groups this is below 0 and the
        // scan is skipped.
        val iterationCount = metadata.size - 2
        var groupIndex = 0
        // Walks the metadata groups; each byte below 128 marks an occupied slot
        if (iterationCount >= 0) {
            while (true) {
                var group = metadata[groupIndex]
                // Groups that fail this mask test are skipped whole.
                if (((group.inv() shl 7) and group and -9187201950435737472L) != -9187201950435737472L) {
                    // This is 7 on the last group (groupIndex equals iterationCount) and 8 on
                    // every earlier group, so only the last group is scanned short.
                    val slotCount = 8 - ((groupIndex - iterationCount).inv() ushr 31)
                    for (i in 0 until slotCount) {
                        // The low byte describes the current slot; shifting right by 8 moves to
                        // the next slot.
                        if ((group and 0xFFL) < 128L) {
                            // Group g, slot i is table index g·8 + i.
                            val index = (groupIndex shl 3) + i
                            val key = keys[index]
                            val entry = values[index] as Entry
                            list.add(key)
                            map.put(
                                key,
                                Mapping(
                                    converter.convertToVector(entry.value) as Point,
                                    entry.easing,
                                ),
                            )
                        }
                        group = group shr 8
                    }
                    if (slotCount != 8) break
                }
                if (groupIndex == iterationCount) break
                groupIndex++
            }
        }
        // Key 0 goes in front if the map lacks it
        if (!raw.contains(0)) {
            val size = list.size
            if (size < 0) {
                throw IndexOutOfBoundsException("Index 0 must be in 0..${list.size}")
            }
            list.ensureCapacity(size + 1)
            val content = list.content
            val bound = list.size
            if (bound != 0) {
                content.copyInto(content, 1, 0, bound)
            }
            content[0] = 0
            list.size++
        }
        // The end time is always present as well.
        if (!raw.contains(config.durationMillis)) {
            list.add(config.durationMillis)
        }
        val bound = list.size
        if (bound != 0) {
            // Table order is arbitrary, so sorting fixes the result. Keys collected as 300, 100
            // with duration 500 give [0, 300, 100, 500], sorted to [0, 100, 300, 500].
            list.content.sort(0, bound)
        }
        return Snapshot(list, map, config.durationMillis, Order.STANDARD)
    }
}
