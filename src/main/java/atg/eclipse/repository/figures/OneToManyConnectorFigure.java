package atg.eclipse.repository.figures;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ManhattanConnectionRouter;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * The Figure for the OneToManyConnection.
 * 
 */
public class OneToManyConnectorFigure extends PolylineConnection {
  protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/figures/OneToManyConnectorFigure.java#1 $$Change: 735822 $";

  // the font for the label
  private static final Font SINGLE_FONT = new Font(null, "", 7, SWT.NORMAL);

  /**
   * Font for the many-side label at the target end.
   */
  private static final Font MULTIPLE_FONT = new Font(null, "", 7, SWT.NORMAL);

  // the font for the center label
  private static final Font CENTER_FONT = new Font(null, "", 7, SWT.NORMAL);

  /**
   * Font for the cascade label.
   */
  private static final Font CASCADE_FONT = new Font(null, "", 7, SWT.NORMAL);

  // the foreground color of the connection
  protected static final Color CONNECTOR_FGCOLOR = new Color(null, 99, 113, 168);

  /**
   * Midpoint label, empty until callers set its text.
   */
  Label warningLabel;

  /**
   * Cascade label beside the target end, initially empty.
   */
  Label cascadeLabel;

  /**
   * Kept as a field, unlike the target label, so callers can reach the source-end label through
   * getSubRelationshipLabel.
   */
  Label subRelationshipLabel;

  // cascade decorator
  PolygonDecoration cascadeDecor;

  // target decorator
  PolygonDecoration decor;

  /**
   * the tool tip text label
   */
  Label toolTipLabel;

  /**
   * Builds a connection with an arrowhead only at the target end, a single-side label at the
   * source, a many-side label at the target, a midpoint warning label and one cascade label at the
   * target. The cascade decoration is created but not set as an end decoration here.
   */
  public OneToManyConnectorFigure() {
    // fix the foreground color
    setForegroundColor(CONNECTOR_FGCOLOR);

    // create the target decoration with an arrow template
    decor = new PolygonDecoration();
    decor.setScale(0.7, 0.3);
    decor.setBackgroundColor(CONNECTOR_FGCOLOR);
    decor.setForegroundColor(CONNECTOR_FGCOLOR);
    PointList decorPointList = new PointList();
    // Arrowhead outline with the tip at the origin; scaled by 0.7 and 0.3, a barb at (-16, 12)
    // becomes about (-11.2, 3.6).
    decorPointList.addPoint(0, 0);
    decorPointList.addPoint(-16, 12);
    decorPointList.addPoint(-14, 0);
    decorPointList.addPoint(-16, -12);
    decor.setTemplate(decorPointList);
    setTargetDecoration(decor);

    // create and fix the cascade decoration
    cascadeDecor = new PolygonDecoration();
    cascadeDecor.setScale(0.7, 0.3);
    cascadeDecor.setBackgroundColor(CONNECTOR_FGCOLOR);
    cascadeDecor.setForegroundColor(CONNECTOR_FGCOLOR);
    PointList cascadeDecorPointList = new PointList();
    // Double arrowhead: a second barb pair 16 units behind the first, at x = -32.
    cascadeDecorPointList.addPoint(0, 0);
    cascadeDecorPointList.addPoint(-16, 12);
    cascadeDecorPointList.addPoint(-14, 0);
    cascadeDecorPointList.addPoint(-32, 12);
    cascadeDecorPointList.addPoint(-30, 0);
    cascadeDecorPointList.addPoint(-32, -12);
    cascadeDecorPointList.addPoint(-14, 0);
    cascadeDecorPointList.addPoint(-16, -12);
    cascadeDecor.setTemplate(cascadeDecorPointList);

    // set the line style to solid
    this.setLineStyle(SWT.LINE_SOLID);

    // set the manhattan connection router.
    this.setConnectionRouter(new ManhattanConnectionRouter());

    // create the subtype (source) relationship label
    ConnectionEndpointLocator subRelationshipLocator = new ConnectionEndpointLocator(this, false);
    // A V distance of -5 puts the source label on the opposite side of the line from the target
    // label, which uses +5.
    subRelationshipLocator.setUDistance(12);
    subRelationshipLocator.setVDistance(-5);
    subRelationshipLabel = new Label(RepositoryEditorMessages.OneToManyConnection_Single_Text);
    subRelationshipLabel.setFont(SINGLE_FONT);

    // fix the label
    add(subRelationshipLabel, subRelationshipLocator);

    // create the supertype (target) relationship label
    ConnectionEndpointLocator superRelationshipLocator = new ConnectionEndpointLocator(this, true);
    superRelationshipLocator.setUDistance(12);
    superRelationshipLocator.setVDistance(5);
    Label superRelationshipLabel = new Label(RepositoryEditorMessages.OneToManyConnection_Multiple_Text);
    superRelationshipLabel.setFont(MULTIPLE_FONT);

    // fix the label
    add(superRelationshipLabel, superRelationshipLocator);

    // create the middle label
    ConnectionLocator middleLocator = new ConnectionLocator(this);
    warningLabel = new Label("");

    // add the center label
    add(warningLabel, middleLocator);

    // create the supertype (target) cascade label
    ConnectionEndpointLocator cascadeLocator = new ConnectionEndpointLocator(this, true);
    // Placed 20 pixels off the line at the target end so it clears the many-side label placed 5
    // pixels off.
    cascadeLocator.setUDistance(10);
    cascadeLocator.setVDistance(20);

    cascadeLabel = new Label("");
    cascadeLabel.setFont(CASCADE_FONT);

    // add the label
    add(cascadeLabel, cascadeLocator);

    // create the tooltip label
    toolTipLabel = new Label("");

  }

  /**
   * @return Returns the warningLabel.
   */
  public Label getWarningLabel() {
    return warningLabel;
  }

  /**
   * @return Returns the cascadeLabel.
   */
  public Label getCascadeLabel() {
    return this.cascadeLabel;
  }

  /**
   * @return Returns the cascadeDecor.
   */
  public PolygonDecoration getCascadeDecor() {
    return cascadeDecor;
  }

  /**
   * @return Returns the decor.
   */
  public PolygonDecoration getDecor() {
    return decor;
  }

  public Label getSubRelationshipLabel() {
    return subRelationshipLabel;
  }

  /**
   * @return Returns the toolTipLabel.
   */
  public Label getToolTipLabel() {
    return toolTipLabel;
  }
}
