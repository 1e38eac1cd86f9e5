package ui.compose;

import E.W_2;

import java.util.List;

import androidx.compose.ui.text.style.ResolvedTextDirection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import r.x_2;

import y.F_2;
import y.S_2;
import y.U_2;
import y.V_2;
import y.X_2;
import y.u_2;
import y.v_2;
import y.w_2;
import y.y_2;

/**
 * Composable blocks of a selection area. {@link #kind} selects the block:
 * 0 restarts the selection container, 1 draws the content and the selection handles,
 * 2 builds the modifier chain and lays out the content.
 */
public final class ComposeSection extends Lambda implements Function2 {
    public final int kind;
    public final Function2 content;
    public final V_2 controller;

    public ComposeSection(Function2 content, V_2 controller) {
        super(2);
        this.kind = 1;
        this.content = content;
        this.controller = controller;
    }

    public ComposeSection(V_2 controller, Function2 content) {
        super(2);
        this.kind = 2;
        this.controller = controller;
        this.content = content;
    }

    /**
     * The int argument only picks this constructor, which sets kind 0.
     */
    public ComposeSection(V_2 controller, Function2 content, int unused) {
        super(2);
        this.kind = 0;
        this.controller = controller;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Q.n_2 modifier = Q.k_2.a;
        Function2 content = this.content;
        V_2 controller = this.controller;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    E.p_2 composer = (E.p_2) composerArg;
                    // Fixed changed flags, since the arguments come from captured fields.
                    TextComposables.selectionContainer(controller, content, composer, E.d_2.M(49));
                    return unit;
                }
            case 1:
                {
                    E.p_2 composer = (E.p_2) composerArg;
                    // Low bits 2 mean no input changed; if the composer may skip, the whole block
                    // is skipped.
                    if ((3 & ((Number) changedArg).intValue()) == 2 && composer.y()) {
                        composer.L();
                    } else {
                        content.invoke(composer, 0);
                        // Handles are drawn only when both controller checks pass and the
                        // selection's two ends differ; otherwise an empty group is emitted.
                        if (controller.g() && controller.d()) {
                            y.p_2 selection = controller.e();
                            if (selection == null ? false : !Intrinsics.areEqual(selection.a, selection.b)) {
                                // Group keys must pair with q(false) ends on every path or the
                                // composer's group structure breaks.
                                composer.Q(-882227523);
                                y.p_2 info = controller.e();
                                if (info == null) {
                                    composer.Q(-882188681);
                                    composer.q(false);
                                } else {
                                    composer.Q(-882188680);
                                    composer.Q(1495564482);
                                    // Runs once for the start handle (TRUE) and once for the end
                                    // handle (FALSE), each with its own remembered state.
                                    List list = CollectionsKt.listOf(new Boolean[]{Boolean.TRUE, Boolean.FALSE});
                                    int size = list.size();
                                    for (int index = 0; index < size; index++) {
                                        boolean isStartHandle = (Boolean) list.get(index);
                                        boolean changed1 = composer.g(isStartHandle);
                                        Object callbacksState = composer.H();
                                        W_2 empty = E.k_2.a;
                                        // Remembered objects are rebuilt when the handle flag
                                        // changes or the slot is empty, so they persist across
                                        // recompositions.
                                        if (changed1 || callbacksState == empty) {
                                            callbacksState = new S_2(isStartHandle, controller);
                                            composer.Y(callbacksState);
                                        }
                                        DragObserver observer = (DragObserver) callbacksState;
                                        boolean changed2 = composer.g(isStartHandle);
                                        Object positionState = composer.H();
                                        if (changed2 || positionState == empty) {
                                            positionState = isStartHandle ? new v_2(controller, 0) : new v_2(controller, 1);
                                            composer.Y(positionState);
                                        }
                                        Function0 position = (Function0) positionState;
                                        // Start handle anchors at the selection's start, the end
                                        // handle at its end.
                                        ResolvedTextDirection origin = isStartHandle ? info.a.a : info.b.a;
                                        y_2 handlePosition = new y_2(position);
                                        boolean handlesCrossed = info.c;
                                        boolean changed3 = composer.h(observer);
                                        Object inputState = composer.H();
                                        if (changed3 || inputState == empty) {
                                            inputState = new u_2(observer, null);
                                            composer.Y(inputState);
                                        }
                                        X_2.d(handlePosition, isStartHandle, origin, handlesCrossed, 0L,
                                                i0.v_2.a(modifier, observer, (Function2) inputState), composer, 0);
                                    }
                                    composer.q(false);
                                    composer.q(false);
                                }
                                composer.q(false);
                                return unit;
                            }
                        }
                        composer.Q(-880741817);
                        composer.q(false);
                    }
                    return unit;
                }
            default:
                {
                    E.p_2 composer = (E.p_2) composerArg;
                    // Same skip rule as kind 1: no changed inputs and a skippable composer.
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.y()) {
                        composer.L();
                    } else {
                        v_2 filter = new v_2(controller, 3);
                        Q.n_2 chain = androidx.compose.foundation.c_2.a(androidx.compose.ui.focus.a_2.b(androidx.compose.ui.focus.a_2.a(androidx.compose.ui.layout.a_2.b(controller.d()
                                ? i0.v_2.a(modifier, unit, new U_2(controller, filter, null)) : modifier, new w_2(controller, 4)), controller.h), new w_2(controller, 5)));
                        w_2 keyHandler = new w_2(controller, 6);
                        Q.n_2 withKeys = androidx.compose.ui.input.key.a_2.a(i0.v_2.a(chain, 8675309, new F_2(keyHandler, null)),
                                new w_2(controller, 7));
                        // The extra modifier is added only with a non-null c(), g() true and a
                        // selection whose ends differ.
                        if (controller.c() != null && controller.g()) {
                            y.p_2 selection = controller.e();
                            if (selection == null ? false : !Intrinsics.areEqual(selection.a, selection.b)) {
                                modifier = Q.a_2.a(modifier, new x_2(1, controller));
                            }
                        }
                        // The content lambda is kind 1, so handles draw inside the modifier chain
                        // built here.
                        X_2.f(withKeys.c(modifier), M.f_2.b(1375295262, new ComposeSection(content, controller), composer), composer, 48);
                    }
                    return unit;
                }
        }
    }
}
