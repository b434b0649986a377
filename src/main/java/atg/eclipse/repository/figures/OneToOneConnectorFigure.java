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
 * The Figure for the OneToOneConnection.
 * 
 */
public class OneToOneConnectorFigure extends PolylineConnection {
  protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/figures/OneToOneConnectorFigure.java#1 $$Change: 735822 $";

  // the font for the label
  private static final Font SINGLE_FONT = new Font(null, "", 7, SWT.NORMAL);

  // the foreground color of the connection
  protected static final Color CONNECTOR_FGCOLOR = new Color(null, 99, 113, 168);

  // the font for the cascade label
  private static final Font CASCADE_FONT = new Font(null, "", 7, SWT.NORMAL);

  private static final Font CENTER_FONT = new Font(null, "", 7, SWT.NORMAL);

  // the warning label
  Label warningLabel;

  /**
   * the tool tip text label
   */
  Label toolTipLabel;

  // the cascade label
  Label cascadeLabel;

  // cascade decorator
  PolygonDecoration cascadeDecor;

  // target decorator
  PolygonDecoration decor;

  /**
   * Builds a connection with an arrowhead only at the target end, the same single-side text at
   * both ends, a midpoint warning label and one cascade label at the target. The cascade
   * decoration is created but not set as an end decoration here.
   */
  public OneToOneConnectorFigure() {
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
    subRelationshipLocator.setUDistance(12);
    // Both end labels use a V distance of -5, placing them on the same side relative to the line
    // direction.
    subRelationshipLocator.setVDistance(-5);
    Label subRelationshipLabel = new Label(RepositoryEditorMessages.OneToOneConnection_Single_Text);
    subRelationshipLabel.setFont(SINGLE_FONT);

    // fix the label
    add(subRelationshipLabel, subRelationshipLocator);

    // create the supertype (target) relationship label
    ConnectionEndpointLocator superRelationshipLocator = new ConnectionEndpointLocator(this, true);
    superRelationshipLocator.setUDistance(12);
    superRelationshipLocator.setVDistance(-5);
    Label superRelationshipLabel = new Label(RepositoryEditorMessages.OneToOneConnection_Single_Text);
    superRelationshipLabel.setFont(SINGLE_FONT);

    // fix the label
    add(superRelationshipLabel, superRelationshipLocator);

    // create the middle label
    ConnectionLocator middleLocator = new ConnectionLocator(this);
    warningLabel = new Label("");

    // add the center label
    add(warningLabel, middleLocator);

    // create the supertype (target) cascade label
    ConnectionEndpointLocator cascadeLocator = new ConnectionEndpointLocator(this, true);
    // Placed 20 pixels off the line so it clears the multiplicity label at the same end, which
    // sits 5 pixels off on the other side.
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
   * @return Returns the toolTipLabel.
   */
  public Label getToolTipLabel() {
    return toolTipLabel;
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
}
