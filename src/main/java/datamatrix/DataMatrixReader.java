/*
 * Decodes a Data Matrix symbol from a binary image along one of two paths, chosen by the hints
 * map. With a PURE_BARCODE hint, the set bits are read as an unrotated symbol: the module size is
 * measured from the top-left run, then one bit is sampled per module. Otherwise Detector supplies
 * four corner points, which are reordered by transition counts before the fourth corner is
 * estimated, modules are counted along the edges, and the grid is resampled through a perspective
 * transform. Both paths hand a BitMatrix of modules to the shared Decoder and wrap its output in a
 * Result with optional metadata.
 */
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

import detector.Detector;

public final class DataMatrixReader implements Reader {
    /**
     * Shared empty array used as the result points on the pure path, where no corner positions are
     * reported.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    /**
     * One Decoder instance serves every call on this reader, and reset leaves it in place.
     */
    public final Decoder decoder = new Decoder();

    public DataMatrixReader() { }

    public Result decode(BinaryBitmap image)
            throws ChecksumException, FormatException, NotFoundException {
        // A null hints map skips the pure branch, so this overload always runs corner detection.
        return decode(image, null);
    }

    public final Result decode(BinaryBitmap image, Map hints)
            throws ChecksumException, FormatException, NotFoundException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the PURE_BARCODE key matters and its value is never read, so any
        // mapping for that key selects this branch.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = image.getBlackMatrix();
            int[] leftTopOnBits = bits.getTopLeftOnBit();
            int[] rightBottomOnBits = bits.getBottomRightOnBit();
            // With no bounding set bits there is nothing to measure, so the symbol counts as not
            // found.
            if (leftTopOnBits == null || rightBottomOnBits == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            int moduleSize = module(leftTopOnBits, bits);
            
            int top = leftTopOnBits[1];
            int bottom = rightBottomOnBits[1];
            int left = leftTopOnBits[0];
            int right = rightBottomOnBits[0];
            // Integer division drops partial modules. With left 10, right 49 and module size 4,
            // the span of 40 pixels gives 10 modules. A span narrower than one module gives 0,
            // which is rejected below.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Starting half a module in puts each sample at a module's centre. With module size 4
            // and left 10, the columns read are x = 12, 16, 20 and so on.
            int nudge = moduleSize / 2;
            top += nudge;
            left += nudge;
            BitMatrix moduleBits = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int rowY = top + y * moduleSize;
                for (int x = 0; x < matrixWidth; x++) {
                    // One pixel decides each module's bit. The step on both axes is the module
                    // size measured along the top row.
                    if (bits.get(left + x * moduleSize, rowY)) {
                        moduleBits.set(x, y);
                    }
                }
            }
            decoderResult = decoder.decode(moduleBits);
            points = NO_POINTS;
        } else {
            BitMatrix bits = image.getBlackMatrix();
            Detector detector = new Detector(bits);
            
            // The four counts below walk the returned points in the cycle 0, 1, 3, 2 and back to
            // 0, with one count for each side of that cycle.
            ResultPoint[] cornerPoints = detector.rectangleDetector.detect();
            ResultPoint topRight = cornerPoints[0];
            ResultPoint topLeft = cornerPoints[1];
            ResultPoint bottomRight = cornerPoints[3];
            ResultPoint bottomLeft = cornerPoints[2];
            
            // Start from the edge with the fewest transitions
            int distance1 = detector.transitionsBetween(topRight, topLeft);
            int distance2 = detector.transitionsBetween(topLeft, bottomRight);
            int distance3 = detector.transitionsBetween(bottomRight, bottomLeft);
            int distance4 = detector.transitionsBetween(bottomLeft, topRight);
            // Every candidate order is that cycle rotated so the pair with the fewest transitions
            // lands in slots 1 and 2, which become bottomLeft and bottomRight below. A later pair
            // replaces the order only on a strictly lower count, so a tie keeps the earlier pair.
            ResultPoint[] orderedCorners = new ResultPoint[4];
            orderedCorners[0] = bottomLeft;
            orderedCorners[1] = topRight;
            orderedCorners[2] = topLeft;
            orderedCorners[3] = bottomRight;
            int minDistance = distance1;
            if (minDistance > distance2) {
                orderedCorners[0] = topRight;
                orderedCorners[1] = topLeft;
                orderedCorners[2] = bottomRight;
                orderedCorners[3] = bottomLeft;
                minDistance = distance2;
            }
            if (minDistance > distance3) {
                orderedCorners[0] = topLeft;
                orderedCorners[1] = bottomRight;
                orderedCorners[2] = bottomLeft;
                orderedCorners[3] = topRight;
                minDistance = distance3;
            }
            if (minDistance > distance4) {
                orderedCorners[0] = bottomRight;
                orderedCorners[1] = bottomLeft;
                orderedCorners[2] = topRight;
                orderedCorners[3] = topLeft;
            }
            
            // The locals are reused under new roles: from here on, each name means the slot it is
            // read from, not the point detect returned at that index.
            topLeft     = orderedCorners[0];
            bottomLeft  = orderedCorners[1];
            bottomRight = orderedCorners[2];
            topRight    = orderedCorners[3];

            // Transitions right on the edge are unstable, so compare them from points shifted into the modules
            int shift = (detector.transitionsBetween(topLeft, topRight) + 1) << 2;
            // The shift is four times one more than the transition count, so 9 transitions give (9
            // + 1) << 2 = 40. Each bottom point is passed to shiftPoint with the other bottom
            // point as its target.
            ResultPoint shiftedBottomLeft = Detector.shiftPoint(bottomLeft, bottomRight, shift);
            ResultPoint shiftedBottomRight = Detector.shiftPoint(bottomRight, bottomLeft, shift);
            // When the count toward topLeft is not below the count toward topRight, the four names
            // rotate one place: topLeft takes bottomLeft's point and so on, until topRight takes
            // the old topLeft. An equal count also rotates.
            if (detector.transitionsBetween(shiftedBottomLeft, topLeft) >= detector.transitionsBetween(shiftedBottomRight, topRight)) {
                ResultPoint first = topLeft;
                topLeft = bottomLeft;
                bottomLeft = bottomRight;
                bottomRight = topRight;
                topRight = first;
            }

            // Guess the fourth corner from the other three
            ResultPoint onLeftEdge = Detector.shiftPoint(topLeft, bottomLeft, (detector.transitionsBetween(bottomLeft, topRight) + 1) << 2);
            ResultPoint onBottomEdge = Detector.shiftPoint(bottomRight, bottomLeft, (detector.transitionsBetween(topLeft, topRight) + 1) << 2);
            // These two counts run from the shifted edge points to the current topRight, and each
            // serves as the divisor base for one candidate offset below.
            int transitions0 = detector.transitionsBetween(onLeftEdge, topRight);
            int transitions1 = detector.transitionsBetween(onBottomEdge, topRight);
            
            // Candidate t steps from topRight by the bottom edge vector divided by transitions0 +
            // 1, and u by the left edge vector divided by transitions1 + 1. With bottomRight.x -
            // bottomLeft.x = 100 and transitions0 = 9, t lies 10 pixels right of topRight.
            ResultPoint t = new ResultPoint(topRight.getX() + (bottomRight.getX() - bottomLeft.getX()) / (transitions0 + 1),
                    topRight.getY() + (bottomRight.getY() - bottomLeft.getY()) / (transitions0 + 1));
            ResultPoint u = new ResultPoint(topRight.getX() + (topLeft.getX() - bottomLeft.getX()) / (transitions1 + 1),
                    topRight.getY() + (topLeft.getY() - bottomLeft.getY()) / (transitions1 + 1));
            
            // A candidate is kept only if detector.isValid accepts it, and the sums from onLeftEdge and onBottomEdge
            // decide when both pass. When neither passes, topRight becomes null and decoding fails
            // below.
            ResultPoint fourthCorner = t;
            if (!detector.isValid(t)) {
                if (detector.isValid(u)) {
                    fourthCorner = u;
                } else {
                    fourthCorner = null;
                }
            } else if (detector.isValid(u)) {
                // When both candidates are valid, u is chosen if t's sum is less than or equal to
                // u's. t stays only when its sum is strictly larger.
                int tm = detector.transitionsBetween(onLeftEdge, t) + detector.transitionsBetween(onBottomEdge, t);
                int um = detector.transitionsBetween(onLeftEdge, u) + detector.transitionsBetween(onBottomEdge, u);
                if (tm <= um) {
                    fourthCorner = u;
                }
            }
            
            // From here on, topRight holds the chosen fourth corner in place of the point it was
            // estimated from.
            topRight = fourthCorner;

            if (topRight == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Count the modules along two edges from points shifted into the symbol
            ResultPoint stepFromTopLeft = Detector.shiftPoint(topLeft, bottomLeft, (detector.transitionsBetween(bottomRight, topRight) + 1) << 2);
            ResultPoint stepFromBottomRight = Detector.shiftPoint(bottomRight, bottomLeft, (detector.transitionsBetween(topLeft, topRight) + 1) << 2);
            // Each transition count plus one is taken as the number of modules along that side.
            int dimensionH = detector.transitionsBetween(stepFromTopLeft, topRight) + 1;
            int dimensionV = detector.transitionsBetween(stepFromBottomRight, topRight) + 1;
            // An odd count is raised to the next even number, so 13 becomes 14 and both counts end
            // up even.
            if ((dimensionH & 0x01) == 1) {
                dimensionH += 1;
            }
            if ((dimensionV & 0x01) == 1) {
                dimensionV += 1;
            }

            // Move the corners towards the centres of their modules
            float centerX = (topLeft.getX() + bottomLeft.getX() + bottomRight.getX() + topRight.getX()) / 4.0f;
            float centerY = (topLeft.getY() + bottomLeft.getY() + bottomRight.getY() + topRight.getY()) / 4.0f;
            // Each corner is first pushed by moveAway relative to the centroid of the four
            // corners, then shifted along its two adjacent sides.
            ResultPoint movedTopLeft = Detector.moveAway(topLeft, centerX, centerY);
            ResultPoint movedBottomLeft = Detector.moveAway(bottomLeft, centerX, centerY);
            ResultPoint movedBottomRight = Detector.moveAway(bottomRight, centerX, centerY);
            ResultPoint movedTopRight = Detector.moveAway(topRight, centerX, centerY);
            // The shifts are four times the even module counts, so 14 modules give 56.
            int shiftV = dimensionV << 2;
            int shiftH = dimensionH << 2;
            ResultPoint[] centered = new ResultPoint[4];
            // Each centered point shifts its moved corner toward its vertical neighbour by shiftV,
            // then toward its horizontal neighbour by shiftH. Index 0 starts from topLeft, 1 from
            // bottomLeft, 2 from bottomRight and 3 from topRight.
            centered[0] = Detector.shiftPoint(Detector.shiftPoint(movedTopLeft, movedBottomLeft, shiftV), movedTopRight, shiftH);
            centered[1] = Detector.shiftPoint(Detector.shiftPoint(movedBottomLeft, movedTopLeft, shiftV), movedBottomRight, shiftH);
            centered[2] = Detector.shiftPoint(Detector.shiftPoint(movedBottomRight, movedTopRight, shiftV), movedBottomLeft, shiftH);
            centered[3] = Detector.shiftPoint(Detector.shiftPoint(movedTopRight, movedBottomRight, shiftV), movedTopLeft, shiftH);

            // Modules are counted again between the centered points, along the top (0 to 3) and
            // the right side (2 to 3), and made even the same way.
            int dimensionTop = detector.transitionsBetween(centered[0], centered[3]) + 1;
            int dimensionRight = detector.transitionsBetween(centered[2], centered[3]) + 1;
            if ((dimensionTop & 0x01) == 1) {
                dimensionTop += 1;
            }
            if ((dimensionRight & 0x01) == 1) {
                dimensionRight += 1;
            }
            
            // Counts whose ratio stays under 7:4 in both directions are treated as a square symbol
            // and set to the larger. 14 and 16 give 56 < 112 and 64 < 98, so both become 16. 12
            // and 26 fail 104 < 84 and stay rectangular.
            if (4 * dimensionTop < 7 * dimensionRight && 4 * dimensionRight < 7 * dimensionTop) {
                dimensionTop = dimensionRight = Math.max(dimensionTop, dimensionRight);
            }
            // The transform maps module centres, 0.5 to dimension - 0.5 on each axis, onto
            // centered points 0, 3, 2 and 1 in that order. dimensionTop is therefore the column
            // count and dimensionRight the row count of the sampled matrix.
            BitMatrix sampled = GridSampler.getInstance().sampleGrid(bits, dimensionTop, dimensionRight,
                    PerspectiveTransform.quadrilateralToQuadrilateral(0.5f, 0.5f,
                            dimensionTop - 0.5f, 0.5f,
                            dimensionTop - 0.5f, dimensionRight - 0.5f,
                            0.5f, dimensionRight - 0.5f,
                            centered[0].getX(), centered[0].getY(), centered[3].getX(), centered[3].getY(),
                            centered[2].getX(), centered[2].getY(), centered[1].getX(), centered[1].getY()));
            // The reported points keep centered's index order: top-left, bottom-left,
            // bottom-right, top-right.
            points = new ResultPoint[] { centered[0], centered[1], centered[2], centered[3] };
            decoderResult = decoder.decode(sampled);
        }
        // Both paths meet here. Byte segments and the error correction level are attached only
        // when the decoder produced them.
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Does nothing; the shared decoder is kept as is.
     */
    public void reset() {
    }

    // Module size is the length of the set run that starts at the top-left corner
    private static int module(int[] leftTopBlack,
                              BitMatrix image)
            throws NotFoundException {
        // Walks right along the top-left bit's row while bits are set. Set bits at x = 10 to 13
        // and a clear bit at 14 give a module size of 4.
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        while (x < width && image.get(x, y)) {
            x++;
        }
        // A run that reaches the image's right edge has no end to measure.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }

        int moduleSize = x - leftTopBlack[0];
        // A zero-length run means the starting pixel itself is not set.
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }
}
