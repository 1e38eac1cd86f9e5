// Stands for androidx.compose.animation.core.TwoWayConverter: convertToVector, here to a Point (the real one needs an AnimationVector and both directions).
package animation

class TwoWayConverter(val convertToVector: (Any?) -> Any?)
