package atg.ui.common;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * This is a utility class that is used to create dotted
 * strokes in a Java drawable component. 
 */
public class DottedStroke implements Stroke {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DottedStroke.java#2 $$Change: 768621 $";
    
    int mDotInterval;

    /**
     * Constructor sets interval between dots in pixels.
     */
    public DottedStroke(int pDotInterval) {
        mDotInterval = pDotInterval;
    } // DottedStroke

    /**
     * Creates a shape made of small dots placed along the outline
     * of the given shape.
     */
    public Shape createStrokedShape(Shape shape) {
        GeneralPath dottedPath = new GeneralPath();
        // lastEnd carries the distance travelled since the last dot across segment ends, so
        // spacing continues evenly around corners.
        float lastEnd = 0;
        float[] segArray = new float[6];
        float x1, y1, x2, y2, x, y, sx = 0, sy = 0;
        double lineLength, end;
        x1 = y1 = 0;
        // A flatness of 0.0 flattens curves into line segments, so only MOVETO, LINETO and CLOSE
        // need handling below.
        PathIterator pathIterator = shape.getPathIterator(null, 0.0);

        while (!pathIterator.isDone()) {
            int type = pathIterator.currentSegment(segArray);
            // Each subpath start gets a dot. lastEnd is not reset here, so spacing carries over
            // from the previous subpath.
            if (type == PathIterator.SEG_MOVETO) {
                sx = x1 = segArray[0];
                sy = y1 = segArray[1];
                // Each dot is drawn as a 1x1 rectangle.
                dottedPath.append(new Rectangle2D.Float(x1,y1,1,1), false);
            }
            else if (type == PathIterator.SEG_LINETO || type == PathIterator.SEG_CLOSE) {
                x2 = type == PathIterator.SEG_CLOSE ? sx : segArray[0];
                y2 = type == PathIterator.SEG_CLOSE ? sy : segArray[1];

                // Get length of segment
                x = x2 - x1;
                y = y2 - y1;
                lineLength = Math.sqrt(x * x + y * y);
                end = 0;

                // Iterate through line and draw dots; lastEnd carries the
                // distance already covered since the previous dot.
                while (end + (mDotInterval - lastEnd) <= lineLength) {
                    end += mDotInterval - lastEnd;
                    dottedPath.append(new Rectangle2D.Double(x1 + x * (end/lineLength), y1 + y * (end/lineLength),1,1), false);
                    lastEnd = 0;
                }
                lastEnd += lineLength - end;
                x1 = x2;
                y1 = y2;
            }
            pathIterator.next();

        }
        return dottedPath;
    } // createStrokedShape

} // public class DottedStroke
