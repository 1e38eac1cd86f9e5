// Stands for androidx.compose.animation.core.VectorizedFloatAnimationSpec: each component animated by its own float spec.
package animation

import app.core.Holder
import app.core.Point

class Evaluator(private val anims: Holder) {
    /** getDurationNanos: the longest of the components' durations. */
    fun evaluate(initialValue: Point, targetValue: Point, initialVelocity: Point): Long {
        var duration = 0L
        for (i in 0 until initialValue.size) {
            duration = maxOf(duration, anims.get(i).getDurationNanos(initialValue[i], targetValue[i], initialVelocity[i]))
        }
        return duration
    }

    /** getEndVelocity */
    fun getAdditionalEndPoint(initialValue: Point, targetValue: Point, initialVelocity: Point): Point =
        Point(*FloatArray(initialValue.size) { anims.get(it).getEndVelocity(initialValue[it], targetValue[it], initialVelocity[it]) })

    /** getValueFromNanos */
    fun interpolate3(playTimeNanos: Long, initialValue: Point, targetValue: Point, initialVelocity: Point): Point =
        Point(*FloatArray(initialValue.size) {
            anims.get(it).getValueFromNanos(playTimeNanos, initialValue[it], targetValue[it], initialVelocity[it])
        })

    /** getVelocityFromNanos */
    fun scale3(playTimeNanos: Long, initialValue: Point, targetValue: Point, initialVelocity: Point): Point =
        Point(*FloatArray(initialValue.size) {
            anims.get(it).getVelocityFromNanos(playTimeNanos, initialValue[it], targetValue[it], initialVelocity[it])
        })
}
