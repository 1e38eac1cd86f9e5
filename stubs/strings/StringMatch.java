// Stands for kotlin.text.StringsKt under an invented package: startsWith.
package strings;

public final class StringMatch {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) { return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase); }
}
