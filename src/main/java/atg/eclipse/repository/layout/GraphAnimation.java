/*
 * Animates a change of graph layout through three calls that share static state: captureLayout,
 * then step until it returns false, then end. While recording, layouts call recordInitialState
 * before moving anything, so the maps get each figure's bounds or connection route from before the
 * layout. captureLayout reads the after-state once validation is done. During playback, layouts
 * call playbackState instead of laying out, which sets children part way between the two states,
 * while step moves connections directly. All the state is static, so only one animation can run at
 * a time.
 */
package atg.eclipse.repository.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Moves the figures of the diagram smoothly from where they were to where a new graph layout
 * puts them. captureLayout runs the layout once while recording each figure's bounds before
 * and after it; step then places every figure part of the way, until end puts them at their
 * final places.
 */
public class GraphAnimation {

    /**
     * Length of the animation in milliseconds, from start to finish.
     */
    static final long DURATION = 230;

    /**
     * The frame time that progress is computed from; step sets it 30 ms ahead of the clock.
     */
    static long current;

    /**
     * Fraction of the way from initial to final state: 0 at the start, and kept below 1 by step.
     */
    static double progress;

    /**
     * -1 when no animation has started and again after end.
     */
    static long start = -1;

    static long finish;

    /**
     * True only during the validate call in captureLayout; recordInitialState does nothing at any
     * other time.
     */
    static boolean recording;

    static boolean playback;

    /**
     * Keyed by figure or connection, holding Rectangle bounds for figures and PointList routes for
     * connections; finalStates is keyed the same way.
     */
    static Map initialStates;

    static Map finalStates;

    /**
     * Every recorded figure and connection in the order first recorded; step and end walk this
     * list.
     */
    static List figures = new ArrayList();

    /**
     * Runs the layout of the root figure and records where its children move. Returns false
     * when nothing moved, so there is nothing to animate.
     */
    public static boolean captureLayout(IFigure root) {
        recording = true;
        initialStates = new HashMap();
        finalStates = new HashMap();
        figures.clear();
        // Validation runs the layouts, and they record their children before moving them, so the
        // maps are filled during this call.
        root.validate();
        recording = false;
        for (Iterator it = initialStates.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            // A Connection is also an IFigure, so it is kept out of this branch and stored as its
            // point list in the next one.
            if (key instanceof IFigure && !(key instanceof Connection)) {
                IFigure child = (IFigure) key;
                finalStates.put(child, child.getBounds().getCopy());
            } else if (key instanceof Connection) {
                finalStates.put(key, ((Connection) key).getPoints().getCopy());
            }
        }
        boolean moved = false;
        for (Iterator it = initialStates.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            // Compares each before-state with its after-state; a single difference is enough to
            // animate.
            if (!initialStates.get(key).equals(finalStates.get(key))) {
                moved = true;
                break;
            }
        }
        // Nothing moved, so the maps are dropped and playback stays off, and layouts run normally.
        if (!moved) {
            initialStates = null;
            finalStates = null;
            return false;
        }
        playback = true;
        start = System.currentTimeMillis();
        finish = start + DURATION;
        current = start + 20;
        // With progress 0, the first playback pass puts the figures back at their initial bounds.
        progress = 0;
        return true;
    }

    /** Records the bounds of the container's children (while a layout is being captured) */
    public static void recordInitialState(IFigure container) {
        if (!recording) {
            return;
        }
        List children = container.getChildren();
        for (int i = 0; i < children.size(); i++) {
            IFigure child = (IFigure) children.get(i);
            // A container laid out twice during one validation keeps the bounds it had before its
            // first layout.
            if (!initialStates.containsKey(child)) {
                initialStates.put(child, child.getBounds().getCopy());
                figures.add(child);
            }
        }
    }

    /** Records the route of a connection (while a layout is being captured) */
    public static void recordInitialState(Connection connection) {
        if (!recording) {
            return;
        }
        if (!initialStates.containsKey(connection)) {
            initialStates.put(connection, connection.getPoints().getCopy());
            figures.add(connection);
        }
    }

    /**
     * While animating, places the container's children at their in-between bounds and returns
     * true, so the layout itself does not run.
     */
    public static boolean playbackState(IFigure container) {
        if (!playback) {
            return false;
        }
        List children = container.getChildren();
        for (int i = 0; i < children.size(); i++) {
            IFigure child = (IFigure) children.get(i);
            Rectangle initial = (Rectangle) initialStates.get(child);
            Rectangle last = (Rectangle) finalStates.get(child);
            // Children that are missing from either map keep their current bounds.
            if (initial == null || last == null) {
                continue;
            }
            // Each value is a straight blend of the two states: with progress 0.25, initial x 100
            // and final x 200, x becomes 125.
            child.setBounds(new Rectangle(
                (int) Math.round(progress * last.x + (1 - progress) * initial.x),
                (int) Math.round(progress * last.y + (1 - progress) * initial.y),
                (int) Math.round(progress * last.width + (1 - progress) * initial.width),
                (int) Math.round(progress * last.height + (1 - progress) * initial.height)));
        }
        // Returning true tells the calling layout to skip its own work for this pass.
        return true;
    }

    /**
     * Advances the animation by one frame. Returns false once the figures have reached their
     * final places.
     */
    public static boolean step() {
        current = System.currentTimeMillis() + 30;
        // Example: with start 1000 and finish 1230, a clock of 1100 gives current 1130 and a
        // progress of 130 / 230, about 0.57.
        progress = (double) (current - start) / (finish - start);
        // Capped below 1, so the exact final places come from end rather than from playback.
        progress = Math.min(progress, 0.999);
        for (int i = 0; i < figures.size(); i++) {
            Object figure = figures.get(i);
            // Connections get their blended route at once. Other figures are only revalidated, so
            // their container's layout replays them through playbackState at the next validation.
            if (figure instanceof Connection) {
                stepConnection((Connection) figure);
            } else {
                ((IFigure) figure).revalidate();
            }
        }
        // Turns false once current reaches finish: a clock of 1200 gives current 1230, which ends
        // the animation.
        return current < finish;
    }

    private static void stepConnection(Connection connection) {
        PointList initial = (PointList) initialStates.get(connection);
        PointList last = (PointList) finalStates.get(connection);
        if (initial == null || last == null) {
            return;
        }
        // Routes with different numbers of points cannot be blended point by point, so the
        // connection jumps to its final route.
        if (initial.size() != last.size()) {
            connection.setPoints(last.getCopy());
            return;
        }
        PointList points = new PointList(last.size());
        for (int i = 0; i < last.size(); i++) {
            Point a = initial.getPoint(i);
            Point b = last.getPoint(i);
            points.addPoint((int) Math.round(progress * b.x + (1 - progress) * a.x),
                            (int) Math.round(progress * b.y + (1 - progress) * a.y));
        }
        connection.setPoints(points);
    }

    /** Ends the animation: the figures are laid out at their final places */
    public static void end() {
        // Playback is turned off before revalidating, so the next validation runs the real layouts
        // and puts everything at its final place.
        playback = false;
        for (int i = 0; i < figures.size(); i++) {
            ((IFigure) figures.get(i)).revalidate();
        }
        figures.clear();
        initialStates = null;
        finalStates = null;
        // Back to the idle marker that start holds before any capture.
        start = -1;
    }
}
