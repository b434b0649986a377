/*
 * Draws a blue-gray connection routed in horizontal and vertical segments, ending in a narrow
 * notched arrowhead at the target. Two labels with empty text are attached as children: a warning
 * label at the middle of the line and a 7-point cascade label near the target end. A second,
 * doubled arrowhead and a tool-tip label are built but not attached. Getters expose them along
 * with the other labels, so callers can set text or install the decoration.
 */
package atg.eclipse.repository.figures;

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

public class ExternalRepositoryConnectorFigure
  extends PolylineConnection {
  
  /**
   * Source control version id
   */
  protected static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/figures/ExternalRepositoryConnectorFigure.java#1 $$Change: 735822 $"; //$NON-NLS-1$
  
  private static final Font SINGLE_FONT =
    new Font( null, "", 7, SWT.NORMAL ); //$NON-NLS-1$
  
  /**
   * RGB 99, 113, 168, used for the line and for the fill and outline of both arrowheads.
   */
  protected static final Color CONNECTOR_FGCOLOR = new Color(null, 99, 113, 168);

  private static final Font CASCADE_FONT =
    new Font( null, "", 7, SWT.NORMAL ); //$NON-NLS-1$
  private static final Font CENTER_FONT =
    new Font( null, "", 7, SWT.NORMAL ); //$NON-NLS-1$

  Label warningLabel, toolTipLabel, cascadeLabel;
  PolygonDecoration cascadeDecor, decor;
  
  public ExternalRepositoryConnectorFigure() {
    super();
    setForegroundColor(CONNECTOR_FGCOLOR);

    decor = new PolygonDecoration();
    // Template points are scaled by 0.7 along the line and 0.3 across it. The point (-16, 12)
    // therefore becomes about (-11.2, 3.6), giving a narrow head about 11 pixels long.
    decor.setScale(0.7, 0.3);
    
    decor.setBackgroundColor(CONNECTOR_FGCOLOR);
    decor.setForegroundColor(CONNECTOR_FGCOLOR);
    PointList decorPointList = new PointList();
    // The tip is at the origin and the barbs at (-16, ±12), with (-14, 0) forming a notch at the
    // back.
    decorPointList.addPoint(0,0);
    decorPointList.addPoint(-16,12);
    decorPointList.addPoint(-14, 0);
    decorPointList.addPoint(-16,-12);
    decor.setTemplate(decorPointList);
    setTargetDecoration(decor);
    
    cascadeDecor = new PolygonDecoration();
    cascadeDecor.setScale(0.7, 0.3);
    
    cascadeDecor.setBackgroundColor(CONNECTOR_FGCOLOR);
    cascadeDecor.setForegroundColor(CONNECTOR_FGCOLOR);
    // Repeats the head 16 units further back, giving two stacked arrowheads with the same scale
    // and colors as decor; it is not set as the target decoration here.
    PointList cascadeDecorPointList = new PointList();
    cascadeDecorPointList.addPoint(0,0);
    cascadeDecorPointList.addPoint(-16,12);
    cascadeDecorPointList.addPoint(-14, 0);
    cascadeDecorPointList.addPoint(-32,12);
    cascadeDecorPointList.addPoint(-30, 0);
    cascadeDecorPointList.addPoint(-32,-12);
    cascadeDecorPointList.addPoint(-14, 0);
    cascadeDecorPointList.addPoint(-16,-12);
    cascadeDecor.setTemplate(cascadeDecorPointList);

    setLineStyle(SWT.LINE_SOLID);
    // ManhattanConnectionRouter limits the route to horizontal and vertical segments.
    setConnectionRouter(new ManhattanConnectionRouter());
    
    ConnectionEndpointLocator subRelationshipLocator =
      new ConnectionEndpointLocator( this, false );
    subRelationshipLocator.setUDistance( 12 );
    subRelationshipLocator.setVDistance( -5 );
    
    ConnectionEndpointLocator superRelationshipLocator =
        new ConnectionEndpointLocator( this, true );
      superRelationshipLocator.setUDistance( 12 );
      superRelationshipLocator.setVDistance( -5 );
      
      
    ConnectionLocator middleLocator =
      new ConnectionLocator( this );
    // Text starts empty and is set through getWarningLabel; ConnectionLocator keeps the label at
    // the line's midpoint as the route changes.
    warningLabel = new Label(""); //$NON-NLS-1$
    add( warningLabel, middleLocator );

    ConnectionEndpointLocator cascadeLocator =
        new ConnectionEndpointLocator( this, true );
      // true selects the target end, so the label sits 10 pixels along the line from that end and
      // 20 pixels off to its side.
      cascadeLocator.setUDistance( 10 );
      cascadeLocator.setVDistance( 20 );
    cascadeLabel = new Label(""); //$NON-NLS-1$
    cascadeLabel.setFont(CASCADE_FONT);
    add( cascadeLabel, cascadeLocator );
  
    // Created but not added to the connection, so it is never drawn as part of the line.
    toolTipLabel = new Label(""); //$NON-NLS-1$
  }
  public Label getWarningLabel() {
    return warningLabel;
  }
  public Label getToolTipLabel() {
    return toolTipLabel;
  }
  public Label getCascadeLabel() {
    return cascadeLabel;
  }
  public PolygonDecoration getCascadeDecor() {
    return cascadeDecor;
  }
  public PolygonDecoration getDecor() {
    return decor;
  }


}
