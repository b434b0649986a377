/*
 * Draws a filled, outlined box in the figure's own background and foreground colors behind a
 * word-wrapped block of text that is read and replaced through getText and setText. The
 * constructor nests a TextFlow inside a FlowPage and stacks that page inside this figure within a
 * margin border. paintFigure paints only the box, and the text is painted over it as a child.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.ParagraphTextLayout;
import org.eclipse.draw2d.text.TextFlow;
import org.eclipse.swt.graphics.Color;

public class RuleFeedbackFigure extends Figure {

    public static final int DEFAULT_WIDTH = 120;
    public static final int DEFAULT_HEIGHT = 100;
    
    public static final Color RULE_BGCOLOR  = new Color(null,255, 255, 201);
    public static final Color RULE_FGCOLOR  = new Color(null,0, 0, 0);

    protected static int DEFAULT_BORDER_SIZE = 4;

    private TextFlow textFlow;

    public RuleFeedbackFigure() {
        setBorder(new MarginBorder(DEFAULT_BORDER_SIZE));
        FlowPage flowPage = new FlowPage();
        // The page never gets narrower than 90 pixels or shorter than DEFAULT_HEIGHT, even for
        // short text.
        flowPage.setMinimumSize(new Dimension(90, DEFAULT_HEIGHT));
        textFlow = new TextFlow();
        // Soft word wrap breaks the text at word boundaries to fit the page width instead of
        // letting one line run past it.
        textFlow.setLayoutManager(new ParagraphTextLayout(textFlow, ParagraphTextLayout.WORD_WRAP_SOFT));
        flowPage.add(textFlow);
        
        setBackgroundColor(RULE_BGCOLOR);
        setForegroundColor(RULE_FGCOLOR);
        
        // StackLayout stretches the single flow page over the whole client area inside the margin
        // border.
        setLayoutManager(new StackLayout());
        add(flowPage);
    }

    protected void paintFigure(Graphics graphics) {
        Rectangle r = getBounds().getCopy();
        
        // Shifting the origin to the figure's location lets the polygons below be built from (0,0)
        // in figure-relative coordinates.
        graphics.translate(getLocation());
        
        PointList outline = new PointList();
        outline.addPoint(0,0);
        // Using width - 1 keeps the outline inside the bounds: for a width of 120 the right edge
        // is drawn at x = 119, the last pixel column.
        outline.addPoint(r.width - 1, 0);
        outline.addPoint(r.width - 1, r.height - 1);
        outline.addPoint( 0, r.height - 1);
        graphics.fillPolygon(outline);
        
        PointList innerLine = new PointList();
        innerLine.addPoint(0,0);
        innerLine.addPoint(r.width -1 , 0);
        innerLine.addPoint(r.width -1 , r.height - 1);
        innerLine.addPoint( 0, r.height - 1);
        graphics.drawPolygon(innerLine);
        
        // Undoes the earlier translate so that children and the border, painted after this method,
        // are not shifted.
        graphics.translate(getLocation().getNegated());

    }
    
    public String getText() {
        return textFlow.getText();
    }

    public void setText(String text) {
        this.textFlow.setText(text);
    }
}
