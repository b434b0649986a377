/*
 * Splits a list of components into printed pages and paints each page's components stacked top to
 * bottom. The constructor stores the component Vector and a PageFormat; print then assigns
 * components to pages, using each component's height against the page's imageable height. Page
 * assignment is recomputed only when page 0 is requested, so the printing system must ask for page
 * 0 before any later page. Drawing is squeezed to half width, with double buffering turned off
 * while components paint.
 */
package atg.ui.bizui.dcteditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.RepaintManager;

/**
 * Pages the targeter's graphical display
 */
public class PrintRules implements Printable {

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/PrintRules.java#2 $$Change: 768647 $";

    private int[] mPages = null;
    private int mNumPages = 0;
    private PageFormat mPageFormat = null;
    private Vector mComponents = null;

    public PrintRules(Vector components, PageFormat format) {
        setPageFormat (format);
        setComponents (components);
    }

    public void setComponents(Vector comps) {
        mComponents = comps;
    }

    public void setPageFormat(PageFormat pageFormat) {
        mPageFormat = pageFormat;
    }

    public PageFormat getPageFormat(int pi) {
        return mPageFormat;
    }

    /**
     * A component goes on the page where its bottom edge falls: with imageable height 700 and
     * heights 300, 300, 300, running bottoms 300, 600, 900 give (299/700, 599/700, 899/700) =
     * pages 0, 0, 1. mNumPages ends as the last page's index, not a count.
     */
    private void computePages() {
        int y = 0;
        int length = mComponents.size();

        mPages = new int[length];

        for (int i = 0; i < length; i++) {
            y += ((Component)mComponents.get(i)).getHeight();
            mPages[i] = (y-1) / ((int) mPageFormat.getImageableHeight());
        }
        mNumPages = mPages[length - 1];
    }

    public int print(Graphics g, PageFormat pf, int pi) throws
         PrinterException {

        // Before computePages has run, mNumPages is 0, so only page 0 is accepted.
        if (pi > mNumPages) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2 = (Graphics2D) g;

        try {
            // A PageFormat that also implements Printable paints first, for example a header;
            // plain PageFormats are skipped through the caught cast failure.
            Printable formatPainter = (Printable)pf;
            formatPainter.print(g2, pf, pi);
        }
        catch (ClassCastException exception) {
            //NOP
            //in case format passed in does not print anything
        }

        g2.translate(pf.getImageableX(), pf.getImageableY());
        // After halving x, the clip width is doubled so it still spans the full imageable width.
        g2.scale(.5, 1);

        if (pi == 0) {
            computePages();
        }

        RepaintManager rm = RepaintManager.currentManager(
            (Component)mComponents.get(0));
        boolean oldFlag = rm.isDoubleBufferingEnabled();
        rm.setDoubleBufferingEnabled(false);

        float y = 0;

        for (int i = 0; i < mComponents.size(); i++) {
            if (mPages[i] == pi) {
                Component c = (Component)mComponents.get(i);
                g2.setClip(0,0,(int) (pf.getImageableWidth() * 2),c.getHeight());
                c.paint(g2);
                if (i < mComponents.size() - 1) {
                    // Moves the origin down by the painted height so the next component on this
                    // page is drawn below it.
                    g2.translate(0, (float)c.getHeight());
                }
            }
        }
        // Undoes the horizontal halving before double buffering is restored.
        g2.scale(2, 1);
        rm.setDoubleBufferingEnabled(oldFlag);
        return Printable.PAGE_EXISTS;
    }
}
