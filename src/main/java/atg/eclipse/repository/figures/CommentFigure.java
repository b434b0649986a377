/*
 * Draws a note-style figure: a pale yellow shape with a folded bottom-right corner and
 * word-wrapped text inside. The text lives in a TextFlow inside a FlowPage that a stack layout
 * stretches over the figure's client area. paintFigure draws the shape and its outlines behind the
 * children. It first translates the graphics to the figure's location and translates back at the
 * end. getText and setText pass straight through to the text flow.
 */
package atg.eclipse.repository.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.ParagraphTextLayout;
import org.eclipse.draw2d.text.TextFlow;
import org.eclipse.swt.graphics.Color;

public class CommentFigure extends Figure {

  public final static Color COMMENT_BGCOLOR = new Color(null, 255, 255, 201);
  public final static Color COMMENT_FGCOLOR = new Color(null, 0, 0, 0);
  public final static Color COMMENT_CORNERCOLOR = new Color(null, 183, 182, 146);
  public final static Color COMMENT_BORDERCOLOR = new Color(null, 89, 89, 89);
  
  // Vertical corner move
  protected static int VERTICAL_CORNER_SIZE = 7;
  // Horizontal corner move
  protected static int HORIZONTAL_CORNER_SIZE = 20;
  // Corner offset
  protected static int BENTOFFSET_CORNER_SIZE = 6;
  
  /**
   * Holds the displayed text. The only access is through getText and setText.
   */
  private TextFlow textFlow;
  /**
   * Margin on all sides, widened at the bottom to make room for the corner.
   */
  protected static int  DEFAULT_BORDER_SIZE = 4;
  /**
   * Created empty in the constructor. This class never sets its text or attaches it as the
   * tooltip.
   */
  Label toolTipLabel = null;
  
  public CommentFigure() {
    super();
    // MarginBorder takes top, left, bottom, right. The bottom inset is 4 + 6 + 1 = 11 pixels,
    // which keeps text above the folded corner; the other sides get 4.
    setBorder(
      new MarginBorder(
        DEFAULT_BORDER_SIZE, 
        DEFAULT_BORDER_SIZE, 
        DEFAULT_BORDER_SIZE + BENTOFFSET_CORNER_SIZE + 1, 
        DEFAULT_BORDER_SIZE));
    FlowPage flowPage = new FlowPage();
    // Keeps the text area at least 90 by 100 pixels.
    flowPage.setMinimumSize(new Dimension(90, 100));
    this.textFlow = new TextFlow();
    // Soft word wrap breaks lines at word boundaries to fit the width.
    textFlow.setLayoutManager(new ParagraphTextLayout(textFlow, ParagraphTextLayout.WORD_WRAP_SOFT));
    flowPage.add(textFlow);
    this.setBackgroundColor(COMMENT_BGCOLOR);
    this.setForegroundColor(COMMENT_FGCOLOR);
    // The stack layout sizes the flow page to the client area inside the margin border.
    setLayoutManager(new StackLayout());
    add(flowPage);
    toolTipLabel = new Label();
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse.draw2d.Graphics)
   */
  protected void paintFigure(Graphics graphics) {
    
    // Only the width and height of this copy are used. All points are relative, because the
    // graphics are translated to the figure's location.
    Rectangle rect = getBounds().getCopy();
    //Move to location in canvas
    graphics.translate(getLocation());
    
    // The border color is used by drawPolygon. fillPolygon uses the graphics' background color,
    // which Draw2d sets from the figure's background before painting.
    graphics.setForegroundColor(COMMENT_BORDERCOLOR);
    
    // Outline
    PointList outline = new PointList();
    // Top left
    outline.addPoint(0, 0);    
    //Top right
    outline.addPoint(rect.width - 1, 0);
    //Bottom right
    outline.addPoint(rect.width - 1, rect.height - VERTICAL_CORNER_SIZE);
    //Bottom right + offset
    outline.addPoint(rect.width - HORIZONTAL_CORNER_SIZE, rect.height - 1);
    //Bottom left
    outline.addPoint(0, rect.height - 1);
    // Five-point shape with the bottom-right corner cut off. For a 100 by 60 figure the points are
    // (0,0), (99,0), (99,53), (80,59) and (0,59).
    graphics.fillPolygon(outline);

    PointList innerLine = new PointList();
    // Top left
    innerLine.addPoint(0, 0);    
    //Top right
    innerLine.addPoint(rect.width - 1, 0);
    //Bottom right
    innerLine.addPoint(rect.width - 1, rect.height - VERTICAL_CORNER_SIZE);
    //Bottom right + offset
    innerLine.addPoint(rect.width - HORIZONTAL_CORNER_SIZE, rect.height - 1);
    //Bottom left
    innerLine.addPoint(0, rect.height - 1);
    // Outlines the same five points in the border color on top of the fill.
    graphics.drawPolygon(innerLine);
    
    // Fill triangle
    PointList innerTriangleFill = new PointList();
    // Touch line point
    innerTriangleFill.addPoint(rect.width - HORIZONTAL_CORNER_SIZE, rect.height - 1);
    //Offset start
    innerTriangleFill.addPoint(rect.width - BENTOFFSET_CORNER_SIZE - 2,  rect.height - BENTOFFSET_CORNER_SIZE - VERTICAL_CORNER_SIZE);
    //Bottom right
    innerTriangleFill.addPoint(rect.width - 1, rect.height - VERTICAL_CORNER_SIZE);
    graphics.setBackgroundColor(COMMENT_CORNERCOLOR);
    // Fills the fold triangle in the darker corner color. For 100 by 60 its points are (80,59),
    // (92,47) and (99,53), where 92 = 100 - 6 - 2 and 47 = 60 - 6 - 7.
    graphics.fillPolygon(innerTriangleFill);
    
    // Corner
    PointList innerTriangle = new PointList();
    //Touch line point
    innerTriangle.addPoint(rect.width - HORIZONTAL_CORNER_SIZE, rect.height - 1);
    //Offset start
    innerTriangle.addPoint(rect.width - BENTOFFSET_CORNER_SIZE - 2,  rect.height - BENTOFFSET_CORNER_SIZE - VERTICAL_CORNER_SIZE);
    //Bottom right
    innerTriangle.addPoint(rect.width - 1, rect.height - VERTICAL_CORNER_SIZE);
    // Outlines the fold triangle. The translation is then undone so the children and later
    // painting use the original coordinates.
    graphics.drawPolygon(innerTriangle);
    
    // Move back to original location.
    graphics.translate(getLocation().getNegated());
  }

  /**
   * @return the text
   */
  public String getText() {
    return textFlow.getText();
  }

  /**
   * @param text the text to set
   */
  public void setText(String text) {
    textFlow.setText(text);
  }
  
  public Label getToolTipLabel() {
    return toolTipLabel;
  }
  
}
