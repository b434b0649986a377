/*
 * Builds a six-page wizard that fills in the parameters of a range droplet tag. addPages installs
 * a component droplet invocation and then constructs the pages. Their constructors seed default
 * parameter values in that shared invocation and attach listeners that keep it in step with their
 * widgets: array from a picker button, howMany and output from text fields, outputStart, outputEnd
 * and empty from a checkbox plus text area, and sortProperties from a sort panel. Because every
 * page constructor calls getInvocation, the invocation must be set before any page is built.
 */
package atg.ui.document.wizard;

import atg.droplet.DropletInvocation;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextArea;
import atg.ui.common.NumericField;
import atg.ui.common.SortOrderElement;
import atg.ui.common.SortPanel;
import atg.ui.common.wizard.ButtonInvokePickerListener;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.component.ArrayParamFilter;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraintConstants;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;
import atg.ui.document.sgmleditor.DynamoPageEditorFrame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * A wizard for launching the RangeDroplet tag.
 * It sets the parameters array, howMany, output, outputStart,
 * outputEnd, empty and sortProperties.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/RangeDropletWizard.java#2 $
 */

public class RangeDropletWizard extends DropletWizard implements DocumentConstraintConstants
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/RangeDropletWizard.java#2 $$Change: 768621 $"; //$NON-NLS-1$

  static final String ITERATION_DESC = DevApp.getResourceString ( "forDropletWizardIterationDesc" );//$NON-NLS-1$

  /**
   * Static, so one filter instance is shared by every wizard; ArrayPage passes it in both filter
   * positions of the array picker listener.
   */
  static ArrayParamFilter   ARRAY_FILTER         = new ArrayParamFilter();

  // Keys for looking up initial strings
  static final String WIZARD_STEM       = "rangeWizard";//$NON-NLS-1$

  public RangeDropletWizard()
  {
    setTitle ( DevApp.getResourceString("rangeWizardTitle" ) );//$NON-NLS-1$
  }



  /**
   * Define the set of Pages for this Wizard
   */
  public void addPages()
  {
    // Has to run before the addPage calls below, since each page constructor reads getInvocation
    // to store its parameters and register listeners.
    setInvocation( new ComponentDropletInvocation ( getComponentTreeObject() ) );

    // Pages are added in this sequence; for pages two to five the title string is also appended to
    // "rangeWizardText" to look up that page's resource text.
    addPage( new ArrayPage("Page1"  ) );       //$NON-NLS-1$
    addPage( new OutputPage( "Page2" ) ); //$NON-NLS-1$
    addPage( new OutputBeginPage( "Page3" ) ); //$NON-NLS-1$
    addPage( new OutputEndPage( "Page4" ) ); //$NON-NLS-1$
    addPage( new EmptyPage( "Page5" ) ); //$NON-NLS-1$
    addPage( new SortingPage( "Page6" ) ); //$NON-NLS-1$
  }

  /**
   * Lets the user pick the value of the array parameter with a "..." button, showing the result in
   * a bevelled label.
   */
  class ArrayPage extends DropletWizardPage
  {
  public ArrayPage( String title )
  {
    super( WIZARD_STEM, title, 1, true );
    String strParam   = "array"; //$NON-NLS-1$
     DefaultDocumentConstraints defcon = ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();

    ButtonInvokePickerListener butt =
    new ButtonInvokePickerListener( mProjectModel, mCurrentElement, getInvocation(), strParam, ARRAY_FILTER, ARRAY_FILTER, "", null, null, false ); //$NON-NLS-1$
    // Seeds array with an empty value so the parameter exists before anything is picked; the
    // picker listener above is bound to the same parameter name.
    getInvocation().putParameter(strParam, new DropletInvocation.Parameter("", false) ); //$NON-NLS-1$

    // Add vertical space

     defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*2);

     // Place the label
     DevLabel         lab           = new DevLabel();
     lab.setBackground( getBackground() );
     lab.setBorder( BorderFactory.createLoweredBevelBorder() );
     // The label fills the row width, with a minimum size, while the button beside it keeps a
     // fixed square of the entry height.
     add(lab, defcon.getConstraintsForOnRight(
                          DocumentConstraints.size ( SIZE_FILL | SIZE_MINIMUM,
                          DEFAULT_WIZARD_ENTRY_SIZE.height+10,
                          SIZE_FIXED,
                          DEFAULT_WIZARD_ENTRY_SIZE.height ),
                          0 ));

     JButton           myButton       = new DevButton("...", JButton.LEFT); //$NON-NLS-1$
     add( myButton, defcon.getConstraintsForOnRight(
                          DocumentConstraints.size ( SIZE_FIXED,
                          DEFAULT_WIZARD_ENTRY_SIZE.height,
                          SIZE_FIXED,
                          DEFAULT_WIZARD_ENTRY_SIZE.height ),
                          10 ) );

        // Binds the label to the picker listener, and the button's action events trigger that
        // listener.
        butt.setComponent( lab );
        myButton.addActionListener( butt );

      }

  }

  /**
   * Collects howMany from a numeric field and the output body from a text area with an
   * insert-value button.
   */
  class OutputPage extends DropletWizardPage
  {
  public OutputPage( String title)
  {
     super( WIZARD_STEM, title, 1, false );

     DefaultDocumentConstraints defcon = ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();

    defcon.nextRow()
;
    // Add space
    defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
    // A four-column numeric field; the document listener attached further down ties its edits to
    // howMany.
    JTextField jtf = new NumericField( 4 );
    addLabelledComponent( DevApp.getResourceString("pccTargetingDisplay"), //$NON-NLS-1$
                                "", //$NON-NLS-1$
                                jtf,
                                0,
                                30 );

    // Add space
    defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

     defcon.nextRow();
     // Add first label
     addMultiLineLabelField( DevApp.getResourceString("rangeWizardText"+title), 5 ); //$NON-NLS-1$
     defcon.nextRow();

     String   strParam1 = "howMany"; //$NON-NLS-1$
     String   strParam2 = "output"; //$NON-NLS-1$

     // Seeds howMany with "1" while the numeric field itself starts empty, so the parameter has a
     // value even if the field is never edited.
     setTheParameter( strParam1, "1", false ); //$NON-NLS-1$
     DocumentListener listener = new ParamTextListener( strParam1, false );
     jtf.getDocument().addDocumentListener( listener );
     JTextArea   area1 = new DevTextArea();
     // The listener is attached before setText on the next line, so the default output text also
     // passes through it as a document event.
     area1.getDocument().addDocumentListener( new ParamTextListener( strParam2, true ) );
     area1.setText( getOutputParamDefault() );
     // The insert-value button writes into area1 on behalf of the output parameter.
     InsertValueButtonListener mylistener =
         new InsertValueButtonListener( strParam2, null, "" , area1 ); //$NON-NLS-1$

     JButton            myTitleButton = new DevButton( "defaultInsertValueButtonText", //$NON-NLS-1$
                                                       "defaultWizardInsertValueIcon",  //$NON-NLS-1$
                                                       50 );

     myTitleButton.addActionListener( mylistener );

     addMaxSizeCmpWithPreferredSizeCmpBelow( area1, myTitleButton, 40 );
     // Also stores the default output text directly in the invocation, with the same true flag the
     // output listener uses.
     getInvocation().putParameter( strParam2,
                                   new DropletInvocation.Parameter
                                   ( getOutputParamDefault(),
                                   true ) );

     setFirstField( jtf );
  }
  }

  /**
   * outputStart is optional: one CheckboxOutputListener is wired to both the checkbox's actions
   * and the area's document, so it reacts to the include choice and to text edits alike.
   */
  class OutputBeginPage extends DropletWizardPage
  {
  public OutputBeginPage( String title)
  {
     super( WIZARD_STEM, title, 1, false );
     JCheckBox myCheck = new DevCheckBox( "rangeDropletWizardIncludeParam" ); //$NON-NLS-1$
     addHeadingText( "rangeWizardText"+title, myCheck ); //$NON-NLS-1$
     String     strParam = "outputStart"; //$NON-NLS-1$
     JTextArea   area = new DevTextArea();
     addMaxSizeCmp( area );
     CheckboxOutputListener mylistener = new CheckboxOutputListener( strParam, myCheck, area );
     area.getDocument().addDocumentListener( mylistener );
     myCheck.addActionListener( mylistener );
     setFirstField( area );
  }
  }

   /**
    * Same checkbox-and-area pattern as OutputBeginPage, for outputEnd, but the area is prefilled
    * with two lines built around the current document's name.
    */
   class OutputEndPage extends DropletWizardPage
   {
    public OutputEndPage( String title)
    {
      super( WIZARD_STEM, title, 1, false );
      JCheckBox         myCheck     = new DevCheckBox( "rangeDropletWizardIncludeParam" ); //$NON-NLS-1$
      addHeadingText( "rangeWizardText"+title, myCheck ); //$NON-NLS-1$
      String   strParam   = "outputEnd"; //$NON-NLS-1$
      JTextArea   area        = new DevTextArea();
      addMaxSizeCmp( area );
      CheckboxOutputListener mylistener =
          new CheckboxOutputListener( strParam, myCheck, area );

      area.getDocument().addDocumentListener( mylistener );

      myCheck.addActionListener( mylistener );

      setFirstField( area );

      // The frame is dereferenced at once, so a null frame would make this constructor throw; the
      // page can only be built while a page editor frame is available.
      DynamoPageEditorFrame dpef = getPageEditorFrame();
      String                strName = dpef.getDocumentName();

      String                strText1 = DevApp.getResourceString ( "rangeDropletWizardOutputEndTextA" ) +//$NON-NLS-1$
                                       strName +
                                       DevApp.getResourceString ( "rangeDropletWizardOutputEndTextB" );//$NON-NLS-1$

      String                strText2 = DevApp.getResourceString ( "rangeDropletWizardOutputEndTextC" ) +//$NON-NLS-1$
                                       strName +
                                       DevApp.getResourceString ( "rangeDropletWizardOutputEndTextD" );//$NON-NLS-1$

      // setText runs after the document listener is attached, so the prefilled two-line text
      // reaches that listener like a user edit.
      area.setText( strText1 + "\n" + strText2 ); //$NON-NLS-1$
    }
  }

  /**
   * Same checkbox-and-area pattern for the empty parameter, but with an initially blank area.
   */
  class EmptyPage extends DropletWizardPage
  {
  public EmptyPage( String title)
  {
    super( WIZARD_STEM, title, 1, false );

    JCheckBox myCheck         = new DevCheckBox( "rangeDropletWizardIncludeParam" ); //$NON-NLS-1$
    addHeadingText( "rangeWizardText"+title, myCheck ); //$NON-NLS-1$

    String     strParam = "empty"; //$NON-NLS-1$
    JTextArea   area = new DevTextArea();
    addMaxSizeCmp( area );
    CheckboxOutputListener mylistener =
        new CheckboxOutputListener( strParam, myCheck, area );
    area.getDocument().addDocumentListener( mylistener );
    myCheck.addActionListener( mylistener );

    setFirstField( area );
  }
  }

/**
 * Turns the orderings chosen in a SortPanel into the sortProperties parameter.
 */
class SortingPage extends DropletWizardPage
  {
  public SortingPage( String title )
  {
    super( WIZARD_STEM, title, 1, true );
     final SortPanel          sp     = new SortPanel();
     DefaultDocumentConstraints defcon = ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();
     add( sp, defcon.getConstraintsForOnRight(
                          DocumentConstraints.size ( SIZE_FILL,
                                                     0,
                                                     SIZE_FILL,
                                                     0),
                          0 ) );
     // Registers on the invocation a listener that holds the panel's left list model together with
     // the "output" and "element" names, so later invocation changes can reach that list.
     getInvocation().addPropertyChangeListener( new ListPropertyChangeListener
                                                ( sp.getLeftListModel(),
                                                  this, "output", "element",  //$NON-NLS-1$ //$NON-NLS-2$
                                                  mCurrentElement,
                                                  getInvocation() ) );


     setSkipPage( true );

     // Rebuilds the whole sortProperties string from the panel's current selection on every change
     // instead of patching the previous value.
     ChangeListener   spcl = new ChangeListener()
       {
       public void stateChanged( ChangeEvent e )
          {
            // Place information in the DropletInvocation as
            // one string.
            SortOrderElement[] soea     = sp.getSelectedOrderElements();

            String             strParamString = new String( "" ); //$NON-NLS-1$

            for( int iCount = 0; iCount < soea.length; iCount++ )
            {
              // Each selected element becomes a sign followed by its name: "+" when getOrder is
              // true, "-" otherwise; since the else-if is the plain negation, one sign is always
              // written. For example, name ascending then price descending gives "+name, -price".
              if( soea[iCount].getOrder() )
              {
                strParamString += "+"; //$NON-NLS-1$
              }
              else if( !soea[iCount].getOrder() )
              {
                strParamString += "-"; //$NON-NLS-1$
              }
              strParamString += soea[iCount].getName();
              // The separator goes only between elements, so there is no trailing comma; with
              // nothing selected the string stays empty and an empty sortProperties is stored.
              if( iCount < soea.length-1 )
              {
                strParamString += ", "; //$NON-NLS-1$
              }

            }

            getInvocation().putParameter( "sortProperties", //$NON-NLS-1$
                new DropletInvocation.Parameter( strParamString, false ) );

          }
       };

       sp.addChangeListener( spcl );

  }
   }

 }
