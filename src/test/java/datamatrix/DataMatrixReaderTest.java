/*
 * Checks the project's DataMatrixReader against symbols made by ZXing's DataMatrixWriter. symbol
 * forces the writer to one exact size, render scales that symbol into a binarised image with a
 * light quiet zone, and the tests decode it both with no hints and with PURE_BARCODE. Results are
 * compared with the source text and with ZXing's own reader's corner points. Further tests check
 * how much damage can be read through and that a blank image is not found.
 */
package datamatrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import java.util.EnumMap;
import java.util.Map;
import org.junit.Test;

public class DataMatrixReaderTest {
    /**
     * A shared, immutable hint map that selects the pure-barcode path.
     */
    private static final Map<DecodeHintType, Object> PURE = Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

    /** The writer's symbol at exactly rows x cols modules, one pixel per module, no quiet zone. */
    @SuppressWarnings("deprecation")
    static BitMatrix symbol(String text, int rows, int cols) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Square sizes force the square shape and all other sizes the rectangle, so the writer
        // cannot choose a symbol of the other shape.
        hints.put(EncodeHintType.DATA_MATRIX_SHAPE, rows == cols ? SymbolShapeHint.FORCE_SQUARE : SymbolShapeHint.FORCE_RECTANGLE);
        // Dimension takes width and then height, so columns come first; an equal minimum and
        // maximum leave the writer only rows x cols.
        hints.put(EncodeHintType.MIN_SIZE, new Dimension(cols, rows));
        hints.put(EncodeHintType.MAX_SIZE, new Dimension(cols, rows));
        BitMatrix m = new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0, hints);
        assertEquals(cols, m.getWidth());
        assertEquals(rows, m.getHeight());
        return m;
    }

    /** Draws the modules px pixels wide inside a quiet zone of quiet modules. */
    static BinaryBitmap render(BitMatrix m, int px, int quiet) {
        // For example, a 20x20 symbol with quiet 2 and px 4 gives (20 + 4) x 4 = 96 pixels per
        // side, with the symbol covering pixels 8 to 87.
        int w = (m.getWidth() + 2 * quiet) * px;
        int h = (m.getHeight() + 2 * quiet) * px;
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Integer division maps a pixel to its module before the quiet zone is subtracted.
                // With px 4 and quiet 2, pixel 8 is module 0, while pixel 7 is module -1 and stays
                // light.
                int mx = x / px - quiet;
                int my = y / px - quiet;
                boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                argb[y * w + x] = dark ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, argb)));
    }

    @Test
    public void decodesOnTheDetectorAndThePurePath() throws Exception {
        BinaryBitmap image = render(symbol("Hello, Data Matrix", 20, 20), 4, 2);
        Result found = new DataMatrixReader().decode(image);
        assertEquals("Hello, Data Matrix", found.getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, found.getBarcodeFormat());
        // The corners are module centres just inside the 80-pixel symbol that starts at pixel 8.
        assertEquals(4, found.getResultPoints().length);
        for (com.google.zxing.ResultPoint p : found.getResultPoints()) {
            // A delta of 40 around 48 accepts any coordinate from 8 to 88, which is the symbol's
            // extent.
            assertEquals(48, p.getX(), 40);
            assertEquals(48, p.getY(), 40);
        }
        // The inlined detector places the corners exactly where ZXing's own reader does.
        assertArrayEquals(new com.google.zxing.datamatrix.DataMatrixReader().decode(image).getResultPoints(),
                found.getResultPoints());

        // On the PURE_BARCODE path the reader gives the same text but no corner points.
        Result pure = new DataMatrixReader().decode(image, PURE);
        assertEquals("Hello, Data Matrix", pure.getText());
        assertEquals(BarcodeFormat.DATA_MATRIX, pure.getBarcodeFormat());
        assertEquals(0, pure.getResultPoints().length);
    }

    @Test
    public void readsEverySymbolShapeOnBothPaths() throws Exception {
        // 12x12 has an odd EC count (7), 32x32 four data regions, 52x52 two RS blocks, 64x64 two
        // blocks in 16 regions; 12x26 and 16x48 are rectangles.
        int[][] sizes = {{12, 12}, {32, 32}, {52, 52}, {64, 64}, {12, 26}, {16, 48}, {8, 18}};
        for (int[] s : sizes) {
            String text = "DM" + s[0] + "x" + s[1];
            BinaryBitmap image = render(symbol(text, s[0], s[1]), 4, 2);
            // Each size is read once without hints and once with PURE; the text names the size, so
            // a failure shows which size it was.
            assertEquals(text, new DataMatrixReader().decode(image, null).getText());
            assertEquals(text, new DataMatrixReader().decode(image, PURE).getText());
        }
    }

    @Test
    public void readsThroughAFewDamagedModulesButNotMany() throws Exception {
        // With 4, a 4x4 block of 16 modules is flipped and decoding still recovers the text; with
        // 6, 36 modules are flipped and decoding ends in ChecksumException.
        assertEquals("still legible", new DataMatrixReader().decode(render(damaged(4), 4, 2)).getText());
        assertThrows(ChecksumException.class, () -> new DataMatrixReader().decode(render(damaged(6), 4, 2)));
    }

    /** A 16x16 symbol with an n x n block of modules flipped at its centre. */
    private static BitMatrix damaged(int n) {
        BitMatrix m = symbol("still legible", 16, 16);
        // The block runs from 8 - n/2 up to but not including 8 + (n+1)/2. So n = 4 covers rows
        // and columns 6 to 9, n = 6 covers 5 to 10, and an odd n still spans n modules.
        for (int y = 8 - n / 2; y < 8 + (n + 1) / 2; y++) {
            for (int x = 8 - n / 2; x < 8 + (n + 1) / 2; x++) {
                m.flip(x, y);
            }
        }
        return m;
    }

    @Test
    public void blankImageIsNotFoundOnBothPaths() {
        // A new BitMatrix is all light, so the rendered image is plain white.
        BinaryBitmap blank = render(new BitMatrix(20, 20), 4, 2);
        assertThrows(NotFoundException.class, () -> new DataMatrixReader().decode(blank));
        assertThrows(NotFoundException.class, () -> new DataMatrixReader().decode(blank, PURE));
    }
}
