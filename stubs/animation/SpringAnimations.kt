// Stands for the Animations object that animation-core's createSpringAnimations makes (an anonymous object there): one float spring per component, each with its own threshold.
package animation

import app.core.ApproxCurve
import app.core.Holder
import app.core.Item
import app.core.Point

class SpringAnimations(dampingRatio: Float, stiffness: Float, visibilityThreshold: Point) : Holder {
    private val anims = Array(visibilityThreshold.size) { ApproxCurve(dampingRatio, stiffness, visibilityThreshold[it]) }

    override fun get(line: Int): Item = anims[line]
}
