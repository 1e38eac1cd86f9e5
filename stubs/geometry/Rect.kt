// Stands for androidx.compose.ui.geometry.Rect under an invented package: the real class.
package geometry

typealias Rect = androidx.compose.ui.geometry.Rect
