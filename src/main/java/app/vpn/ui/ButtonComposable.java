/*
 * Supplies the row-scoped content drawn inside the app's buttons. One class handles every button,
 * and its integer variant picks the label and, for some variants, a leading icon. Compose invokes
 * it with a row scope, a Composer and changed flags. Eight shared instances, one per variant, are
 * created up front and wrapped as composable lambdas in ButtonComposables, so call sites never
 * build their own. Each branch null-checks the row scope and may skip when Compose allows it;
 * otherwise it emits Text from a string resource, and the icon variants emit Icon, then Spacer,
 * then Text. The stop variant builds its vector icon on first use and keeps it in a static cache.
 */
package app.vpn.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import graphics.Color;
import graphics.SolidColor;

import icons.StopCircleCache;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import androidx.compose.foundation.layout.SpacerKt;

import layout.LayoutModifiers;

import material.IconKt;
import material.ButtonDefaults;
import material.TextKt;

import net.dalledor.o20010_06.R;

import androidx.compose.ui.graphics.vector.PathBuilder;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.LockKt;

import androidx.compose.ui.graphics.vector.PathNode.HorizontalTo;
import androidx.compose.ui.graphics.vector.ImageVector;
import vector.ImageVectorBuilder;
import androidx.compose.ui.graphics.vector.PathNode.ReflectiveCurveTo;
import androidx.compose.ui.graphics.vector.PathNode.VerticalTo;

/**
 * The variant is fixed at construction in a final field, so one instance draws the same content on
 * every call.
 */
public final class ButtonComposable implements Function3 {
    /**
     * Variants 0 to 7 follow the switch cases. stopLabel is 4, which reaches the icon-building
     * branch, and cancelLabel is 7, which the default case handles.
     */
    public static final ButtonComposable closeLabel = new ButtonComposable(0);
    public static final ButtonComposable connectLabel = new ButtonComposable(1);
    public static final ButtonComposable openPortalLabel = new ButtonComposable(2);
    public static final ButtonComposable agreeLabel = new ButtonComposable(3);
    public static final ButtonComposable stopLabel = new ButtonComposable(4);
    public static final ButtonComposable aboutVpnLabel = new ButtonComposable(5);
    public static final ButtonComposable vpnSettingsLabel = new ButtonComposable(6);
    public static final ButtonComposable cancelLabel = new ButtonComposable(7);

    /**
     * Any int is accepted, and values outside 0 to 6 all fall through to the default branch and
     * draw the cancel label.
     */
    public ButtonComposable(int variant) {
        this.variant = variant;
    }

    public final int variant;

    @Override
    public final Object invoke(Object rowScope, Object composerArg, Object changedArg) {
        // Read before the switch so every icon branch sizes its Spacer from the same base
        // modifier; the text-only branches ignore it.
        Modifier.Companion companion = Modifier.Companion;
        switch (this.variant) {
            case 0:
            Composer composer = (Composer) composerArg;
            // Throws if the row scope is null; the string only appears in the exception message.
            Intrinsics.checkNotNullParameter(rowScope, "$this$OutlinedButton");
            // Skips only when the changed flags masked with 17 equal 16 and the composer reports
            // it may skip; skipToGroupEnd then keeps the text emitted last time instead of
            // emitting it again.
            if (((((Number) changedArg).intValue() & 17) == 16) && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // Only the label text and the composer are supplied; the other positional
                // arguments are placeholders, and the final two ints are handed to Text as they
                // are.
                TextKt.Text(
                    StringResources_androidKt.stringResource(R.string.close, composer, 0),
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null ,
                    composer,
                    0,
                    131070
                );
            }
            // Every branch returns Unit.INSTANCE, whether it skipped or emitted, because Function3
            // must return an Object.
            return Unit.INSTANCE;
            case 1:
            Composer composer2 = (Composer) composerArg;
            // Same shape as the close branch, but the message names the Button receiver and the
            // label is the connect string.
            Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
            if (((((Number) changedArg).intValue() & 17) == 16) && composer2.getSkipping()) {
                composer2.skipToGroupEnd();
            } else {
                TextKt.Text(
                    StringResources_androidKt.stringResource(R.string.connect, composer2, 0),
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null ,
                    composer2,
                    0,
                    131070
                );
            }
            return Unit.INSTANCE;
            case 2:
            Composer composer3 = (Composer) composerArg;
            Intrinsics.checkNotNullParameter(rowScope, "$this$OutlinedButton");
            if (((((Number) changedArg).intValue() & 17) == 16) && composer3.getSkipping()) {
                composer3.skipToGroupEnd();
            } else {
                TextKt.Text(
                    StringResources_androidKt.stringResource(R.string.open, composer3, 0),
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer3,
                    0,
                    131070
                );
            }
            return Unit.INSTANCE;
            case 3:
            Composer composer4 = (Composer) composerArg;
            Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
            if (((((Number) changedArg).intValue() & 17) == 16) && composer4.getSkipping()) {
                composer4.skipToGroupEnd();
            } else {
                // Passing null as the content description leaves the icon without its own
                // accessibility label; the Text beside it supplies the readable name.
                IconKt.Icon(
                    LockKt.getLock(Icons.Filled.INSTANCE),
                    null,
                    0L,
                    composer4,
                    48,
                    12
                );
                // The gap between icon and label comes from ButtonDefaults.IconSpacing, so all icon
                // buttons share the same spacing.
                SpacerKt.Spacer(
                    LayoutModifiers.width(
                        companion,
                        ButtonDefaults.IconSpacing
                    ),
                    composer4,
                    0
                );
                // Text comes last, so the row reads icon, gap, label from start to end.
                TextKt.Text(
                    StringResources_androidKt.stringResource(R.string.manual_disclosure_confirm, composer4, 0),
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer4,
                    0,
                    131070
                );
            }
            return Unit.INSTANCE;
            case 4:
            Composer composer5 = (Composer) composerArg;
            Intrinsics.checkNotNullParameter(rowScope, "$this$OutlinedButton");
            if (((((Number) changedArg).intValue() & 17) == 16) && composer5.getSkipping()) {
                composer5.skipToGroupEnd();
            } else {
                // Builds the outlined stop-circle icon once and caches it.
                ImageVector stopIcon = StopCircleCache.cache;
                // Null only until the first stop button is composed. Because the cache is a static
                // field, the vector built then is reused across later compositions and screens.
                if (stopIcon == null) {
                    // Declares a 24 by 24 size and viewport; the name string identifies the
                    // vector, and the remaining arguments go to the builder unchanged.
                    ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.StopCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    SolidColor fill = new SolidColor(Color.black);
                    PathBuilder path = new PathBuilder();
                    // Outer circle of radius 10 centred on (12,12). It starts at the top point
                    // (12,2) and curves to the left point (2,12). Relative curves then reach
                    // (12,22) and (22,12), and the last curve returns to the start.
                    path.moveTo(12.0f, 2.0f);
                    path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                    path.curveToRelative(0.0f, 5.52f, 4.48f, 10.0f, 10.0f, 10.0f);
                    path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f);
                    path.curveTo(22.0f, 6.48f, 17.52f, 2.0f, 12.0f, 2.0f);
                    path.close();
                    // Inner circle of radius 8. From the bottom point (12,20), relative curves
                    // reach (4,12), (12,4) and (20,12), and the ReflectiveCurveTo node ends back
                    // at (12,20).
                    path.moveTo(12.0f, 20.0f);
                    path.curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f);
                    path.reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f);
                    path.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f);
                    // This reflective curve is built as an absolute node and appended to the node
                    // list directly, not through a PathBuilder method.
                    ReflectiveCurveTo reflective = new ReflectiveCurveTo(16.42f, 20.0f, 12.0f, 20.0f);
                    List nodes = path.getNodes();
                    nodes.add(reflective);
                    path.close();
                    // Square path: from (16,16) to (8,16), up to (8,8), right by 8 to (16,8), then
                    // down to (16,16), where close ends it.
                    path.moveTo(16.0f, 16.0f);
                    nodes.add(new HorizontalTo(8.0f));
                    nodes.add(new VerticalTo(8.0f));
                    path.horizontalLineToRelative(8.0f);
                    nodes.add(new VerticalTo(16.0f));
                    path.close();
                    // Adds all three subpaths as one path filled with the solid black brush;
                    // build() then produces the ImageVector that is stored in the cache.
                    ImageVectorBuilder.addPath(builder, nodes, fill);
                    stopIcon = builder.build();
                    StopCircleCache.cache = stopIcon;
                }
                IconKt.Icon(
                    stopIcon,
                    null,
                    0L,
                    composer5,
                    48,
                    12
                );
                SpacerKt.Spacer(
                    LayoutModifiers.width(
                        companion,
                        ButtonDefaults.IconSpacing
                    ),
                    composer5,
                    0
                );
                TextKt.Text(
                    StringResources_androidKt.stringResource(R.string.stop, composer5, 0),
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer5,
                    0,
                    131070
                );
            }
            return Unit.INSTANCE;
            case 5:
            Composer composer6 = (Composer) composerArg;
            // Variants 5, 6 and the default name TextButton as the receiver in the null-check
            // message.
            Intrinsics.checkNotNullParameter(rowScope, "$this$TextButton");
            if (((((Number) changedArg).intValue() & 17) == 16) && composer6.getSkipping()) {
                composer6.skipToGroupEnd();
            } else {
                // Uses the same string resource as the dialog title in DialogTitleComposable, so
                // this button and the dialog heading read alike.
                TextKt.Text(
                    StringResources_androidKt.stringResource(R.string.manual_disclose_vpn, composer6, 0),
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer6,
                    0,
                    131070
                );
            }
            return Unit.INSTANCE;
            case 6:
            Composer composer7 = (Composer) composerArg;
            Intrinsics.checkNotNullParameter(rowScope, "$this$TextButton");
            if (((((Number) changedArg).intValue() & 17) == 16) && composer7.getSkipping()) {
                composer7.skipToGroupEnd();
            } else {
                // Same filled lock icon as variant 3, followed by the shared icon spacing and then
                // the settings label.
                IconKt.Icon(
                    LockKt.getLock(Icons.Filled.INSTANCE),
                    null,
                    0L,
                    composer7,
                    48,
                    12
                );
                SpacerKt.Spacer(
                    LayoutModifiers.width(
                        companion,
                        ButtonDefaults.IconSpacing
                    ),
                    composer7,
                    0
                );
                TextKt.Text(
                    StringResources_androidKt.stringResource(R.string.open_vpn_settings, composer7, 0),
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer7,
                    0,
                    131070
                );
            }
            return Unit.INSTANCE;
            // Catches variant 7 and any other value not listed above.
            default:
            Composer composer8 = (Composer) composerArg;
            Intrinsics.checkNotNullParameter(rowScope, "$this$TextButton");
            if (((((Number) changedArg).intValue() & 17) == 16) && composer8.getSkipping()) {
                composer8.skipToGroupEnd();
            } else {
                TextKt.Text(
                    StringResources_androidKt.stringResource(R.string.button_cancel, composer8, 0),
                    null,
                    0L,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer8,
                    0,
                    131070
                );
            }
            return Unit.INSTANCE;
        }
    }
}
