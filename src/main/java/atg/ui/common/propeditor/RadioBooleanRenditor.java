package atg.ui.common.propeditor;

import atg.ui.common.DevApp;
import atg.ui.common.DevRadioButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Serves as both the cell editor and the cell renderer, so one shared panel and one pair of
 * buttons is drawn for every cell of the column.
 */
public class RadioBooleanRenditor extends PropertyCellEditor implements TableCellRenderer {
    //-------------------------------------
    // Class version string
    static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/RadioBooleanRenditor.java#2 $$Change: 768621 $";

    //-------------------------------------
    // constants
    //-------------------------------------

    /** Default text to draw for the "true" and "false" buttons */
    static public final String sDefaultTrueText = DevApp.getResourceString ("defaultTrueText");
    static public final String sDefaultFalseText = DevApp.getResourceString ("defaultFalseText");


    //-------------------------------------
    // variables
    //-------------------------------------

    /** Stores radio "true" and "false" button */
    JPanel mRadioPanel = new JPanel();
    DevRadioButton mTrueButton = new DevRadioButton();
    DevRadioButton mFalseButton = new DevRadioButton();

    //-------------------------------------
    // constructors
    //-------------------------------------

    /**
     * Constructs the renditor with the default "true" and "false" texts as radio buttons
     */
    public RadioBooleanRenditor () {
        this (sDefaultTrueText, sDefaultFalseText);
    }

    public RadioBooleanRenditor (String pTrueText, String pFalseText) {
        // labels
        setTrueText (pTrueText);
        setFalseText (pFalseText);

        // Set up mutual exclusion
        ButtonGroup group = new ButtonGroup() ;
        // With both buttons in one group, selecting either one deselects the other, so the
        // renderer only ever needs to select one of them.
        group.add (mTrueButton) ;
        group.add (mFalseButton) ;

        // add actionlisteners
        mTrueButton.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                // Clicking a button ends editing at once and records the new selection, so there
                // is no separate commit step.
                stopCellEditing();
            }
        });

        mFalseButton.addActionListener (new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                stopCellEditing();
            }
        });

        // Pack the two radio buttons into a panel
        mRadioPanel.setLayout(new BoxLayout (mRadioPanel, BoxLayout.Y_AXIS)) ;
        mRadioPanel.add (mTrueButton) ;
        mRadioPanel.add (mFalseButton) ;
        mTrueButton.setBorder (BorderFactory.createEmptyBorder()) ;
        mFalseButton.setBorder (BorderFactory.createEmptyBorder()) ;
        // The panel and buttons take this component's background so the cell looks like one
        // surface.
        mRadioPanel.setBackground (getBackground()) ;
        mTrueButton.setBackground (getBackground()) ;
        mFalseButton.setBackground (getBackground()) ;

        setLayout(new BorderLayout());
        add (mRadioPanel, BorderLayout.CENTER);
    }

    //-------------------------------------
    // methods
    //-------------------------------------

    /** Sets the text that will be rendered for the true radio button. */
    public void setTrueText (String text) {
        mTrueButton.setText(text);
    }


    /** Sets the text that will be rendered for the false radio button. */
    public void setFalseText (String text) {
        mFalseButton.setText(text);
    }


    // overrides PropertyCellEditor's implementation in order to
    // Notify the editor component to prepare to edit itself.
    public Component getTableCellEditorComponent (JTable pTable,
                                                  Object pValue,
                                                  boolean pIsSelected,
                                                  int pRow,
                                                  int pColumn) {
        // The editor reuses the renderer path with focus set to false, so the edited cell looks
        // just like the rendered one.
        return getTableCellRendererComponent(pTable, pValue, pIsSelected, false, pRow, pColumn);
    }


    // stopCellEditing implementation
    // records cell value as a Boolean
    public boolean stopCellEditing() {
        // Only the true button is read, so if neither button was ever selected the recorded value
        // is false.
        setValue (new Boolean (mTrueButton.isSelected()));
        return super.stopCellEditing();
    }


    /** selects the "true" or "false" button according to the value of the property.
        A null value leaves the button selection unchanged.
    */
    public Component getTableCellRendererComponent (JTable pTable,
                                                    Object pValue,
                                                    boolean pIsSelected,
                                                    boolean pHasFocus,
                                                    int pRow,
                                                    int pColumn) {
        // set row height
        if (getPropertyTable() != pTable) {
            // Rows of tables other than this editor's property table get the panel's preferred
            // height, so both stacked buttons fit.
            pTable.setRowHeight (pRow, mRadioPanel.getPreferredSize().height);
        }

        // let super renderer component that holds border, cell value, etc.
        Component c = super.getTableCellEditorComponent (pTable, pValue, pIsSelected, pRow, pColumn);
        // A value that is not a Boolean throws ClassCastException here.
        Boolean val = (Boolean) pValue;
        // Because the buttons are shared across rows, a null cell shows whatever selection the
        // last rendered cell left behind.
        if (val!=null) {
            boolean isTrue;
            isTrue = val.booleanValue();
            if (isTrue) {
                mTrueButton.setSelected (true);
            }
            else {
                mFalseButton.setSelected (true);
            }
        }
        return c;
    }
}
