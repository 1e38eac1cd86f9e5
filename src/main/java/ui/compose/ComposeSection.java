/*
 * Three Compose blocks for a selection area that share one SelectionManager and one content
 * lambda; the constructor used fixes kind. The kind 2 block turns the manager's focus, touch-mode,
 * dragging and selection state into a modifier chain and lays out a new kind 1 block as the
 * content of SimpleLayout. The kind 1 block runs the caller's content and then, when the manager's
 * conditions hold, the start and end selection handles. The kind 0 block re-enters
 * TextComposables.selectionContainer with the same manager and content. Every path opens and
 * closes replace groups in pairs so the composer's slots stay aligned across recompositions.
 */
package ui.compose;

import runtime.Empty;

import java.util.List;

import androidx.compose.ui.text.style.ResolvedTextDirection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import modifier.ComposedModifierFactory;
import modifier.ComposedModifierKt;
import modifier.FocusModifiers;
import modifier.FocusableKt;
import modifier.KeyInputModifierKt;
import modifier.Modifier;
import modifier.OnGloballyPositionedModifierKt;
import modifier.SuspendingPointerInputFilterKt;

import runtime.ComposableLambdaKt;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.RecomposeScopeImplKt;

import selection.ClearSelectionPointerInputBlock;
import selection.HandleDragObserver;
import selection.HandlePointerInputBlock;
import selection.OffsetProvider;
import selection.Selection;
import selection.SelectionComposables;
import selection.SelectionManager;
import selection.SelectionManagerLambda;
import selection.SelectionManagerListener;
import selection.TouchModePointerInputBlock;

/**
 * Composable blocks of a selection area. {@link #kind} selects the block:
 * 0 restarts the selection container, 1 draws the content and the selection handles,
 * 2 builds the modifier chain and lays out the content.
 */
public final class ComposeSection extends Lambda implements Function2 {
    /**
     * Only the constructors set kind, to 0, 1 or 2; invoke sends any value other than 0 and 1 to
     * the kind 2 branch.
     */
    public final int kind;
    public final Function2 content;
    public final SelectionManager manager;

    /**
     * Kind 1; the kind 2 branch creates this form as the SimpleLayout content.
     */
    public ComposeSection(Function2 content, SelectionManager manager) {
        super(2);
        this.kind = 1;
        this.content = content;
        this.manager = manager;
    }

    public ComposeSection(SelectionManager manager, Function2 content) {
        super(2);
        this.kind = 2;
        this.manager = manager;
        this.content = content;
    }

    /**
     * The int argument only selects this overload; its value is ignored.
     */
    public ComposeSection(SelectionManager manager, Function2 content, int unused) {
        super(2);
        this.kind = 0;
        this.manager = manager;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        // Starts as the empty Modifier.Companion; the kind 2 branch may replace it with a composed
        // modifier before appending it.
        Modifier modifier = Modifier.Companion;
        Function2 content = this.content;
        SelectionManager manager = this.manager;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    // The captured manager and content are passed back with flags from
                    // updateChangedFlags(49).
                    TextComposables.selectionContainer(manager, content, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                    return unit;
                }
            case 1:
                {
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    // When the low two bits of changedArg equal 2 and the composer is skipping,
                    // the whole group is skipped, so neither content nor handles run.
                    if ((3 & ((Number) changedArg).intValue()) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Content is invoked with changed 0 before any handle is emitted, so
                        // handles are composed after it.
                        content.invoke(composer, 0);
                        // Handles are drawn only when both manager checks pass and the
                        // selection's two ends differ; otherwise an empty group is emitted.
                        if (manager.isInTouchMode() && manager.getHasFocus()) {
                            Selection selection = manager.getSelection();
                            if (selection == null ? false : !Intrinsics.areEqual(selection.start, selection.end)) {
                                // Group keys must pair with end(false) calls on every path or the
                                // composer's group structure breaks.
                                composer.startReplaceGroup(-882227523);
                                // The selection is read again; if it is now null, an empty group
                                // is emitted under its own key instead of handles.
                                Selection handleSelection = manager.getSelection();
                                if (handleSelection == null) {
                                    composer.startReplaceGroup(-882188681);
                                    composer.end(false);
                                } else {
                                    composer.startReplaceGroup(-882188680);
                                    composer.startReplaceGroup(1495564482);
                                    // Boolean.TRUE comes first, so the start handle is built
                                    // before the end handle.
                                    List list = CollectionsKt.listOf(new Boolean[]{Boolean.TRUE, Boolean.FALSE});
                                    int size = list.size();
                                    for (int index = 0; index < size; index++) {
                                        boolean isStartHandle = (Boolean) list.get(index);
                                        boolean observerKeyChanged = composer.changed(isStartHandle);
                                        // rememberedValue reads the next slot, and each iteration
                                        // reads three slots in a fixed order, so inserting or
                                        // reordering remember calls shifts which stored value each
                                        // read returns.
                                        Object observerState = composer.rememberedValue();
                                        Empty empty = Composer.Companion.getEmpty();
                                        // The observer is rebuilt when isStartHandle differs from
                                        // the value recorded at this slot or the slot is still
                                        // empty.
                                        if (observerKeyChanged || observerState == empty) {
                                            observerState = new HandleDragObserver(isStartHandle, manager);
                                            composer.updateRememberedValue(observerState);
                                        }
                                        DragObserver observer = (DragObserver) observerState;
                                        boolean positionKeyChanged = composer.changed(isStartHandle);
                                        Object positionState = composer.rememberedValue();
                                        if (positionKeyChanged || positionState == empty) {
                                            // Position lambda kind 0 serves the start handle and
                                            // kind 1 the end handle.
                                            positionState = isStartHandle ? new SelectionManagerLambda(manager, 0) : new SelectionManagerLambda(manager, 1);
                                            composer.updateRememberedValue(positionState);
                                        }
                                        Function0 position = (Function0) positionState;
                                        // Each handle takes its text direction from the matching
                                        // end of the selection.
                                        ResolvedTextDirection direction = isStartHandle ? handleSelection.start.direction : handleSelection.end.direction;
                                        OffsetProvider handlePosition = new OffsetProvider(position);
                                        boolean handlesCrossed = handleSelection.handlesCrossed;
                                        boolean observerChanged = composer.changed(observer);
                                        Object inputState = composer.rememberedValue();
                                        // The pointer-input block is recreated when the observer
                                        // instance changes, so a new observer never keeps a stale
                                        // block.
                                        if (observerChanged || inputState == empty) {
                                            inputState = new HandlePointerInputBlock(observer, null);
                                            composer.updateRememberedValue(inputState);
                                        }
                                        // Each handle gets its own pointerInput keyed on its
                                        // observer, so a new observer restarts that handle's input
                                        // handling.
                                        SelectionComposables.SelectionHandle(handlePosition, isStartHandle, direction, handlesCrossed, 0L,
                                                SuspendingPointerInputFilterKt.pointerInput(modifier, observer, (Function2) inputState), composer, 0);
                                    }
                                    // This end closes group 1495564482 and the next closes
                                    // -882188680; the end at 628 closes -882227523.
                                    composer.end(false);
                                    composer.end(false);
                                }
                                composer.end(false);
                                return unit;
                            }
                        }
                        // When focus, touch mode or a non-empty selection is missing, this empty
                        // group takes the handles' place.
                        composer.startReplaceGroup(-880741817);
                        composer.end(false);
                    }
                    return unit;
                }
            default:
                {
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    // Same skip rule as kind 1: low two bits equal to 2 with a skipping composer
                    // skip the layout.
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Kind 3 lambda handed to the clear-selection input block as its release
                        // callback.
                        SelectionManagerLambda onRelease = new SelectionManagerLambda(manager, 3);
                        // Chain built from the inside out: pointerInput clearing the selection
                        // (only with focus), onGloballyPositioned with listener 4, focusRequester
                        // using manager.focusRequester, onFocusChanged with listener 5, then
                        // focusable; the order sets which modifier wraps which.
                        Modifier chain = FocusableKt.focusable(FocusModifiers.onFocusChanged(FocusModifiers.focusRequester(OnGloballyPositionedModifierKt.onGloballyPositioned(manager.getHasFocus()
                                ? SuspendingPointerInputFilterKt.pointerInput(modifier, unit, new ClearSelectionPointerInputBlock(manager, onRelease, null)) : modifier, new SelectionManagerListener(manager, 4)), manager.focusRequester), new SelectionManagerListener(manager, 5)));
                        // Listener 6 is run by the touch-mode pointer-input block added next.
                        SelectionManagerListener updateTouchMode = new SelectionManagerListener(manager, 6);
                        // Adds the touch-mode pointerInput keyed on a fixed constant, so the key
                        // never changes, then onKeyEvent with listener 7.
                        Modifier withKeys = KeyInputModifierKt.onKeyEvent(SuspendingPointerInputFilterKt.pointerInput(chain, 8675309, new TouchModePointerInputBlock(updateTouchMode, null)),
                                new SelectionManagerListener(manager, 7));
                        // The extra modifier is added only with a non-null getDraggingHandle(), isInTouchMode() true and a
                        // selection whose ends differ.
                        if (manager.getDraggingHandle() != null && manager.isInTouchMode()) {
                            Selection selection = manager.getSelection();
                            if (selection == null ? false : !Intrinsics.areEqual(selection.start, selection.end)) {
                                // ComposedModifierFactory kind 1 with the manager builds the extra
                                // modifier.
                                modifier = ComposedModifierKt.composed(modifier, new ComposedModifierFactory(1, manager));
                            }
                        }
                        // withKeys.then(modifier) appends either the composed modifier or
                        // Modifier.Companion; the kind 1 content is remembered under a fixed key
                        // so the same lambda instance is reused across recompositions.
                        SelectionComposables.SimpleLayout(withKeys.then(modifier), ComposableLambdaKt.rememberComposableLambda(1375295262, new ComposeSection(content, manager), composer), composer, 48);
                    }
                    return unit;
                }
        }
    }
}
