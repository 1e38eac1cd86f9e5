// Stands for kotlin.text.StringsKt under an invented package: trimEnd.
package strings;

public final class StringTrim {
    public static String trimEnd(String text, char... chars) { return kotlin.text.StringsKt.trimEnd(text, chars); }
}
