package atg.ui.document.wizard.rql;

import atg.beans.DynamicPropertyDescriptor;
import atg.droplet.DropletInvocation;
import atg.repository.Repository;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextField;
import atg.ui.common.DotButtonCellEditor;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.DynamoValue;
import atg.ui.common.model.PropertyFilter;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.document.sgmleditor.DynamoPageDocument;
import atg.ui.document.sgmleditor.PageValueChooser;
import atg.ui.document.wizard.DropletWizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Abstract base for wizards that edit an RQL droplet invocation. The nested editor and renderers
 * reach back to this instance through RQLDropletWizard.this.
 */
public abstract class RQLDropletWizard
  extends DropletWizard {

    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/rql/RQLDropletWizard.java#2 $" +
        "$Change: 768621 $";

    //-------------------------------------
    /** The DropletInvocation we are editing */

    protected DropletInvocation mInvocation = null;

    //-------------------------------------

    /** A filter that picks out the components and properties whose
     *  type is a Repository */

    public class RepositoryParamFilter
	implements ComponentFilter,
	PropertyFilter
    {
        /**
         * Components and both kinds of property descriptor go through the same type test in
         * acceptType.
         */
        public boolean acceptComponent(ComponentTreeObject comp) {
            return acceptType(comp.getComponentClass());
        }
        
        public boolean acceptProperty(PropertyDescriptor desc) {
            return acceptType(desc.getPropertyType());
        }
        
        public boolean acceptProperty(DynamicPropertyDescriptor desc) {
            return acceptType(desc.getPropertyType());
        }
        
        /**
         * Accepts Repository itself or any class that extends or implements it. A null class makes
         * isAssignableFrom throw NullPointerException.
         */
        boolean acceptType(Class cl) {
            return Repository.class.isAssignableFrom(cl);
        }
        
        public String toString() {
            return DevApp.getResourceString("sqlDropletWizardOfBeanType");
            }
    }
    
    //-------------------------------------
    
    /** The DropletWizardPage for this wizard */
    
    public class RQLDropletWizardPage extends DropletWizard.DropletWizardPage {
        
      //----------------------------------------
      

    public RQLDropletWizardPage(String title) { super(title); };
    public RQLDropletWizardPage(String title, boolean fUseBoxLayout) { super(title, fUseBoxLayout); };
    public RQLDropletWizardPage(String stem, String title, int iLayoutType, boolean bIncludeHeaders) { super(stem, title, iLayoutType, bIncludeHeaders); };

    //-------------------------------------

    /** A cell editor that does this:
     *  - displays the value in a text field with a "..." button
     *  - clicking the "..." button pops up a PageValueChooser
     *
     *  This editor relies on the enclosing RQLDropletWizard for the
     *  invocation, project model and current element that the
     *  PageValueChooser needs */

    public class ValueCellEditor extends DotButtonCellEditor {
      /**
       * Stays null until createValueComponent runs. Until then, setValue and getCellEditorValue
       * would throw NullPointerException.
       */
      JTextField mTextField;
      

        public ValueCellEditor() {
            setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        }
      
        //-------------------------------------
        // The following four methods override those
	// of the DotButtonCellEditor class

      /** Returns the actual component used to display/edit the value */
      
      public JComponent createValueComponent() {
	mTextField = new DevTextField();
	mTextField.setBorder(BorderFactory.createEmptyBorder());
	// Sends the field's action events, such as pressing Enter, to this editor.
	mTextField.addActionListener(this);
	return mTextField;
      }

      public void dotButtonPressed() {
	// custom parameter scope
	DynamoPageDocument.ParameterScope invocationScope = new DynamoPageDocument.OutputParamDescriptorResolver(RQLDropletWizard.this.mCurrentElement, RQLDropletWizard.this.getInvocation(), "output");
	DynamoValue dv = PageValueChooser.getPageValue(UIUtilities.getFrameAncestor(this), 
						       null, RQLDropletWizard.this.getProjectModel(), 
						       null, null, invocationScope,
						       RQLDropletWizard.this.mCurrentElement, null);
	// A null result leaves the text already in the field unchanged.
	if (dv != null)
	  setValue(dv.toString());
      }

      public void setValue (Object obj) {
	// A null value shows as empty text rather than "null".
	String str = "";
	if (null != obj)
	  str = obj.toString();
	mTextField.setText(str);
      }

      public Object getCellEditorValue () {
	// Always returns the field's current String, so an edited value comes back as text whatever
	// type it started as.
	return mTextField.getText();
      }

    }

    //-------------------------------------

    /** This class is used to render the parameter name cell. */
      
    public class ParamCellRenderer extends JLabel implements TableCellRenderer {
      public ParamCellRenderer() {
	setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
      }
	
      public Component getTableCellRendererComponent(JTable table, Object value,
						     boolean isSelected, boolean hasFocus,
						     int row, int column )
      {
	// Uses the table's colours and turns on opacity so the background is painted. Selection and
	// focus are ignored, so selected rows look like the others.
	setForeground(table.getForeground());
	setBackground(table.getBackground());
	setOpaque(true);

	String str = "";
	if (null != value)
	  str = value.toString();
	setText(str);

	// The same label is returned for every cell, so each call must reset the text it shows.
	return this;
      }
      
    }

    //-------------------------------------

    /** This class is used to render the value cell in the parameter
     *  selection table. */
      
    public class ValueCellRenderer extends DevLabel implements TableCellRenderer {
      public ValueCellRenderer() {
	setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
      }
	
      public Component getTableCellRendererComponent(JTable table, Object value,
						     boolean isSelected, boolean hasFocus,
						     int row, int column )
      {
	// Unlike ParamCellRenderer, this leaves colours and opacity as they are, and it also ignores
	// selection and focus.
	String str = "";
	if (null != value)
	  str = value.toString();
	setText(str);

	return this;
      }
    }
    
}

    //-------------------------------------

    /** A listener for clicks on buttons and for selecting rows in a
     *  table; all its handlers do nothing */

    public class MyListClickListener
	extends MouseAdapter
	implements MouseListener, ActionListener, ListSelectionListener
	{
	    /**
	     * All handlers are empty, so clicks, actions and selection changes have no effect unless a
	     * subclass overrides them.
	     */
	    public void actionPerformed(ActionEvent e) { }
	    public void valueChanged(ListSelectionEvent e) { }
	    public void mouseClicked(MouseEvent e) { }
	}

    //-------------------------------------
    }
