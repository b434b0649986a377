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
 * The Figure for the ManyToManyConnection.
 * 
 */
public class ManyToManyConnectorFigure extends PolylineConnection {
  protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/figures/ManyToManyConnectorFigure.java#1 $$Change: 735822 $";

  // the font for the subtype relational label
  private static final Font SUBTYPE_FONT = new Font(null, "", 7, SWT.NORMAL);

  // the font for the supertype relational label
  private static final Font SUPERTYPE_FONT = new Font(null, "", 7, SWT.NORMAL);

  // the font for the center label
  private static final Font CENTER_FONT = new Font(null, "", 7, SWT.NORMAL);

  /**
   * Font for the cascade labels at both ends.
   */
  private static final Font CASCADE_FONT = new Font(null, "", 7, SWT.NORMAL);

  // the foreground color of the connection
  protected static final Color CONNECTOR_FGCOLOR = new Color(null, 99, 113, 168);

  /**
   * Midpoint label, empty until callers set its text.
   */
  Label warningLabel;

  // the center label of this connection
  Label centerLabel;

  // source decorator
  PolygonDecoration decorA;

  // target decorator
  PolygonDecoration decorB;

  // cascade decorator
  PolygonDecoration cascadeDecor;

  // the source cascade label
  Label cascadeLabelA;

  /**
   * The target cascade label.
   */
  Label cascadeLabelB;

  /**
   * the tool tip text label
   */
  Label toolTipLabel;

  /**
   * Builds a connection with an arrowhead at both ends, a multiplicity label near each end,
   * warning and center labels at the midpoint, and an empty cascade label beside each end. The
   * cascade decoration is created here but is not set as either end decoration.
   */
  public ManyToManyConnectorFigure() {
    // fix the foreground color
    setForegroundColor(CONNECTOR_FGCOLOR);

    // create the arrow template of the decorations
    PointList decorPointList = new PointList();
    // Arrowhead outline with the tip at the origin pointing along positive x: barbs at x = -16 and
    // a notch at x = -14 give the arrow a slightly hollow back.
    decorPointList.addPoint(0, 0);
    decorPointList.addPoint(-16, 12);
    decorPointList.addPoint(-14, 0);
    decorPointList.addPoint(-16, -12);

    // create and fix the target decoration
    decorB = new PolygonDecoration();
    // x is scaled by 0.7 and y by 0.3, so a barb at (-16, 12) ends up at about (-11.2, 3.6): a
    // short, narrow arrow.
    decorB.setScale(0.7, 0.3);
    decorB.setBackgroundColor(CONNECTOR_FGCOLOR);
    decorB.setForegroundColor(CONNECTOR_FGCOLOR);
    // The target and source decorations are given the same PointList object.
    decorB.setTemplate(decorPointList);
    setTargetDecoration(decorB);

    // create and fix the source decoration
    decorA = new PolygonDecoration();
    decorA.setScale(0.7, 0.3);
    decorA.setBackgroundColor(CONNECTOR_FGCOLOR);
    decorA.setForegroundColor(CONNECTOR_FGCOLOR);
    decorA.setTemplate(decorPointList);
    setSourceDecoration(decorA);

    // create and fix the cascade decoration
    cascadeDecor = new PolygonDecoration();
    cascadeDecor.setScale(0.7, 0.3);
    cascadeDecor.setBackgroundColor(CONNECTOR_FGCOLOR);
    cascadeDecor.setForegroundColor(CONNECTOR_FGCOLOR);
    PointList cascadeDecorPointList = new PointList();
    // Two nested arrowheads: the first traces the tip and the notch at -14, then a second barb
    // pair sits 16 units further back at x = -32 with its notch at -30, and the outline returns
    // through (-14, 0).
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
    // false selects the source end. The label sits 10 pixels along the line from that end and 5
    // pixels off to one side.
    subRelationshipLocator.setUDistance(10);
    subRelationshipLocator.setVDistance(5);
    Label subRelationshipLabel = new Label(RepositoryEditorMessages.ManyToManyConnection_Multiple_Text);
    subRelationshipLabel.setFont(SUBTYPE_FONT);

    // fix the label
    add(subRelationshipLabel, subRelationshipLocator);

    // create the supertype (target) relationship label
    ConnectionEndpointLocator superRelationshipLocator = new ConnectionEndpointLocator(this, true);
    superRelationshipLocator.setUDistance(10);
    superRelationshipLocator.setVDistance(5);
    Label superRelationshipLabel = new Label(RepositoryEditorMessages.ManyToManyConnection_Multiple_Text);
    superRelationshipLabel.setFont(SUPERTYPE_FONT);

    // fix the label
    add(superRelationshipLabel, superRelationshipLocator);

    // create the middle label
    ConnectionLocator middleLocator = new ConnectionLocator(this);
    warningLabel = new Label("");

    // set this as the middle label
    add(warningLabel, middleLocator);

    // create the middle label
    centerLabel = new Label("");
    centerLabel.setFont(CENTER_FONT);

    // set this as the middle label
    add(centerLabel, middleLocator);

    // create the subtype (source) cascade label
    ConnectionEndpointLocator cascadeLocatorA = new ConnectionEndpointLocator(this, false);
    // Same distance along the line as the multiplicity label but 20 pixels off the line instead of
    // 5, so the cascade text clears the multiplicity text.
    cascadeLocatorA.setUDistance(10);
    cascadeLocatorA.setVDistance(20);

    // create the label
    cascadeLabelA = new Label("");
    cascadeLabelA.setFont(CASCADE_FONT);

    // fix the label
    add(cascadeLabelA, cascadeLocatorA);

    // create the supertype (target) cascade label
    ConnectionEndpointLocator cascadeLocatorB = new ConnectionEndpointLocator(this, true);
    cascadeLocatorB.setUDistance(10);
    cascadeLocatorB.setVDistance(20);

    // create the label
    cascadeLabelB = new Label("");
    cascadeLabelB.setFont(CASCADE_FONT);

    // fix the label
    add(cascadeLabelB, cascadeLocatorB);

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
   * @return Returns the decorA.
   */
  public PolygonDecoration getDecorA() {
    return decorA;
  }

  /**
   * @return Returns the decorB.
   */
  public PolygonDecoration getDecorB() {
    return decorB;
  }

  /**
   * @return Returns the cascadeDecor.
   */
  public PolygonDecoration getCascadeDecor() {
    return cascadeDecor;
  }

  /**
   * @return Returns the cascadeLabelA.
   */
  public Label getCascadeLabelA() {
    return this.cascadeLabelA;
  }

  /**
   * @return Returns the cascadeLabelB.
   */
  public Label getCascadeLabelB() {
    return this.cascadeLabelB;
  }

  /**
   * @return Returns the centerLabel.
   */
  public Label getCenterLabel() {
    return centerLabel;
  }

  /**
   * @return Returns the toolTipLabel.
   */
  public Label getToolTipLabel() {
    return toolTipLabel;
  }

}
