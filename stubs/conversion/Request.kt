// Stands for androidx.compose.animation.core.TwoWayConverter: transform = convertToVector.
package conversion

class Request(val transform: (Any?) -> Any?)
