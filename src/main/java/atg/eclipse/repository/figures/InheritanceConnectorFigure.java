/*
 * Draws a subtype-to-supertype link as a blue-gray line with a notched arrowhead at the target,
 * routed in horizontal and vertical segments. Fixed text labels from RepositoryEditorMessages mark
 * the two ends. The subtype label is normal 7-point at the source, and the supertype label is bold
 * 7-point at the target. An empty warning label rides at the midpoint, while a tool-tip label is
 * created but not attached; getters expose both.
 */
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
 * A connector which represents a Subtype/Supertype relationship.
 */
public class InheritanceConnectorFigure
  extends PolylineConnection {
  
  private static final Font SUBTYPE_FONT =
    new Font( null, "", 7, SWT.NORMAL ); //$NON-NLS-1$
  
  private static final Font SUPERTYPE_FONT = new Font( null, "", 7 , SWT.BOLD); //$NON-NLS-1$

  protected static final Color CONNECTOR_FGCOLOR = new Color(null, 99, 113, 168);
  
  Label warningLabel, toolTipLabel;
  
  public InheritanceConnectorFigure() {
    super();
    
    setForegroundColor(CONNECTOR_FGCOLOR);

    PolygonDecoration decor = new PolygonDecoration();
    // Scaled 0.7 along the line and 0.3 across it, the template point (-16, 12) becomes about
    // (-11.2, 3.6), so the head is long and narrow.
    decor.setScale(0.7, 0.3);
    
    decor.setBackgroundColor(CONNECTOR_FGCOLOR);
    decor.setForegroundColor(CONNECTOR_FGCOLOR);
    PointList decorPointList = new PointList();
    decorPointList.addPoint(0,0);
    decorPointList.addPoint(-16,12);
    decorPointList.addPoint(-14, 0);
    // Together with the tip at (0, 0) and the barb at (-16, 12), the point (-14, 0) makes a notch
    // at the back of the head.
    decorPointList.addPoint(-16,-12);
    decor.setTemplate(decorPointList);
    setTargetDecoration(decor);
    
    setLineStyle(SWT.LINE_SOLID);
    setConnectionRouter(new ManhattanConnectionRouter());
    
    ConnectionEndpointLocator subRelationshipLocator =
      new ConnectionEndpointLocator( this, false );
    // false picks the source end; the label sits 10 pixels along the line from it and 5 pixels off
    // the line in the negative perpendicular direction.
    subRelationshipLocator.setUDistance( 10 );
    subRelationshipLocator.setVDistance( -5 );
    Label subRelationshipLabel =
      new Label( RepositoryEditorMessages.InheritanceConnection_SubType_Text );
    subRelationshipLabel.setFont( SUBTYPE_FONT );
    add( subRelationshipLabel, subRelationshipLocator );
    
    ConnectionEndpointLocator superRelationshipLocator =
      new ConnectionEndpointLocator( this, true );
    // true picks the target end where the arrowhead is, so the supertype label sits next to it at
    // the same offsets.
    superRelationshipLocator.setUDistance( 10 );
    superRelationshipLocator.setVDistance( -5 );
    Label superRelationshipLabel =
      new Label( RepositoryEditorMessages.InheritanceConnection_SuperType_Text );
    superRelationshipLabel.setFont( SUPERTYPE_FONT );
    add( superRelationshipLabel, superRelationshipLocator );
    
    ConnectionLocator middleLocator =
      new ConnectionLocator( this );
    warningLabel = new Label(""); //$NON-NLS-1$
    add( warningLabel, middleLocator );
  
    toolTipLabel = new Label(""); //$NON-NLS-1$
  }
  public Label getWarningLabel() {
    return warningLabel;
  }
  public Label getToolTipLabel() {
    return toolTipLabel;
  }
  
}
