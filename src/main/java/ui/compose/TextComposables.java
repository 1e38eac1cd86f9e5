package ui.compose;

import androidx.compose.ui.text.TextStyle;

import modifier.Modifier;

import runtime.ComposerImpl;

import selection.SelectionManager;

import kotlin.jvm.functions.Function2;

/**
 * The text composables the selection blocks call: the selection container's context-menu area and
 * basic text.
 */
public final class TextComposables {
    // Group keys: any values that differ from their siblings' keys.
    private static final int CONTAINER_KEY = 1;
    private static final int TEXT_KEY = 2;

    private TextComposables() {
    }

    /**
     * The context-menu area around a selection container. No menu is open, so it composes only
     * the content, which gets its own changed bits as the Compose compiler passes a lambda's.
     */
    public static void selectionContainer(SelectionManager manager, Function2 content, ComposerImpl composer, int changed) {
        composer.startReplaceGroup(CONTAINER_KEY);
        // Drops the manager's bits 1 to 3 and moves content's three bits down into 1 to 3: 0x30
        // becomes 0x6.
        content.invoke(composer, (changed >> 3) & 14);
        composer.end(false);
    }

    /**
     * Basic text: keeps its layout input in a slot, replaced when any input changed, and emits it.
     * Arguments the caller left out (bits of defaults) take their defaults.
     */
    public static void text(String text, Modifier modifier, TextStyle style, int overflow, boolean softWrap, int maxLines,
            int minLines, ComposerImpl composer, int changed, int defaults) {
        composer.startReplaceGroup(TEXT_KEY);
        // The bits follow the full parameter list (text, modifier, style, onTextLayout, overflow,
        // softWrap, maxLines, minLines); overflow 1 is Clip.
        TextInput input = new TextInput(text, (defaults & 2) != 0 ? Modifier.Companion : modifier,
                (defaults & 4) != 0 ? TextStyle.Companion.getDefault() : style, (defaults & 16) != 0 ? 1 : overflow,
                (defaults & 32) != 0 || softWrap, (defaults & 64) != 0 ? Integer.MAX_VALUE : maxLines,
                (defaults & 128) != 0 ? 1 : minLines);
        // A slot holding anything that is not a TextInput fails equals and is overwritten.
        Object slot = composer.rememberedValue();
        // Modifier and style compare by identity, so an equal but newly built style still replaces
        // the slot.
        if (!input.equals(slot)) {
            composer.updateRememberedValue(input);
            slot = input;
        }
        // Emits the kept instance, so an unchanged input passes the same object on every
        // recomposition.
        composer.emit(slot);
        composer.end(false);
    }

    /** What basic text lays out. */
    public static final class TextInput {
        public final String text;
        public final Modifier modifier;
        public final TextStyle style;
        public final int overflow;
        public final boolean softWrap;
        public final int maxLines;
        public final int minLines;

        TextInput(String text, Modifier modifier, TextStyle style, int overflow, boolean softWrap, int maxLines, int minLines) {
            this.text = text;
            this.modifier = modifier;
            this.style = style;
            this.overflow = overflow;
            this.softWrap = softWrap;
            this.maxLines = maxLines;
            this.minLines = minLines;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof TextInput)) return false;
            TextInput o = (TextInput) other;
            // text must be non-null here; the other fields are primitives or compared by
            // reference.
            return text.equals(o.text) && modifier == o.modifier && style == o.style && overflow == o.overflow
                    && softWrap == o.softWrap && maxLines == o.maxLines && minLines == o.minLines;
        }

        @Override
        public int hashCode() {
            // Text alone is enough, since inputs equal under equals always have equal text.
            return text.hashCode();
        }
    }
}
