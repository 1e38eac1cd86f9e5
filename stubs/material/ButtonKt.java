// Stands for Material 3's TextButton and OutlinedButton: the calls keep material3's parameter layout, so the masks pass through.
package material;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ButtonKt {
    private ButtonKt() {}

    /** The border, contentPadding and interactionSource the call leaves out take their defaults (mask bits 6-8). */
    public static void TextButton(Function0 onClick, Object modifier, boolean enabled, Object shape, Object colors, Object elevation,
            Function3 content, Composer composer, int changed, int defaults) {
        androidx.compose.material3.ButtonKt.TextButton(onClick, (Modifier) modifier, enabled, (Shape) shape, (ButtonColors) colors,
            (ButtonElevation) elevation, null, null, null, content, composer, changed, defaults | 448);
    }

    /** The contentPadding and interactionSource the call leaves out take their defaults (mask bits 7-8). */
    public static void OutlinedButton(Function0 onClick, Object modifier, boolean enabled, Object shape, Object colors, Object elevation,
            Object border, Function3 content, Composer composer, int changed, int defaults) {
        androidx.compose.material3.ButtonKt.OutlinedButton(onClick, (Modifier) modifier, enabled, (Shape) shape, (ButtonColors) colors,
            (ButtonElevation) elevation, (BorderStroke) border, null, null, content, composer, changed, defaults | 384);
    }
}
