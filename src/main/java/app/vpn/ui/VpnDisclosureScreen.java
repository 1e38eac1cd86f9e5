/*
 * Builds the VPN disclosure screen in two layers chosen by kind. The default kind reads the
 * surface colour and places a full-size Surface whose content is a kind-0 instance of this class
 * with the same model, callbacks and state holder. Kind 0 emits an outer column with the Header
 * and, inside it, a scrolling, centred column holding VpnDetails and a full-width Close button.
 * The state holder is read on each composition to feed VpnDetails, while the accept, cancel and
 * disconnect callbacks are remembered references to view-model methods.
 */
package app.vpn.ui;


import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.graphics.RectangleShapeKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;
import layout.LayoutElement;
import layout.LayoutModifiers;
import androidx.compose.foundation.layout.SizeKt;

import androidx.compose.material3.ButtonKt;
import material.ColorSchemeKt;
import material.SurfaceKt;

import androidx.compose.ui.node.ComposeUiNode;

import foundation.BackgroundKt;

import focus.FocusTask;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;
import runtime.Updater;

import screens.VpnScreensKt;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import androidx.compose.foundation.ScrollKt;

public final class VpnDisclosureScreen implements Function2 {
    /**
     * 0 draws the column content; any other value takes the default branch and wraps a kind-0 copy
     * in a Surface.
     */
    public final int kind;
    public final VpnViewModel model;
    public final Function0 onRetry;
    public final Function0 onClose;
    /**
     * Read during kind-0 composition, so a new value recomposes this content and leads to a fresh
     * VpnDetails call.
     */
    public final State stateHolder;

    public VpnDisclosureScreen(
        VpnViewModel model,
        Function0 onRetry,
        Function0 onClose,
        State stateHolder,
        int kind) {
        this.kind = kind;


        this.model = model;
        this.onRetry = onRetry;
        this.onClose = onClose;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
        Composer composer = (Composer)composerArg;


        // Skips only when the flags masked with 3 equal 2 and getSkipping() is true; otherwise
        // both columns are emitted again.
        if (((((Number)changedArg).intValue() & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {

            // Outer column filling the whole screen.
            Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
            // The outer column must be emitted as a node by hand: start node, create on insert or
            // reuse, then set measure policy, locals, key hash and modifier. The two
            // endNode() calls at the end close this node and the inner one, and they must
            // stay paired.
            MeasurePolicy outerPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.Companion.getStart(), composer, 0);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap composerLocalMap = composer.getCurrentCompositionLocalMap();
            // This fill-max-size modifier is also the base of the inner column's modifier chain,
            // so both columns ask for the full available size.
            Modifier fillElement = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            Modifier outerMaterialized = ComposedModifierKt.materializeModifier(
                composer,
                fillElement);
            // One constructor is fetched here and reused for both nodes, along with the four
            // setters looked up below.
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            Updater.set(composer, setMeasurePolicy, outerPolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Updater.set(composer, setLocalMap, composerLocalMap);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // Writes the key hash on insertion, or when the remembered slot no longer equals it,
            // so an unchanged hash needs no update.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                Updater.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            Updater.set(composer, setModifier, outerMaterialized);
            // Header is the outer column's first child, so it stays above the scrolling area.
            VpnScreensKt.Header(composer, 0);
            // Scrollable, centered content column below the header.
            Modifier innerModifier = LayoutModifiers.padding(
                ScrollKt.verticalScroll(
                    BackgroundKt.background(
                        fillElement,
                        composer.consume(ColorSchemeKt.LocalColorScheme).background,
                        RectangleShapeKt.getRectangleShape()
                    ),
                    ScrollKt.rememberScrollState(0, composer, 0, 1),
                    true,
                    null,
                    false
                ).then(new LayoutElement(3, 0)
            ), 20, 28);
            // Unlike the outer column, which aligns children to the start, this column centres its
            // children horizontally.
            MeasurePolicy innerPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.Companion.getCenterHorizontally(), composer, 48);
            int innerKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier innerMaterialized = ComposedModifierKt.materializeModifier(composer, innerModifier);
            // Opened while the outer node is still open, so the inner column becomes the outer
            // column's second child, after the Header.
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Updater.set(composer, setMeasurePolicy, innerPolicy);
            Updater.set(composer, setLocalMap, currentCompositionLocalMap);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), innerKeyHash)) {
                Updater.setCompositeKeyHash(innerKeyHash, composer, innerKeyHash, setKeyHash);
            }
            Updater.set(composer, setModifier, innerMaterialized);

            // The cast throws if the holder carries anything other than a VpnUiState.
            VpnUiState uiState = (VpnUiState)this.stateHolder.getValue();
            // Each callback lives in its own replaceable group with a fixed key and is rebuilt
            // only when composer.changed(model) is true or the slot is empty. Example: on first
            // composition the slot is empty, so a FocusTask naming acceptVpnDisclosure is created
            // and stored; a later pass with the same model returns that stored instance.
            composer.startReplaceableGroup(-315318865);
            boolean changed = composer.changed(model);
            Object rememberedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (changed || rememberedValue == empty) {
                FocusTask reference = new FocusTask(0, model, VpnViewModel.class, "acceptVpnDisclosure", "acceptVpnDisclosure()V", 0, 0, 8);
                composer.updateRememberedValue(reference);
                rememberedValue = reference;
            }
            composer.endReplaceableGroup();
            Function0 onAccept = (Function0)rememberedValue;
            composer.startReplaceableGroup(-315317073);
            changed = composer.changed(model);
            rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == empty) {
                // Same pattern for cancelVpnDisclosure; only the method name and the last
                // constructor argument differ.
                rememberedValue = new FocusTask(0, model, VpnViewModel.class, "cancelVpnDisclosure", "cancelVpnDisclosure()V", 0, 0, 9);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceableGroup();
            Function0 onCancel = (Function0)rememberedValue;
            composer.startReplaceableGroup(-315314138);
            changed = composer.changed(model);
            rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == empty) {
                // Same pattern again for disconnect, so all three references are replaced together
                // when the model changes.
                FocusTask reference = new FocusTask(0, model, VpnViewModel.class, "disconnect", "disconnect()V", 0, 0, 10);
                composer.updateRememberedValue(reference);
                rememberedValue = reference;
            }
            composer.endReplaceableGroup();
            Function0 onDisconnect = (Function0)rememberedValue;
            // onRetry comes straight from the constructor and is not remembered here, unlike the
            // three callbacks built above.
            VpnScreensKt.VpnDetails(uiState, onAccept, onCancel, this.onRetry, onDisconnect, composer, 0);

            // Close button spanning the full width that invokes onClose; its content is the shared
            // closeContent lambda.
            ButtonKt.OutlinedButton(
                this.onClose,
                SizeKt.fillMaxWidth(Modifier.Companion, 1.0f),
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                ButtonComposables.closeContent,
                composer,
                805306416,
                508
            );

            // The first call closes the inner column and the second closes the outer; dropping
            // either leaves the node tree unbalanced.
            composer.endNode();
            composer.endNode();
        }
        return Unit.INSTANCE;
            }

            default: {
        Composer composer = (Composer)composerArg;
        if (((((Number)changedArg).intValue() & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Surface colour from the colour scheme supplied by the composition local.
            long surfaceColor = composer.consume(ColorSchemeKt.LocalColorScheme).surface;
            // Wraps the screen content (kind 0) in a full-size surface.
            ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(-1491078859, true, new VpnDisclosureScreen(this.model, onRetry, onClose, stateHolder, 0), composer, 0);
            // The Surface fills the screen and receives the kind-0 content in its content slot.
            SurfaceKt.Surface(SizeKt.fillMaxSize(Modifier.Companion, 1.0f), null, surfaceColor, 0.0F, content, composer, 12582918, 122);
        }
        return Unit.INSTANCE;
            }
        }
    }
}
