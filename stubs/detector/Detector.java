// Stands for the parts of ZXing's com.google.zxing.datamatrix.detector.Detector that ZXing keeps private: rectangleDetector, transitionsBetween, shiftPoint, moveAway, isValid.
package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class Detector {
    public final BitMatrix image;
    public final WhiteRectangleDetector rectangleDetector;

    public Detector(BitMatrix image) throws NotFoundException {
        this.image = image;
        this.rectangleDetector = new WhiteRectangleDetector(image);
    }

    /** Number of black/white changes on the straight line from one point to the other. */
    public int transitionsBetween(ResultPoint from, ResultPoint to) {
        int x0 = (int) from.getX();
        int y0 = (int) from.getY();
        int x1 = (int) to.getX();
        int y1 = Math.min(image.getHeight() - 1, (int) to.getY());
        boolean steep = Math.abs(y1 - y0) > Math.abs(x1 - x0);
        if (steep) {
            int t = x0; x0 = y0; y0 = t;
            t = x1; x1 = y1; y1 = t;
        }
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int stepX = x0 < x1 ? 1 : -1;
        int stepY = y0 < y1 ? 1 : -1;
        int error = -dx / 2;
        boolean last = steep ? image.get(y0, x0) : image.get(x0, y0);
        int count = 0;
        int y = y0;
        for (int x = x0; x != x1; x += stepX) {
            boolean here = steep ? image.get(y, x) : image.get(x, y);
            if (here != last) {
                count++;
                last = here;
            }
            error += dy;
            if (error > 0) {
                if (y == y1) {
                    break;
                }
                y += stepY;
                error -= dx;
            }
        }
        return count;
    }

    /** Moves p towards to by 1/(div + 1) of the way. */
    public static ResultPoint shiftPoint(ResultPoint p, ResultPoint to, int div) {
        float x = (to.getX() - p.getX()) / (div + 1);
        float y = (to.getY() - p.getY()) / (div + 1);
        return new ResultPoint(p.getX() + x, p.getY() + y);
    }

    /** Moves p one pixel away from (fromX, fromY) on each axis. */
    public static ResultPoint moveAway(ResultPoint p, float fromX, float fromY) {
        float x = p.getX() < fromX ? p.getX() - 1 : p.getX() + 1;
        float y = p.getY() < fromY ? p.getY() - 1 : p.getY() + 1;
        return new ResultPoint(x, y);
    }

    /** Whether p lies inside the image. */
    public boolean isValid(ResultPoint p) {
        return p.getX() >= 0 && p.getX() <= image.getWidth() - 1
                && p.getY() > 0 && p.getY() <= image.getHeight() - 1;
    }
}
