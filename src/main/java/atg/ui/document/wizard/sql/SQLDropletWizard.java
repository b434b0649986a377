/*
 * Abstract base for droplet wizards that edit an SQL query droplet invocation. Its filter accepts
 * components and properties whose type is SQLQuery or a subtype. Its wizard page supplies the
 * pieces of a parameter table: a value editor and two cell renderers. The editor's "..." button
 * reads the enclosing wizard's current element, invocation and project model to open a
 * PageValueChooser, and writes the chosen value back into its text field. A listener class with
 * empty handlers is also provided for buttons, mouse clicks and list selection.
 */
package atg.ui.document.wizard.sql;

import atg.beans.DynamicPropertyDescriptor;
import atg.droplet.DropletInvocation;
import atg.service.util.SQLQuery;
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

public abstract class SQLDropletWizard
  extends DropletWizard {

    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/sql/SQLDropletWizard.java#2 $" +
        "$Change: 768621 $";

    //-------------------------------------
    /** The DropletInvocation we are editing */

    protected DropletInvocation mInvocation = null;

    //-------------------------------------

    /** A filter that picks out the components and properties whose
     *  type is an SQLQuery */

    public class SQLQueryParamFilter
	implements ComponentFilter,
	           PropertyFilter
    {
        /**
         * Tests the component's class, so a component qualifies when its implementation class is
         * or extends SQLQuery.
         */
        public boolean acceptComponent(ComponentTreeObject comp) {
            return acceptType(comp.getComponentClass());
        }
        
        public boolean acceptProperty(PropertyDescriptor desc) {
            return acceptType(desc.getPropertyType());
        }
        
        /**
         * Dynamic properties go through the same type test as ordinary bean properties, so both
         * kinds are filtered alike.
         */
        public boolean acceptProperty(DynamicPropertyDescriptor desc) {
            return acceptType(desc.getPropertyType());
        }
        
        /**
         * isAssignableFrom accepts SQLQuery itself and any subclass or implementing class; a null
         * class makes it throw NullPointerException, so every caller must supply a type.
         */
        boolean acceptType(Class cl) {
            return SQLQuery.class.isAssignableFrom(cl);
        }
        
        /**
         * The filter's display label comes from the resource key shown here, not from the class
         * name.
         */
        public String toString() {
            return DevApp.getResourceString("sqlDropletWizardOfBeanType");
            }
    }
    
    //-------------------------------------
    
    /** The DropletWizardPage for this wizard */
    
    public class SQLDropletWizardPage extends DropletWizard.DropletWizardPage {
        
      //----------------------------------------
      

    public SQLDropletWizardPage(String title) { super(title); };
    public SQLDropletWizardPage(String title, boolean fUseBoxLayout) { super(title, fUseBoxLayout); };
    /**
     * Each constructor only forwards to the matching DropletWizardPage constructor; the page adds
     * no state of its own.
     */
    public SQLDropletWizardPage(String stem, String title, int iLayoutType, boolean bIncludeHeaders) { super(stem, title, iLayoutType, bIncludeHeaders); };

    //-------------------------------------

    /** A cell editor that displays the value in a text field with a
     *  "..." button; clicking the button pops up a PageValueChooser
     *  whose result becomes the value. */
      
  public class ValueCellEditor extends DotButtonCellEditor {
      /**
       * Created in createValueComponent, so that method must run before setValue or
       * getCellEditorValue, which both dereference it.
       */
      JTextField mTextField;
      

        public ValueCellEditor() {
            // The 2-pixel left inset matches both renderers, so text keeps the same position when
            // a cell switches between display and editing.
            setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        }
      
        //-------------------------------------
        // The following four methods override those
	// of the DotButtonCellEditor class

      /** Returns the actual component used to display/edit the value */
      
      public JComponent createValueComponent() {
	mTextField = new DevTextField();
	mTextField.setBorder(BorderFactory.createEmptyBorder());
	// A JTextField fires an action event on Enter, so the editor itself receives it through its
	// inherited listener method.
	mTextField.addActionListener(this);
	return mTextField;
      }

      /**
       * The parameter scope resolves the invocation's "output" parameters at the wizard's current
       * element, so the chooser can offer values visible inside that output.
       */
      public void dotButtonPressed() {
	// custom parameter scope
	DynamoPageDocument.ParameterScope invocationScope = new DynamoPageDocument.OutputParamDescriptorResolver(SQLDropletWizard.this.mCurrentElement, SQLDropletWizard.this.getInvocation(), "output");
	DynamoValue dv = PageValueChooser.getPageValue(UIUtilities.getFrameAncestor(this), 
						       null, SQLDropletWizard.this.getProjectModel(), 
						       null, null, invocationScope,
						       SQLDropletWizard.this.mCurrentElement, null);
	// A null result, as when the chooser is closed without a choice, leaves the field's existing
	// text unchanged.
	if (dv != null)
	  setValue(dv.toString());
      }

      public void setValue (Object obj) {
	// Null becomes an empty field instead of the text "null".
	String str = "";
	if (null != obj)
	  str = obj.toString();
	mTextField.setText(str);
      }

      public Object getCellEditorValue () {
	// Returns the field's raw text, so an emptied cell yields "" rather than null.
	return mTextField.getText();
      }

    }

    //-------------------------------------

    /** This class is used to render the parameter name cell. */
      
    public class ParamCellRenderer extends JLabel implements TableCellRenderer {
      public ParamCellRenderer() {
	setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
      }
	
      /**
       * isSelected, hasFocus, row and column are ignored, so every row is drawn alike with no
       * selection highlight.
       */
      public Component getTableCellRendererComponent(JTable table, Object value,
						     boolean isSelected, boolean hasFocus,
						     int row, int column )
      {
	setForeground(table.getForeground());
	setBackground(table.getBackground());
	// Making the label opaque is what lets the table background set above actually be painted.
	setOpaque(true);

	String str = "";
	if (null != value)
	  str = value.toString();
	setText(str);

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
	
      /**
       * Unlike the name renderer this sets no colors or opacity, so the label keeps whatever
       * DevLabel gives it.
       */
      public Component getTableCellRendererComponent(JTable table, Object value,
						     boolean isSelected, boolean hasFocus,
						     int row, int column )
      {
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
	     * All three handlers are empty; MouseAdapter already supplies empty versions of the
	     * remaining mouse methods.
	     */
	    public void actionPerformed(ActionEvent e) { }
	    public void valueChanged(ListSelectionEvent e) { }
	    public void mouseClicked(MouseEvent e) { }
	}

    //-------------------------------------
    }
