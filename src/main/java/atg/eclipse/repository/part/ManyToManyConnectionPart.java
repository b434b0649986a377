/*
 * Draws and refreshes a many-to-many connection between two items. refreshVisuals first asks a
 * ManyToManyEditorProvider for pending commands to set the warning icon. It then scans each item's
 * table properties for one whose component-item-type names the other item, and uses the matches
 * for the center label, the cascade decorations and the anchor offsets at both ends. Selecting the
 * connection thickens its line, and the attribute-source methods pass straight through to the
 * connection model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.figures.ManyToManyConnectorFigure;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.ManyToManyConnection;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.policy.ManyToManyConnectionEditPolicy;
import atg.eclipse.repository.relationship.ExamineException;
import atg.eclipse.repository.relationship.ManyToManyEditorProvider;
import atg.eclipse.repository.util.Util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.graphics.Image;

public class ManyToManyConnectionPart extends PropertyAwareConnectionPart
  implements IAttributeSource {
  public void activate() {
    super.activate();
  }

  public void deactivate() {
    super.deactivate();
  }

  protected void createEditPolicies() {
    // ConnectionEndpoint policies let the user drag and drop the
    // the endpoints of the connection to provide new source and targets.
    installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
      new ConnectionEndpointEditPolicy());

    // removes the connection from the model.
    installEditPolicy(EditPolicy.COMPONENT_ROLE,
      new ManyToManyConnectionEditPolicy());
  }

  protected IFigure createFigure() {
    return new ManyToManyConnectorFigure();
  }

  protected void refreshVisuals() {
    ManyToManyConnectorFigure figure = (ManyToManyConnectorFigure) getFigure();
    Label toolTipLabel = figure.getToolTipLabel();

    // A new provider is built on each refresh; defaults are extracted before commands are created.
    ManyToManyEditorProvider provider = new ManyToManyEditorProvider(
      (ManyToManyConnection) getModel());
    try {
      provider.examineObjectsExtractDefaults();
      provider.examineObjectsCreateCommands();

      // The icon depends on the warning count, but the tool tip shows the size of the whole
      // command list, so 1 warning among 3 commands reads as 3 pending commands.
      if (provider.getWarningCommandCount() > 0) {
        figure.getWarningLabel().setIcon(
          RepositoryEditorImages.getImage("Connector_Warning"));
        toolTipLabel.setText(" " + provider.getCommands().size()
          + " " + RepositoryEditorMessages.Connection_PendingCommands + " ");
      }
      else {
        figure.getWarningLabel().setIcon(null);
        toolTipLabel.setText("");
      }

      figure.getWarningLabel().setToolTip(toolTipLabel);

    }
    catch (ExamineException e) {
      // If examination fails, the warning icon and tool tip keep their previous state, and the
      // cascade, label and anchor updates below still run.
      Util.handleException(e);
    }

    ManyToManyConnection conn = this.getManyToManyConnection();
    Item itemA = conn.getItemA();
    Item itemB = conn.getItemB();

    //------ WALK ALL OF ITEMA's PROPERTIES LOOKING FOR MULTI-VALUED ---  
    boolean foundcascadeA = false;

    // propIndex counts properties within the current table and is reset for each table, while
    // tableIndex counts tables. The found indices start at 0, so with no matching property the
    // anchor is placed at table 0, property 0.
    int propIndex = 0;
    int tableIndex = 0;
    int foundPropIndexA = 0;
    int foundTableIndexA = 0;
    String centerLabelText = "";
    boolean foundCenterLabelStartProp = false;
    boolean foundCenterLabelEndProp = false;

    Iterator it = itemA.getTableList().iterator();
    outerloop: while (it.hasNext()) {
      Table table = (Table) it.next();
      propIndex = 0;
      Iterator i = table.getPropertyList().iterator();
      while (i.hasNext()) {
        Property prop = (Property) i.next();
        Hashtable attributes = prop.getAttributesTable();

        //  should be an attribute component-item-type="someItem" That's the one we want     --- if there are none, then skip it!
        if (attributes.get("component-item-type") == null
          || ! attributes.get("component-item-type").equals(itemB.getName())) {
          // Properties whose component-item-type is missing or names a different item are counted
          // and skipped.
          propIndex++;
          continue;
        }
        else {
          // A match without a cascade attribute lets the scan continue, so a later match
          // overwrites the label text and the indices. The result is the last match, or the first
          // match that has a cascade.
          foundCenterLabelStartProp = true;
          centerLabelText = prop.getName();
          foundPropIndexA = propIndex;
          foundTableIndexA = tableIndex;
        }

        // if there's a cascade attribute, then put the decoration on the target
        Object cascade = attributes.get("cascade");
        if (cascade != null) {
          String cascadeStr = (String) cascade;

          // A cascade on an itemA property decorates the target end, and the search through itemA
          // stops here.
          figure.getCascadeLabelB().setText("cascade " + cascadeStr);
          figure.setTargetDecoration(figure.getCascadeDecor());
          foundcascadeA = true;
        }
        else {
          propIndex++;
          continue;
        }

        break;
      }

      if (foundcascadeA) {
        break;
      }
      else {
        // tableIndex advances only when a table is left without a cascade match.
        tableIndex++;
        continue;
      }
    }

    if (!foundcascadeA) {
      // With no cascade found, the plain decoration and an empty label replace any cascade
      // decoration left from an earlier refresh.
      figure.getCascadeLabelB().setText("");
      figure.setTargetDecoration(figure.getDecorB());
    }

    //----- NOW DO THE SAME THING FOR ITEMB ------^
    boolean foundcascadeB = false;

    propIndex = 0;
    tableIndex = 0;
    int foundPropIndexB = 0;
    int foundTableIndexB = 0;

    Iterator it1 = itemB.getTableList().iterator();
    outerloop: while (it1.hasNext()) {
      Table table = (Table) it1.next();
      propIndex = 0;
      Iterator i = table.getPropertyList().iterator();
      while (i.hasNext()) {
        Property prop = (Property) i.next();
        Hashtable attributes = prop.getAttributesTable();

        //  should be an attribute component-item-type="someItem" That's the one we want     --- if there are none, then skip it!
        if (attributes.get("component-item-type") == null
          || ! attributes.get("component-item-type").equals(itemA.getName())) {
          propIndex++;
          continue;
        }
        else {
          foundCenterLabelEndProp = true;
          // itemB's match names are appended to itemA's. For example, orders in itemA and
          // customers in itemB give "orders, customers". Each further match in itemB appends its
          // name again.
          centerLabelText += ", " + prop.getName();
          foundPropIndexB = propIndex;
          foundTableIndexB = tableIndex;
        }

        // if there's a cascade attribute, then put the decoration on the source
        Object cascade = attributes.get("cascade");
        if (cascade != null) {
          String cascadeStr = (String) cascade;

          // This mirrors the itemA scan: a cascade on an itemB property decorates the source end.
          figure.getCascadeLabelA().setText("cascade " + cascadeStr);
          figure.setSourceDecoration(figure.getCascadeDecor());
          foundcascadeB = true;
        }
        else {
          propIndex++;
          continue;
        }

        break;
      }

      if (foundcascadeB) {
        break;
      }
      else {
        tableIndex++;
        continue;
      }
    }

    if (!foundcascadeB) {
      figure.getCascadeLabelA().setText("");
      figure.setSourceDecoration(figure.getDecorA());
    }

    // if you found both multi-valued properties, display the label
    if (!foundCenterLabelStartProp || !foundCenterLabelEndProp) {
      // The text is shown only when both sides matched; with only itemB matching it would begin
      // with ", ".
      figure.getCenterLabel().setText("");
    }
    else {
      figure.getCenterLabel().setText(centerLabelText);
    }

    // position the anchors at the properties found above
    this.updateAnchorOffset(
      (ItemPart) getSource(),
      getSourceConnectionAnchor(),
      foundTableIndexA,
      foundPropIndexA);

    // The target end uses itemB's indices. If the match is the second property of itemB's first
    // table, table 0 and property 1 are passed.
    this.updateAnchorOffset(
      (ItemPart) getTarget(),
      getTargetConnectionAnchor(),
      foundTableIndexB,
      foundPropIndexB);
  }

  /**
   * Thickens the selected connection 
   * @param i
   */
  public void setSelected(int i) {
    super.setSelected(i);

    // Any selected state gives width 2; only SELECTED_NONE gives width 1.
    if (i != EditPart.SELECTED_NONE) {
      ((PolylineConnection) getFigure()).setLineWidth(2);
    }
    else {
      ((PolylineConnection) getFigure()).setLineWidth(1);
    }
  }

  public ManyToManyConnection getManyToManyConnection() {
    return (ManyToManyConnection) this.getModel();
  }

  /*---- IATTRIBUTESOURCE INTERFACE ----*/

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#getAttributeList()
   */
  public List getAttributeList() {
    // All attribute access goes to the ManyToManyConnection model.
    return this.getManyToManyConnection().getAttributeList();
  }

  /**
   * @see atg.eclipse.repository.attribute.IAttributeSource#setAttributeList(java.util.List)
   */
  public void setAttributeList(final List pAttributeList) {
    this.getManyToManyConnection().setAttributeList(pAttributeList);
  }

  public String getDisplayType() {
    return this.getManyToManyConnection().getDisplayType();
  }

  public String[] getAttributeNames() {
    return this.getManyToManyConnection().getAttributeNames();
  }

  public Image getIcon() {
    return this.getManyToManyConnection().getIcon();
  }
}
