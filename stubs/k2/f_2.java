// Stands for kotlin.text.StringsKt (R8 name): e0 isBlank, l0 take, n0 trimEnd, i0 split (the mask picks the defaults).
package k2;

import java.util.List;
import kotlin.text.StringsKt;

public final class f_2 {
    public static boolean e0(CharSequence text) { return StringsKt.isBlank(text); }
    public static String l0(String text, int count) { return StringsKt.take(text, count); }
    public static String n0(String text, char trailing) { return StringsKt.trimEnd(text, trailing); }
    public static List<String> i0(CharSequence text, char[] delimiters, int mask) { return StringsKt.split(text, delimiters, false, (mask & 4) != 0 ? 0 : mask); }
}
