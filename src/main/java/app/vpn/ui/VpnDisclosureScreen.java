package app.vpn.ui;


import kotlin.Unit;

import composable.ComposableLambda;
import composable.ComposableLambdaKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import graphics.Shapes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KFunction;

import layout.Arrangement;
import layout.ColumnKt;
import layout.ColumnMeasurePolicy;
import layout.LayoutElement;
import layout.VerticalArrangement;

import material.ButtonKt;
import material.ColorScheme;
import material.ColorSchemeKt;
import material.SurfaceKt;

import node.ComposeUiNode;
import node.NodeFactory;
import node.NodeProperties;
import node.NodeSetter;

import focus.FocusTask;

import androidx.compose.runtime.Composer;
import runtime.ComposerKt;
import runtime.Composers;
import androidx.compose.runtime.CompositionLocalMap;
import runtime.Sentinel;
import androidx.compose.runtime.State;
import runtime.Updater;

import screens.VpnScreensKt;

import ui.Alignments;
import ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import util.ComposeKt;

/**
 * Kind 0 builds the disclosure screen layout. Any other kind wraps kind 0 in a full-size themed
 * Surface.
 */
public final class VpnDisclosureScreen implements Function2 {
    public final int kind;
    public final VpnViewModel model;
    public final Function0 onRetry;
    public final Function0 onClose;
    public final State stateHolder;

    public VpnDisclosureScreen(
        VpnViewModel model_,
        Function0 retry,
        Function0 close,
        State state,
        int kind) {
        this.kind = kind;


        this.model = model_;
        this.onRetry = retry;
        this.onClose = close;
        this.stateHolder = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
        Composer composition = (Composer)obj;


        if (((((Number)obj2).intValue() & 3) == 2) && composition.getSkipping()) {
            composition.skipToGroupEnd();
        } else {

            // Outer column filling the whole screen.
            VerticalArrangement top = Arrangement.top;
            // The outer column must be emitted as a node by hand: start node, create on insert or
            // reuse, then set measure policy, locals, key hash and modifier. The two
            // endGroup(true) calls at the end close this node and the inner one, and they must
            // stay paired.
            ColumnMeasurePolicy a2 = ColumnKt.columnMeasurePolicy(top, Alignments.start, composition, 0);
            int i = composition.getCompoundKeyHash();
            CompositionLocalMap compositionLocalMap = composition.getCurrentCompositionLocalMap();
            Modifier fillElement = androidx.compose.foundation.layout.b_2.b;
            Modifier materialize = ComposedModifierKt.materializeModifier(
                composition,
                fillElement);
            ComposeUiNode.Companion.getClass();
            NodeFactory constructor = NodeProperties.nodeFactory;
            composition.startNode();
            if (composition.getInserting()) {
                composition.createNode(constructor);
            } else {
                composition.useNode();
            }
            NodeSetter setMeasurePolicy = NodeProperties.setMeasurePolicy;
            ComposerKt.set(composition, setMeasurePolicy, a2);
            NodeSetter setLocalMap = NodeProperties.setCompositionLocalMap;
            ComposerKt.set(composition, setLocalMap, compositionLocalMap);
            NodeSetter setKeyHash = NodeProperties.setCompositeKeyHash;
            // The key hash is written only on insert or when the stored hash differs, which avoids
            // a redundant node update on recomposition.
            if (composition.getInserting() || !Intrinsics.areEqual(composition.rememberedValue(), i)) {
                Updater.setCompositeKeyHash(i, composition, i, setKeyHash);
            }
            NodeSetter setModifier = NodeProperties.setModifier;
            ComposerKt.set(composition, setModifier, materialize);
            // The header is placed in the outer column before the scroll area, so it stays fixed
            // while the content below scrolls.
            VpnScreensKt.Header(composition, 0);
            // Scrollable, centered content column below the header.
            Modifier modifier_2 = androidx.compose.foundation.layout.b_2.h(ComposedModifierKt.then(
                ComposeKt.verticalScroll(
                    androidx.compose.foundation.a_2.a(
                        fillElement,
                        ((ColorScheme) composition.consume(ColorSchemeKt.LocalColorScheme)).background,
                        Shapes.rectangle
                    ),
                    ComposeKt.rememberScrollState(composition)
                ),
                new LayoutElement(3, 0)
            ), 20, 28);
            ColumnMeasurePolicy innerPolicy = ColumnKt.columnMeasurePolicy(top, Alignments.centerHorizontally, composition, 48);
            int i1 = composition.getCompoundKeyHash();
            CompositionLocalMap currentCompositionLocalMap = composition.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composition, modifier_2);
            composition.startNode();
            if (composition.getInserting()) {
                composition.createNode(constructor);
            } else {
                composition.useNode();
            }
            ComposerKt.set(composition, setMeasurePolicy, innerPolicy);
            ComposerKt.set(composition, setLocalMap, currentCompositionLocalMap);
            if (composition.getInserting() || !Intrinsics.areEqual(composition.rememberedValue(), i1)) {
                Updater.setCompositeKeyHash(i1, composition, i1, setKeyHash);
            }
            ComposerKt.set(composition, setModifier, modifier);

            // The state is read inside the composition, so a change to it recomposes this scope.
            VpnUiState o9 = (VpnUiState)this.stateHolder.getValue();
            // Each view-model callback is remembered under its own fixed group key and rebuilt
            // only when the model instance changes.
            composition.startReplaceableGroup(-315318865);
            VpnViewModel model = this.model;
            boolean changed = composition.changed(model);
            Object o10 = composition.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (changed || o10 == empty) {
                FocusTask reference = new FocusTask(0, model, VpnViewModel.class, "acceptVpnDisclosure", "acceptVpnDisclosure()V", 0, 0, 8);
                composition.updateRememberedValue(reference);
                o10 = reference;
            }
            KFunction kFunction = (KFunction)o10;
            composition.endReplaceableGroup();
            Function0 function0 = (Function0)kFunction;
            composition.startReplaceableGroup(-315317073);
            changed = composition.changed(model);
            o10 = composition.rememberedValue();
            if (changed || o10 == empty) {
                o10 = new FocusTask(0, model, VpnViewModel.class, "cancelVpnDisclosure", "cancelVpnDisclosure()V", 0, 0, 9);
                composition.updateRememberedValue(o10);
            }
            kFunction = (KFunction)o10;
            composition.endReplaceableGroup();
            Function0 function02 = (Function0)kFunction;
            composition.startReplaceableGroup(-315314138);
            changed = composition.changed(model);
            o10 = composition.rememberedValue();
            if (changed || o10 == empty) {
                FocusTask reference = new FocusTask(0, model, VpnViewModel.class, "disconnect", "disconnect()V", 0, 0, 10);
                composition.updateRememberedValue(reference);
                o10 = reference;
            }
            kFunction = (KFunction)o10;
            composition.endReplaceableGroup();
            Function0 function03 = (Function0)kFunction;
            // The retry callback comes from the caller, while accept, cancel and disconnect are
            // bound to the model.
            VpnScreensKt.VpnDetails(o9, function0, function02, this.onRetry, function03, composition, 0);

            ComposableLambda content = ButtonComposables.outlinedButtonContent;
            // The close button is full width. 805306416 marks its modifier and content as static,
            // and 508 keeps the remaining parameters at their defaults.
            ButtonKt.OutlinedButton(
                this.onClose,
                androidx.compose.foundation.layout.b_2.a,
                false,
                null,
                null,
                null,
                null,
                content,
                composition,
                805306416,
                508
            );

            composition.endNode();
            composition.endNode();
        }
        return Unit.INSTANCE;
            }

            default: {
        Composer composer = (Composer)obj;
        if (((((Number)obj2).intValue() & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            long surfaceColor = ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).surface;
            State state = this.stateHolder;
            // Wraps the screen content (kind 0) in a full-size surface.
            ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(-1491078859, new VpnDisclosureScreen(this.model, onRetry, onClose, state, 0), composer);
            // 122 leaves shape, content colour, elevation and border at their defaults; only the
            // fill modifier, surface colour and content are supplied.
            SurfaceKt.Surface(androidx.compose.foundation.layout.b_2.b, null, surfaceColor, 0.0F, content, composer, 12582918, 122);
        }
        return Unit.INSTANCE;
            }
        }
    }
}
