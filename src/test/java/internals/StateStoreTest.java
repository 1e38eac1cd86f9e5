package internals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Parcel;
import androidx.compose.animation.core.FloatSpringSpec;
import app.core.ApproxCurve;
import app.core.CurveSegment;
import app.core.Entry;
import app.core.Mapping;
import app.core.Order;
import app.core.Point;
import app.core.Snapshot;
import app.core.StateStore;
import collection.IntMap;
import conversion.Request;
import flow.FlowBody;
import input.Source;
import keyframes.Table;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import units.PackedPair;

@RunWith(RobolectricTestRunner.class)
public class StateStoreTest {
    private static <T> T blocking(kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<? super T>, Object> call)
            throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    @Test
    public void arcRowsPairEachSpanWithItsMode() {
        int[] modes = {3, 3, 0, 9, 2, 3, 4, 5};
        float[] knots = new float[9];
        float[][] points = new float[9][];
        for (int i = 0; i < 9; i++) {
            knots[i] = i * 10;
            points[i] = new float[] {i, -i, 2 * i, -2 * i};
        }
        CurveSegment[][] rows = (CurveSegment[][]) new StateStore(modes, knots, points).target;
        int[] kinds = new int[8];
        for (int i = 0; i < 8; i++) {
            kinds[i] = rows[i][0].getMode();
            assertEquals(2, rows[i].length);
        }
        assertArrayEquals("3 alternates from 1, 0 is linear, others keep the previous", new int[] {2, 1, 3, 3, 2, 1, 4, 5}, kinds);
        CurveSegment s = rows[2][1];
        assertEquals(Arrays.asList(20f, 30f, 4f, -4f, 6f, -6f),
                Arrays.asList(s.getTime1(), s.getTime2(), s.getX1(), s.getY1(), s.getX2(), s.getY2()));
        try {
            new StateStore(new int[] {1}, new float[] {0, 1}, new float[][] {{0, 0, 1}, {1, 1, 2}});
            fail("an odd row reads past its end");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void springsAnimateEachComponentThroughTheRealSpringSpec() {
        ApproxCurve curve = (ApproxCurve) new StateStore(0.5f, 200f).get(3);
        assertEquals(0.01f, curve.getVisibilityThreshold(), 0f);
        Point from = new Point(0f, 10f);
        Point to = new Point(100f, 10.5f);
        Point velocity = new Point(0f, 0f);
        FloatSpringSpec spec = new FloatSpringSpec(0.5f, 200f, 0.01f);

        StateStore plain = new StateStore(0.5f, 200f, null);
        assertFalse(plain.isProduction());
        assertEquals(spec.getDurationNanos(0f, 100f, 0f), plain.evaluate(from, to, velocity));
        long t = 50_000_000L;
        assertEquals(new Point(spec.getValueFromNanos(t, 0f, 100f, 0f), spec.getValueFromNanos(t, 10f, 10.5f, 0f)),
                plain.interpolate3(t, from, to, velocity));
        assertEquals(new Point(spec.getVelocityFromNanos(t, 0f, 100f, 0f), spec.getVelocityFromNanos(t, 10f, 10.5f, 0f)),
                plain.scale3(t, from, to, velocity));
        assertEquals(new Point(0f, 0f), plain.getAdditionalEndPoint(from, to, velocity));

        StateStore thresholds = new StateStore(0.5f, 200f, new Point(1f, 0.0001f));
        long second = new FloatSpringSpec(0.5f, 200f, 0.0001f).getDurationNanos(10f, 10.5f, 0f);
        long first = new FloatSpringSpec(0.5f, 200f, 1f).getDurationNanos(0f, 100f, 0f);
        assertEquals("each component settles at its own threshold", Math.max(first, second), thresholds.evaluate(from, to, velocity));
    }

    @Test
    public void flowRunsItsBlockOnAScopedCollectorReleasedAfterwards() throws Exception {
        List<Object> received = new ArrayList<>();
        FlowBody collector = (value, continuation) -> {
            received.add(value);
            return kotlin.Unit.INSTANCE;
        };
        FlowBody[] scoped = new FlowBody[1];
        kotlin.jvm.functions.Function2<FlowBody, Object, Object> block = (body, continuation) -> {
            scoped[0] = body;
            body.emit("a", (kotlin.coroutines.Continuation) continuation);
            body.emit("b", (kotlin.coroutines.Continuation) continuation);
            throw new IllegalArgumentException("block failed");
        };
        StateStore flow = new StateStore(block);
        try {
            blocking(c -> flow.launchScoped(collector, c));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(Arrays.asList("a", "b"), received);
        try {
            blocking(c -> scoped[0].emit("late", c));
            fail("released even though the block failed");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void keyframesSnapshotAddsStartAndEndAndConvertsValues() {
        IntMap entries = new IntMap();
        entries.put(300, new Entry(2f, null));
        entries.put(100, new Entry(1f, "ease"));
        Request toPoint = new Request(v -> new Point(2 * (Float) v));
        Snapshot snapshot = new StateStore(0, new Table(entries, 500)).snapshot(toPoint);
        assertArrayEquals(new int[] {0, 100, 300, 500}, snapshot.getTimestamps().toArray());
        assertEquals(new Mapping(new Point(2f), "ease"), snapshot.getKeyframes().get(100));
        assertEquals(new Mapping(new Point(4f), null), snapshot.getKeyframes().get(300));
        assertEquals(2, snapshot.getKeyframes().size);
        assertEquals(500, snapshot.getDurationMillis());
        assertSame(Order.STANDARD, snapshot.getOrder());

        IntMap many = new IntMap();
        int[] expected = new int[21];
        for (int i = 20; i >= 1; i--) {
            many.put(i * 10, new Entry(0f, null));
            expected[i] = i * 10;
        }
        many.put(0, new Entry(0f, null));
        int[] times = new StateStore(0, new Table(many, 200)).snapshot(toPoint).getTimestamps().toArray();
        assertArrayEquals("0 and the duration are not added twice", expected, times);
    }

    @Test
    public void textUnitsAreWrittenAsTagAndValue() {
        StateStore encoder = new StateStore();
        long sp = 0x1_0000_0000L | Float.floatToRawIntBits(12.5f);
        long em = 0x2_0000_0000L | Float.floatToRawIntBits(1.5f);
        encoder.writeLong(sp);
        encoder.writeLong(em);
        encoder.writeLong(Float.floatToRawIntBits(7f));
        Parcel parcel = (Parcel) encoder.target;
        parcel.setDataPosition(0);
        assertEquals(1, parcel.readByte());
        assertEquals(12.5f, parcel.readFloat(), 0f);
        assertEquals(2, parcel.readByte());
        assertEquals(1.5f, parcel.readFloat(), 0f);
        assertEquals("unspecified: the tag alone", 0, parcel.readByte());
        assertEquals(0, parcel.dataAvail());
    }

    @Test
    public void addSuspendingAddsWhatTheSourceUsedToTheAvailableAmount() throws Exception {
        List<Long> asked = new ArrayList<>();
        Source source = (available, continuation) -> {
            asked.add(available);
            return new PackedPair(PackedPair.of(1f, -2f));
        };
        long available = PackedPair.of(10f, 20f);
        PackedPair sum = blocking(c -> new StateStore(0, source).addSuspending(99L, available, c));
        assertEquals(Arrays.asList(available), asked);
        assertEquals(11f, sum.getX(), 0f);
        assertEquals(18f, sum.getY(), 0f);
        assertTrue(sum.getPacked() == PackedPair.plus(available, PackedPair.of(1f, -2f)));
    }
}
