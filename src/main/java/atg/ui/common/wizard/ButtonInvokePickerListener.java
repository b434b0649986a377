package atg.ui.common.wizard;

import atg.droplet.DropletInvocation;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.DynamoValue;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.model.PropertyTypeFilter;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTypeFilter;
import atg.ui.document.sgmleditor.PageValueChooser;
import atg.ui.document.sgmleditor.SGMLElement;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/****************************************************************************
 * This ActionListener allows a user to invoke a page value picker from
 * the swing-ui wizards.
 ***************************************************************************/

public class ButtonInvokePickerListener
  implements ActionListener {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/wizard/ButtonInvokePickerListener.java#2 $$Change: 768621 $";

/****************************************************************************
 * The name of the parameter to update in the JWizard, when the user makes
 * a selection.
 ***************************************************************************/

  String  mParamName;

/****************************************************************************
 * The type of the property we are interested in.
 ***************************************************************************/

  Class   mType;

/****************************************************************************
 * The registry path to the property we are interested in.
 ***************************************************************************/

  String  mProperty;

/****************************************************************************
 * The component whose text is to be updated, when we have the value.
 ***************************************************************************/

   Component mComponent;

/****************************************************************************
 * The title to put on the picker.
 ***************************************************************************/

   String  mTitle;

/****************************************************************************
 * The component filter for the component picker.
 ***************************************************************************/

   ComponentFilter mCompFilter;

/****************************************************************************
 * The property filter for the property picker.
 ***************************************************************************/

   PropertyFilter mPropFilter;

/****************************************************************************
 * We are returning the DynamoValue result as well.
 ***************************************************************************/

  DynamoValue theDynamoValue = null;
/****************************************************************************
 * The ProjectModel in which we are running.
 ***************************************************************************/

   ProjectModel mProjectModel;

/****************************************************************************
 * Element in the editor we are being run from
 ***************************************************************************/

   SGMLElement mCurrentElement;

  DropletInvocation invoc;


  /**
   * Set only by the constructor taking filters; elsewhere it stays false, so the value's toString
   * is shown.
   */
  boolean mAlternateFormat;



  /****************************************************************************
   * The constructor sets up an action listener for a button in the swing-ui
   * wizards, and sets up the picker we will invoke when that action
   * is performed, and the parameter we need to update with the result.
   *
   * @param pParamName  the name of the param we will allow the user to
   *                    populate
   * @param pProperty   the registry path to the property we are interested in
   * @param pComponent  the component to get back the text entered, when it is
   *                    obtained from the user
   * @param pTitle      the title to put on the picker (Pick a -property- )
   ***************************************************************************/

  public ButtonInvokePickerListener
    (ProjectModel     pProjectModel,
     SGMLElement      pCurrentElement,
     DropletInvocation pinvoc,
     String            pParamName,
     String           pProperty,
     Component        pComponent,
     String           pTitle) {


    // No type or filters are given here, so the chooser gets null for both filters and mType stays
    // null.
    mParamName = pParamName;
    mProperty = pProperty;
    mComponent = pComponent;
    mTitle = pTitle;
    mProjectModel = pProjectModel;
    mCurrentElement = pCurrentElement;
    invoc = pinvoc;


  }



  /****************************************************************************
   * The constructor sets up an action listener for a button in the swing-ui
   * wizards, and sets up the picker we will invoke when that action
   * is performed, and the parameter we need to update with the result.
   *
   * @param pParamName  the name of the param we will allow the user to
   *                    populate
   * @param pType       the type of the property we are interested in
   * @param pProperty   the registry path to the property we are interested in
   * @param pComponent  the component to get back the text entered, when it is
   *                    obtained from the user.
   * @param pTitle      the title to put on the picker (Pick a -property- )
   ***************************************************************************/

  public ButtonInvokePickerListener
    (ProjectModel     pProjectModel,
     SGMLElement      pCurrentElement,
     DropletInvocation pinvoc,
     String            pParamName,
     Class            pType,
     String           pProperty,
     Component        pComponent,
     String           pTitle) {


    mParamName = pParamName;
    mType = pType;
    mProperty = pProperty;
    mComponent = pComponent;
    mTitle = pTitle;

    // Both filters are built from the same pType, so components and properties are narrowed to one
    // type.
    mCompFilter = new ComponentTypeFilter(pType);
    mPropFilter = new PropertyTypeFilter(pType);
    mProjectModel = pProjectModel;
    mCurrentElement = pCurrentElement;
    invoc = pinvoc;


  }




  /****************************************************************************
   * The constructor sets up an action listener for a button in the swing-ui
   * wizards, and sets up the picker we will invoke when that action
   * is performed, and the parameter we need to update with the result.
   *
   * @param pParamName  the name of the param we will allow the user to
   *                    populate
   * @param pCompFilter the component filter for the picker
   * @param pPropFilter the property filter for the picker
   * @param pProperty   the registry path to the property we are interested in
   * @param pComponent  the component to get back the text entered, when it is
   *                    obtained from the user.
   * @param pTitle      the title to put on the picker (Pick a -property- )
   * @param pAlternateFormat  true to show the value with its properties
   ***************************************************************************/

  public ButtonInvokePickerListener
    (ProjectModel     pProjectModel,
     SGMLElement      pCurrentElement,
     DropletInvocation pinvoc,
     String            pParamName,
     ComponentFilter      pCompFilter,
     PropertyFilter       pPropFilter,
     String           pProperty,
     Component        pComponent,
     String           pTitle,
     boolean          pAlternateFormat) {


    // mType stays null with this constructor; only the supplied filters narrow the choice.
    mParamName = pParamName;
    mProperty = pProperty;
    mComponent = pComponent;
    mTitle = pTitle;

    mCompFilter = pCompFilter;
    mPropFilter = pPropFilter;
    mProjectModel = pProjectModel;
    mCurrentElement = pCurrentElement;
    invoc = pinvoc;
    mAlternateFormat = pAlternateFormat;

  }






  /****************************************************************************
   * Allow us to set the component dynamically.
   ***************************************************************************/

  public void setComponent(Component pComponent) {

    // Only a JLabel or JTextField supplies the default and receives the result. Any other
    // component gets neither.
    mComponent = pComponent;

  }




  /****************************************************************************
   * Get the DynamoValue result.
   ***************************************************************************/

  public DynamoValue getDynamoValue () {

    // Null until a value is chosen. A null chooser result keeps the last chosen value.
    return theDynamoValue;

  }

/****************************************************************************
 * Immediately fire off the picker with the parameters stored during
 * the constructor, and update the parameter with the new user value.
 *
 * @param pEvent the event from the button that invokes the picker
 ***************************************************************************/

  public void actionPerformed (ActionEvent pEvent) {


     updateParam(pEvent);

  }

  /****************************************************************************
   * Tell the picker to show up, get the result back, and put it into the
   * text field.
   ***************************************************************************/

   void updateParam(ActionEvent     pEvent) {

     // The event source must be a JButton, or the cast fails. Its frame ancestor is later cast to
     // Frame.
     JButton b = (JButton)pEvent.getSource();
     Component ancestor = UIUtilities.getFrameAncestor(b);

     // Stays null when the component is neither a JLabel nor a JTextField.
     String defaultValue = null;

     if (mComponent instanceof JLabel) {

       defaultValue = ((JLabel)mComponent).getText();

     }

     if (mComponent instanceof JTextField) {

       defaultValue = ((JTextField)mComponent).getText();

     }




     DynamoValue value = PageValueChooser.getPageValue((Frame)ancestor, mTitle,
                                                       mProjectModel, mCompFilter, mPropFilter, mCurrentElement, defaultValue );

     // A null result leaves the component, the stored value and the invocation parameter
     // unchanged.
     if(value != null) {

       theDynamoValue = value;
     }

     if (value != null) {

       // here we can format the output text to one of two formats
       // the normal value.toString,
       // or value.getValueAndProperties
       String strTextForfield = null;
       // The format choice affects only the displayed text; the parameter always gets toString.
       if (mAlternateFormat) {

         strTextForfield = value.getValueAndProperties();
       }
       else { // normal

         strTextForfield = value.toString();

       }

       if (mComponent instanceof JLabel)
         ((JLabel)mComponent).setText(strTextForfield);

       if (mComponent instanceof JTextField)
         ((JTextField)mComponent).setText(strTextForfield);

       // A null mParamName updates only the displayed text, not the droplet invocation.
       if (mParamName != null)
         invoc.putParameter(mParamName, new DropletInvocation.Parameter(value.toString(), false));
     }

   }



}
