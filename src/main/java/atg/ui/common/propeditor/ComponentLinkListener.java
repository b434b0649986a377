/*
 * When a user double-clicks a table cell holding a ConfigurationRef, opens the component it names
 * in the component editor. The component is looked up by reference name through the project
 * model's component client, and a busy indicator brackets the editor call.
 */
package atg.ui.common.propeditor;

import atg.nucleus.ConfigurationRef;
import atg.ui.common.DevSecurityDialog;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ComponentEditor;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;


public class
ComponentLinkListener
  extends MouseAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/ComponentLinkListener.java#2 $$Change: 768621 $";

  JTable mTable;
  ProjectModel mModel;
  ComponentEditor mComponentEditor = null;

  public
  ComponentLinkListener( JTable pTable,
                         ProjectModel pModel,
                         ComponentEditor pCompEditor )
  {
    mTable = pTable;
    mModel = pModel;
    mComponentEditor = pCompEditor;
  }

  public void
  mouseClicked( MouseEvent e )
  {
    if ( mComponentEditor == null ) return;
    // Only a click count of exactly 2 acts; single and triple clicks are ignored, as are clicks
    // outside any row or column.
    if ( e.getClickCount() != 2 ) return;
    Point p = e.getPoint();
    int hitColumnIndex = mTable.columnAtPoint( p );
    int hitRowIndex = mTable.rowAtPoint( p );
    if ( (hitColumnIndex == -1) ||
         (hitRowIndex == -1) )
      return;
      
    Object val = mTable.getValueAt( hitRowIndex, hitColumnIndex );

    if ( val instanceof ConfigurationRef ) {
      try {
        ComponentTreeObject component = mModel.getComponentClient().getComponent( ((ConfigurationRef)val).getRefName() );
        if ( component != null ) {
          UIUtilities.startBusyOperation( e.getComponent() );
          try {
            mComponentEditor.showComponentEditor( component );
          } finally {
            // The finally block ends the busy state even if showing the editor throws.
            UIUtilities.endBusyOperation( e.getComponent() );
          }
        }
      } catch ( atg.security.SecurityException se ) {
        // A security failure during lookup or display is reported in a dialog over the table.
        DevSecurityDialog.showSecurityDialog( mTable, se );
      }
    }
  }

}
