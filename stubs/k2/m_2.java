// Stands for kotlin.text.StringsKt (R8 name, StringsJVM part): V = startsWith.
package k2;

public final class m_2 {
    public static boolean V(String text, String prefix, boolean ignoreCase) { return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase); }
}
