package datamatrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.core.StateStore;
import app.layout.BlockPreset;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.datamatrix.decoder.Version;
import galois.GaloisField;
import java.util.Random;
import org.junit.Test;

public class ReedSolomonTest {
    /** data random codewords (the first zeros ones 0) followed by ec check codewords from ZXing's encoder. */
    private static int[] codeword(GenericGF gf, int data, int ec, int zeros, Random rnd) {
        int[] cw = new int[data + ec];
        for (int i = zeros; i < data; i++) {
            cw[i] = rnd.nextInt(256);
        }
        // ZXing's encoder fills the last ec slots with check codewords computed over the first
        // data slots. Slots below zeros stay 0, so positions still count from the full length.
        new ReedSolomonEncoder(gf).encode(cw, ec);
        return cw;
    }

    /** Changes errors distinct codewords, none of the first skip. */
    private static int[] corrupt(int[] cw, int errors, int skip, Random rnd) {
        int[] bad = cw.clone();
        for (int e = 0; e < errors; ) {
            // Positions come only from skip onward, so the leading zeros are never disturbed.
            int at = skip + rnd.nextInt(cw.length - skip);
            // Only a still-unchanged slot counts, so exactly errors distinct codewords differ. XOR
            // with 1..255 always changes the value and keeps it within a byte.
            if (bad[at] == cw[at]) {
                bad[at] ^= 1 + rnd.nextInt(255);
                e++;
            }
        }
        return bad;
    }

    @Test
    public void correctsUpToHalfTheEcCountInPlaceAndFailsBeyond() throws Exception {
        Random rnd = new Random(7);
        // Data Matrix's field (generator base 1) and QR's (base 0); EC counts 10 (even) and 7 (odd);
        // one codeword starts with zeros, whose error positions still count from the full length.
        Object[][] cases = {
            {GaloisField.FIELD_301, GenericGF.DATA_MATRIX_FIELD_256, 10, 0},
            {GaloisField.FIELD_301, GenericGF.DATA_MATRIX_FIELD_256, 7, 0},
            {GaloisField.FIELD_285, GenericGF.QR_CODE_FIELD_256, 10, 0},
            {GaloisField.FIELD_301, GenericGF.DATA_MATRIX_FIELD_256, 10, 4},
        };
        for (Object[] c : cases) {
            StateStore rs = new StateStore(1, c[0]);
            int ec = (Integer) c[2];
            int zeros = (Integer) c[3];
            int[] good = codeword((GenericGF) c[1], 20, ec, zeros, rnd);
            int[] clean = good.clone();
            // The decoder corrects in place; a codeword without errors must come back unchanged.
            rs.decodeReedSolomon(clean, ec);
            assertArrayEquals(good, clean);
            // Integer division: 10 check codewords allow 5 errors, 7 allow 3.
            for (int errors = 1; errors <= ec / 2; errors++) {
                int[] received = corrupt(good, errors, zeros, rnd);
                rs.decodeReedSolomon(received, ec);
                assertArrayEquals(good, received);
            }
            // One error past the limit (6 for ec 10, 4 for ec 7) must raise ReedSolomonException
            // rather than return a wrong codeword.
            int[] tooMany = corrupt(good, ec / 2 + 1, zeros, rnd);
            assertThrows(ReedSolomonException.class, () -> rs.decodeReedSolomon(tooMany, ec));
        }
    }

    @Test
    public void fieldArithmetic() {
        GaloisField[] fields = {GaloisField.FIELD_4201, GaloisField.FIELD_1033, GaloisField.FIELD_67,
            GaloisField.FIELD_19, GaloisField.FIELD_285, GaloisField.FIELD_301};
        Random rnd = new Random(3);
        for (GaloisField f : fields) {
            // Starts at 1 because 0 has neither a log nor an inverse.
            for (int a = 1; a < f.size; a++) {
                assertEquals(a, f.expTable[f.logTable[a]]);
                assertEquals(1, f.multiply(a, f.inverse(a)));
            }
            for (int i = 0; i < 200; i++) {
                int a = rnd.nextInt(f.size), b = rnd.nextInt(f.size), c = rnd.nextInt(f.size);
                // Addition in these fields is XOR, so this checks distributivity; the next line
                // checks commutativity.
                assertEquals(f.multiply(a, b ^ c), f.multiply(a, b) ^ f.multiply(a, c));
                assertEquals(f.multiply(a, b), f.multiply(b, a));
            }
            assertEquals(0, f.multiply(0, 5));
            assertThrows(ArithmeticException.class, () -> f.inverse(0));
        }
        // In GF(16) the logs 10 and 8 add to 18, which wraps to 3: alpha^3 = 8.
        GaloisField gf16 = GaloisField.FIELD_19;
        assertEquals(8, gf16.multiply(gf16.expTable[10], gf16.expTable[8]));
        // x^7 * x = x^8, reduced by x^8 + x^5 + x^3 + x^2 + 1.
        assertEquals(0x2D, GaloisField.FIELD_301.multiply(0x80, 2));
    }

    @Test
    public void presetTableMatchesTheDataMatrixSymbolSizes() throws Exception {
        // Each preset must agree with ZXing's Version of the same size: number, sizes, regions and
        // total codewords.
        assertEquals(30, BlockPreset.PRESETS.length);
        for (BlockPreset p : BlockPreset.PRESETS) {
            // width and height hold the symbol's rows and columns, the inner sizes its data regions.
            Version v = Version.getVersionForDimensions(p.width, p.height);
            assertEquals(p.id, v.getVersionNumber());
            assertEquals(p.width, v.getSymbolSizeRows());
            assertEquals(p.height, v.getSymbolSizeColumns());
            assertEquals(p.innerWidth, v.getDataRegionSizeRows());
            assertEquals(p.innerHeight, v.getDataRegionSizeColumns());
            assertEquals("codewords of " + p, v.getTotalCodewords(), p.cost);
        }
        // 144x144: ten blocks of two sizes, each with 62 EC codewords.
        assertEquals(62, BlockPreset.PRESETS[23].shape.margin);
        // 2178 total codewords = 1558 data + 620 check (10 blocks × 62).
        assertEquals(2178, BlockPreset.PRESETS[23].cost);
    }
}
