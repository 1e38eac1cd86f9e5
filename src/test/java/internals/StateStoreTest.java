/*
 * Unit tests for StateStore, whose constructors each build a different object. The objects covered
 * are arc rows from modes, knots and points; a spring over Point checked component by component
 * against FloatSpringSpec; a flow whose collector stops working after collection; a keyframes
 * snapshot; a Parcel writer for tagged floats; and a summing suspend call. Suspending members run
 * through blocking, on runBlocking, and Robolectric supplies the real Parcel.
 */
package internals;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Parcel;
import androidx.compose.animation.core.FloatSpringSpec;
import app.core.*;
import animation.KeyframesSpecConfig;
import animation.TwoWayConverter;
import collection.MutableIntObjectMap;
import input.AvailableConsumer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowCollector;
import units.PackedPair;

@RunWith(RobolectricTestRunner.class)
public class StateStoreTest {
    /**
     * Runs one suspend call to completion on the current thread. runBlocking's block hands its own
     * continuation to call, so the call may suspend, and its value or thrown exception comes back
     * to the caller.
     */
    private static <T> T blocking(Function1<Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    @Test
    public void arcRowsPairEachSpanWithItsMode() {
        // Eight modes for the eight spans between nine knots. Each knot's time is ten times its
        // index, and each point carries four floats, that is, two x/y pairs.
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
            // Only the last segment of each row is checked for its mode.
            kinds[i] = rows[i][rows[i].length - 1].getMode();
        }
        // Read from the expected array: span 2 with mode 0 yields 3, span 3 with mode 9 repeats
        // span 2's 3, and modes 2, 4 and 5 are kept as given.
        assertArrayEquals("3 alternates from 1, 0 is linear, others keep the last", new int[] {2, 1, 3, 3, 2, 1, 4, 5}, kinds);
        // Row 2 spans knots 2 and 3 (times 20 and 30). Its second segment takes the third and
        // fourth floats of points[2] = {2,-2,4,-4} and points[3] = {3,-3,6,-6}, giving 4,-4 and
        // 6,-6.
        CurveSegment s = rows[2][1];
        assertEquals(Arrays.asList(20f, 30f, 4f, -4f, 6f, -6f), Arrays.asList(s.getTime1(), s.getTime2(), s.getX1(), s.getY1(), s.getX2(), s.getY2()));
    }

    @Test
    public void springsAnimateEachComponentThroughTheRealSpringSpec() {
        // get(3) of the two-argument spring is an ApproxCurve whose threshold defaults to 0.01.
        assertEquals(0.01f, ((ApproxCurve) new StateStore(0.5f, 200f).get(3)).getVisibilityThreshold(), 0f);
        Point from = new Point(0f, 10f);
        Point to = new Point(100f, 10.5f);
        Point still = new Point(0f, 0f);
        FloatSpringSpec spec = new FloatSpringSpec(0.5f, 200f, 0.01f);
        // A null threshold acts as 0.01 on each component, which is why every expectation below
        // uses the 0.01 FloatSpringSpec.
        StateStore spring = new StateStore(0.5f, 200f, null);
        // 50 ms in nanoseconds.
        long t = 50_000_000L;
        assertFalse(spring.isInfinite());
        // Under the same threshold the 100-unit x move outlasts the 0.5-unit y move, so the whole
        // duration equals the x duration.
        assertEquals(spec.getDurationNanos(0f, 100f, 0f), spring.getDurationNanos(from, to, still));
        assertEquals(new Point(spec.getValueFromNanos(t, 0f, 100f, 0f), spec.getValueFromNanos(t, 10f, 10.5f, 0f)), spring.getValueFromNanos(t, from, to, still));
        assertEquals(new Point(spec.getVelocityFromNanos(t, 0f, 100f, 0f), spec.getVelocityFromNanos(t, 10f, 10.5f, 0f)), spring.getVelocityFromNanos(t, from, to, still));
        // The end velocity equals the zero initial velocity passed in.
        assertEquals(still, spring.getEndVelocity(from, to, still));
        long first = new FloatSpringSpec(0.5f, 200f, 1f).getDurationNanos(0f, 100f, 0f);
        long second = new FloatSpringSpec(0.5f, 200f, 0.0001f).getDurationNanos(10f, 10.5f, 0f);
        // Each component gets its own threshold (x 1, y 0.0001), and the duration is the longer of
        // the two component springs.
        assertEquals("a threshold per component", Math.max(first, second), new StateStore(0.5f, 200f, new Point(1f, 0.0001f)).getDurationNanos(from, to, still));
    }

    @Test
    public void flowRunsItsBlockOnACollectorReleasedEvenOnFailure() throws Exception {
        List<Object> received = new ArrayList<>();
        // One-slot holder so the lambda can hand out the collector it received.
        FlowCollector[] scoped = new FlowCollector[1];
        // The block emits twice and then fails; collection must deliver both values before the
        // exception reaches collect's caller.
        StateStore flow = new StateStore((FlowCollector body, Continuation continuation) -> {
            scoped[0] = body;
            body.emit("a", continuation);
            body.emit("b", continuation);
            throw new IllegalArgumentException();
        });
        try {
            blocking(c -> flow.collect((value, k) -> received.add(value), c));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(Arrays.asList("a", "b"), received);
        // Once collect has ended, even through an exception, the collector the block saw refuses
        // further emits with IllegalStateException.
        try {
            blocking(c -> scoped[0].emit("late", c));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void keyframesSnapshotAddsStartAndEndAndConvertsValues() {
        MutableIntObjectMap entries = new MutableIntObjectMap();
        // Entries are added out of time order, with an easing only at 100.
        entries.put(300, new Entry(2f, null));
        entries.put(100, new Entry(1f, "ease"));
        // Maps each float v to Point(2v), so 1 becomes Point(2) and 2 becomes Point(4).
        TwoWayConverter toPoint = new TwoWayConverter(v -> new Point(2 * (Float) v));
        Snapshot snapshot = new StateStore(0, new KeyframesSpecConfig(entries, 500)).snapshot(toPoint);
        // The snapshot sorts the times and adds 0 and the 500 duration as its ends.
        assertArrayEquals(new int[] {0, 100, 300, 500}, snapshot.getTimestamps().toArray());
        // Only the two given entries are converted and stored, each keeping its easing; the added
        // ends carry no keyframe.
        assertEquals(Arrays.asList(new Mapping(new Point(2f), "ease"), new Mapping(new Point(4f), null), 2, 500),
                Arrays.asList(snapshot.getKeyframes().get(100), snapshot.getKeyframes().get(300), snapshot.getKeyframes().size, snapshot.getDurationMillis()));
        MutableIntObjectMap many = new MutableIntObjectMap();
        int[] expected = new int[21];
        // Twenty-one entries at 0, 10, ..., 200 are inserted in descending order, both ends
        // included.
        for (int i = 20; i >= 0; i--) {
            many.put(i * 10, new Entry(0f, null));
            expected[i] = i * 10;
        }
        // With a 200 duration, ends already present are not added twice, so exactly 21 sorted
        // timestamps remain.
        assertArrayEquals("0 and the duration only once", expected, new StateStore(0, new KeyframesSpecConfig(many, 200)).snapshot(toPoint).getTimestamps().toArray());
    }

    @Test
    public void textUnitsAreWrittenAsTagAndValue() {
        StateStore encoder = new StateStore();
        // Each long carries a tag in its upper 32 bits (0x1_0000_0000 is tag 1) and a float's raw
        // bits in its lower 32.
        encoder.writeLong(0x1_0000_0000L | Float.floatToRawIntBits(12.5f));
        encoder.writeLong(0x2_0000_0000L | Float.floatToRawIntBits(1.5f));
        encoder.writeLong(Float.floatToRawIntBits(7f));
        // Rewind so the reads start from what writeLong wrote first.
        Parcel parcel = (Parcel) encoder.target;
        parcel.setDataPosition(0);
        // Tags 1 and 2 are written as a byte followed by the float. Tag 0 writes only its byte, so
        // nothing is left after it.
        assertEquals(Arrays.asList((byte) 1, 12.5f, (byte) 2, 1.5f, (byte) 0, 0),
                Arrays.asList(parcel.readByte(), parcel.readFloat(), parcel.readByte(), parcel.readFloat(), parcel.readByte(), parcel.dataAvail()));
    }

    @Test
    public void addSuspendingAddsWhatTheConsumerUsedToTheAvailableAmount() throws Exception {
        List<Long> asked = new ArrayList<>();
        // The consumer records the amount offered and reports (1, -2) as used.
        AvailableConsumer consumer = (available, continuation) -> {
            asked.add(available);
            return new PackedPair(PackedPair.of(1f, -2f));
        };
        long available = PackedPair.of(10f, 20f);
        PackedPair sum = blocking(c -> new StateStore(0, consumer).addSuspending(99L, available, c));
        // The consumer sees the available (10, 20) unchanged. The result adds the used amount to
        // it: 10+1 = 11 and 20-2 = 18.
        assertEquals(Arrays.asList(available, 11f, 18f), Arrays.asList(asked.get(0), sum.getX(), sum.getY()));
    }
}
