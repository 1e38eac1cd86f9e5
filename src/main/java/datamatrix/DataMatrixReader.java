package datamatrix;

import com.google.zxing.datamatrix.decoder.Decoder;

import com.google.zxing.common.GridSampler;

import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.PerspectiveTransform;

/**
 * Reads one Data Matrix symbol from an image. With the PURE_BARCODE hint it samples an unrotated
 * grid directly; otherwise it goes through the detector path and resamples a straightened grid.
 */
public final class DataMatrixReader implements Reader {
    /**
     * Shared by every pure-path result as its point list. It has no elements, so sharing it across
     * calls cannot carry changes between results.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    public final Decoder decoder = new Decoder();

    public DataMatrixReader() { }

    public Result decode(BinaryBitmap image)
            throws ChecksumException, FormatException, NotFoundException {
        return decode(image, null);
    }

    /**
     * Hints may be null. Only the presence of the PURE_BARCODE key is checked and its value is
     * never read, so mapping it to false still selects the pure path.
     */
    public final Result decode(BinaryBitmap image, Map hints)
            throws ChecksumException, FormatException, NotFoundException {
        DecoderResult ds;
        ResultPoint[] points;
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = image.getBlackMatrix();
            int[] leftTopOnBits = bits.getTopLeftOnBit();
            int[] rightBottomOnBits = bits.getBottomRightOnBit();
            if (leftTopOnBits == null || rightBottomOnBits == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            int moduleSize = module(leftTopOnBits, bits);
            
            int top = leftTopOnBits[1];
            int bottom = rightBottomOnBits[1];
            int left = leftTopOnBits[0];
            int right = rightBottomOnBits[0];
            // Integer division drops any partial module. Left 10, right 49 and module size 4 give
            // (49 - 10 + 1) / 4 = 10 columns.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Reads are shifted by half a module so each lands mid-module. With module size 4,
            // column x is read at left + 2 + 4x.
            int nudge = moduleSize / 2;
            top += nudge;
            left += nudge;
            BitMatrix bits2 = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = top + y * moduleSize;
                for (int x = 0; x < matrixWidth; x++) {
                    if (bits.get(left + x * moduleSize, iOffset)) {
                        bits2.set(x, y);
                    }
                }
            }
            ds = decoder.decode(bits2);
            // The pure path reports no corner points.
            points = NO_POINTS;
        } else {
            BitMatrix bits = image.getBlackMatrix();
            y1.a_2 detector = new y1.a_2(bits);
            
            // These names are provisional. The block below reorders them so the pair with the
            // smallest count becomes the starting edge.
            ResultPoint[] cornerPoints = detector.c.detect();
            ResultPoint topRight = cornerPoints[0];
            ResultPoint topLeft = cornerPoints[1];
            ResultPoint bottomRight = cornerPoints[3];
            ResultPoint bottomLeft = cornerPoints[2];
            
            // Start from the edge with the fewest transitions
            int distance1 = detector.j(topRight, topLeft);
            int distance2 = detector.j(topLeft, bottomRight);
            int distance3 = detector.j(bottomRight, bottomLeft);
            int distance4 = detector.j(bottomLeft, topRight);
            ResultPoint[] points2 = new ResultPoint[4];
            points2[0] = bottomLeft;
            points2[1] = topRight;
            points2[2] = topLeft;
            points2[3] = bottomRight;
            // The comparisons are strict, so on a tie the earlier ordering is kept.
            int minDistance = distance1;
            if (minDistance > distance2) {
                points2[0] = topRight;
                points2[1] = topLeft;
                points2[2] = bottomRight;
                points2[3] = bottomLeft;
                minDistance = distance2;
            }
            if (minDistance > distance3) {
                points2[0] = topLeft;
                points2[1] = bottomRight;
                points2[2] = bottomLeft;
                points2[3] = topRight;
                minDistance = distance3;
            }
            if (minDistance > distance4) {
                points2[0] = bottomRight;
                points2[1] = bottomLeft;
                points2[2] = topRight;
                points2[3] = topLeft;
            }
            
            topLeft     = points2[0];
            bottomLeft  = points2[1];
            bottomRight = points2[2];
            topRight    = points2[3];

            // Transitions right on the edge are unstable, so compare them from points shifted into the modules
            int shift = (detector.j(topLeft, topRight) + 1) << 2;
            ResultPoint shiftedBottomLeft = y1.a_2.i(bottomLeft, bottomRight, shift);
            ResultPoint shiftedBottomRight = y1.a_2.i(bottomRight, bottomLeft, shift);
            // When the left-hand count is at least the right-hand one, the four corners are
            // rotated one place before the fourth corner is estimated.
            if (detector.j(shiftedBottomLeft, topLeft) >= detector.j(shiftedBottomRight, topRight)) {
                ResultPoint first = topLeft;
                topLeft = bottomLeft;
                bottomLeft = bottomRight;
                bottomRight = topRight;
                topRight = first;
            }

            // Guess the fourth corner from the other three
            ResultPoint m0 = y1.a_2.i(topLeft, bottomLeft, (detector.j(bottomLeft, topRight) + 1) << 2);
            ResultPoint m1 = y1.a_2.i(bottomRight, bottomLeft, (detector.j(topLeft, topRight) + 1) << 2);
            int transitions0 = detector.j(m0, topRight);
            int transitions1 = detector.j(m1, topRight);
            
            // t and u are two candidates for the fourth corner. Each offsets topRight by one edge
            // vector divided by its count plus one.
            ResultPoint t = new ResultPoint(topRight.getX() + (bottomRight.getX() - bottomLeft.getX()) / (transitions0 + 1),
                    topRight.getY() + (bottomRight.getY() - bottomLeft.getY()) / (transitions0 + 1));
            ResultPoint u = new ResultPoint(topRight.getX() + (topLeft.getX() - bottomLeft.getX()) / (transitions1 + 1),
                    topRight.getY() + (topLeft.getY() - bottomLeft.getY()) / (transitions1 + 1));
            
            // A candidate is kept only if detector.e accepts it, and the sums from m0 and m1
            // decide when both pass. When neither passes, topRight becomes null and decoding fails
            // below.
            ResultPoint t2 = t;
            if (!detector.e(t)) {
                if (detector.e(u)) {
                    t2 = u;
                } else {
                    t2 = null;
                }
            } else if (detector.e(u)) {
                int tm = detector.j(m0, t) + detector.j(m1, t);
                int um = detector.j(m0, u) + detector.j(m1, u);
                if (tm <= um) {
                    t2 = u;
                }
            }
            
            topRight = t2;

            if (topRight == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Count the modules along two edges from points shifted into the symbol
            ResultPoint stepFromTopLeft = y1.a_2.i(topLeft, bottomLeft, (detector.j(bottomRight, topRight) + 1) << 2);
            ResultPoint stepFromBottomRight = y1.a_2.i(bottomRight, bottomLeft, (detector.j(topLeft, topRight) + 1) << 2);
            int dimensionH = detector.j(stepFromTopLeft, topRight) + 1;
            int dimensionV = detector.j(stepFromBottomRight, topRight) + 1;
            // Odd counts are raised to the next even number, so 13 becomes 14.
            if ((dimensionH & 0x01) == 1) {
                dimensionH += 1;
            }
            if ((dimensionV & 0x01) == 1) {
                dimensionV += 1;
            }

            // Move the corners towards the centres of their modules
            float centerX = (topLeft.getX() + bottomLeft.getX() + bottomRight.getX() + topRight.getX()) / 4.0f;
            float centerY = (topLeft.getY() + bottomLeft.getY() + bottomRight.getY() + topRight.getY()) / 4.0f;
            ResultPoint movedTopLeft = y1.a_2.g(topLeft, centerX, centerY);
            ResultPoint movedBottomLeft = y1.a_2.g(bottomLeft, centerX, centerY);
            ResultPoint movedBottomRight = y1.a_2.g(bottomRight, centerX, centerY);
            ResultPoint movedTopRight = y1.a_2.g(topRight, centerX, centerY);
            int shiftV = dimensionV << 2;
            int shiftH = dimensionH << 2;
            ResultPoint[] centered = new ResultPoint[4];
            centered[0] = y1.a_2.i(y1.a_2.i(movedTopLeft, movedBottomLeft, shiftV), movedTopRight, shiftH);
            centered[1] = y1.a_2.i(y1.a_2.i(movedBottomLeft, movedTopLeft, shiftV), movedBottomRight, shiftH);
            centered[2] = y1.a_2.i(y1.a_2.i(movedBottomRight, movedTopRight, shiftV), movedBottomLeft, shiftH);
            centered[3] = y1.a_2.i(y1.a_2.i(movedTopRight, movedBottomRight, shiftV), movedTopLeft, shiftH);

            // Measured again from the centred corners, which replace the earlier estimates for
            // sampling.
            int dimensionTop = detector.j(centered[0], centered[3]) + 1;
            int dimensionRight = detector.j(centered[2], centered[3]) + 1;
            if ((dimensionTop & 0x01) == 1) {
                dimensionTop += 1;
            }
            if ((dimensionRight & 0x01) == 1) {
                dimensionRight += 1;
            }
            
            // Sizes within a 7:4 ratio of each other are treated as square and both set to the
            // larger. 14 and 16 become 16 by 16, while 12 and 26 stay rectangular.
            if (4 * dimensionTop < 7 * dimensionRight && 4 * dimensionRight < 7 * dimensionTop) {
                dimensionTop = dimensionRight = Math.max(dimensionTop, dimensionRight);
            }
            // Grid corners sit at module centres (0.5 offsets). They are mapped in the order
            // top-left, top-right, bottom-right, bottom-left onto centered[0], [3], [2], [1].
            BitMatrix sampled = GridSampler.getInstance().sampleGrid(bits, dimensionTop, dimensionRight,
                    PerspectiveTransform.quadrilateralToQuadrilateral(0.5f, 0.5f,
                            dimensionTop - 0.5f, 0.5f,
                            dimensionTop - 0.5f, dimensionRight - 0.5f,
                            0.5f, dimensionRight - 0.5f,
                            centered[0].getX(), centered[0].getY(), centered[3].getX(), centered[3].getY(),
                            centered[2].getX(), centered[2].getY(), centered[1].getX(), centered[1].getY()));
            points = new ResultPoint[] { centered[0], centered[1], centered[2], centered[3] };
            ds = decoder.decode(sampled);
        }
        // Byte segments and the error correction level are attached only when the decoder produced
        // them.
        Result result = new Result(ds.getText(), ds.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = ds.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = ds.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * No per-call state is kept, so there is nothing to clear.
     */
    public void reset() {
    }

    // Module size is the length of the set run that starts at the top-left corner
    private static int module(int[] leftTopBlack,
                              BitMatrix image)
            throws NotFoundException {
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        while (x < width && image.get(x, y)) {
            x++;
        }
        // Reaching the right edge means the run never ended within the row, so no module size can
        // be measured.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }

        int moduleSize = x - leftTopBlack[0];
        // Zero means the starting pixel itself is not set.
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }
}
