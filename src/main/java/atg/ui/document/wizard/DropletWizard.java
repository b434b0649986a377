/*
 * An abstract insertion wizard that builds a droplet call. Listeners on its pages copy field text,
 * area text and check box state into one shared DropletInvocation as parameters, and getResult
 * turns that invocation into page text. setInvocation must run before any listener fires, because
 * every write goes into that invocation. Row layout for the pages goes through a DocumentLayout. A
 * value chooser can insert page values into the text areas, and a property list on one page is
 * refilled on each change, with that page skipped while the list is empty.
 */
package atg.ui.document.wizard;

import atg.droplet.DropletInvocation;
import atg.droplet.ParamDescriptor;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.DynamoValue;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.document.DocumentConstraintConstants;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.sgmleditor.DynamoPageDocument;
import atg.ui.document.sgmleditor.PageValueChooser;
import atg.ui.document.sgmleditor.SGMLElement;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A wizard that builds a droplet call for the page editor: its pages set
 * the parameters of a DropletInvocation, and the result is the call's page
 * text. In a JSP page the call is written with the page's tag prefix.
 */
public abstract class DropletWizard extends ElementInsertionWizard
  implements DocumentConstraintConstants
{
  /** Resource key stem of the common wizard texts */
  public static final String WIZARD = "dropletWizard";

  /**
   * Null until setInvocation runs; every listener below reads or writes it.
   */
  DropletInvocation mInvocation;

  public DropletInvocation getInvocation()
  {
    return mInvocation;
  }

  public void setInvocation(DropletInvocation pInvocation)
  {
    mInvocation = pInvocation;
  }

  /** Sets parameter pName of the call to pValue; pOutput for an open parameter. */
  public void setTheParameter(String pName, String pValue, boolean pOutput)
  {
    // Builds a new Parameter on every call, so the parameter holds whatever text was passed last;
    // pOutput marks an open parameter.
    mInvocation.putParameter(pName, new DropletInvocation.Parameter(pValue, pOutput));
  }

  /**
   * The page text of the droplet call the pages made. A JSP page editor
   * converts it to the page's tags as it inserts it.
   */
  public String getResult()
  {
    return mInvocation.getInvocationText();
  }

  //-------------------------------------
  /**
   * A page of a droplet wizard, laid out in rows by a DocumentLayout.
   */
  public class DropletWizardPage extends DefaultWizardPage
  {
    public DropletWizardPage(String pStem, String pTitle, int pTextLines, boolean pAddText)
    {
      super(pStem, pTitle, pTextLines, pAddText);
    }

    public DropletWizardPage(DropletWizard pWizard, String pStem, String pTitle, int pTextLines, boolean pAddText)
    {
      this(pStem, pTitle, pTextLines, pAddText);
    }

    public DropletWizardPage(String pTitle)
    {
      super(pTitle);
    }

    public DropletWizardPage(String pTitle, boolean pAddText)
    {
      super(pTitle, pAddText);
    }

    DocumentConstraints fill(int pHeightPolicy)
    {
      // The width fills the row with a minimum size, and the height policy is passed through
      // unchanged.
      return DocumentConstraints.size(SIZE_FILL | SIZE_MINIMUM, 0, pHeightPolicy, 0);
    }

    /** Adds the page text of key pKey with the check box that includes the parameter. */
    public void addHeadingText(String pKey, JCheckBox pCheck)
    {
      // The heading text takes three lines, and the check box then sits alone on the row below it.
      addMultiLineLabelField(DevApp.getResourceString(pKey), 3);
      defcon().nextRow();
      add(pCheck, defcon().getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0)));
      defcon().nextRow();
    }

    /** Adds pArea in a row of its own that takes the rest of the page. */
    public void addMaxSizeCmp(JTextArea pArea)
    {
      // Starts a fresh row so the scroll pane can fill both width and height, then moves on so
      // later components begin below it.
      defcon().nextRow();
      add(new JScrollPane(pArea), defcon().getConstraintsForOnRight(fill(SIZE_FILL | SIZE_MINIMUM)));
      defcon().nextRow();
    }

    /** Adds pArea, taking the rest of the page, and pButton below it at its width pButtonWidth. */
    public void addMaxSizeCmpWithPreferredSizeCmpBelow(JTextArea pArea, JButton pButton, int pButtonWidth)
    {
      addMaxSizeCmp(pArea);
      add(pButton, defcon().getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0)));
      defcon().nextRow();
    }

    /**
     * Adds a row with pLabel, pField and pUnits after it; the field is
     * indented by pIndent and pWidth wide (0: its own width).
     */
    public void addLabelledComponent(String pLabel, String pUnits, JTextField pField, int pIndent, int pWidth)
    {
      // The label, the field and the optional units share one row. The label gets pIndent as its
      // offset argument, and the field and units get 5.
      defcon().nextRow();
      add(new DevLabel(pLabel), defcon().getConstraintsForOnRight
          (DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), pIndent));
      // A positive pWidth fixes the field's width, while 0 or less lets the field take its natural
      // width.
      add(pField, defcon().getConstraintsForOnRight
          ((pWidth > 0) ? DocumentConstraints.size(SIZE_FIXED, pWidth, SIZE_NATURAL, 0)
           : DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), 5));
      if (pUnits != null && pUnits.length() > 0)
        add(new DevLabel(pUnits), defcon().getConstraintsForOnRight
            (DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), 5));
      defcon().nextRow();
    }

    protected atg.ui.document.DefaultDocumentConstraints defcon()
    {
      // The page's layout must be a DocumentLayout; any other layout makes this cast throw.
      return ((atg.ui.document.DocumentLayout) getLayout()).getDefaultDocumentConstraints();
    }
  }

  //-------------------------------------
  /** Keeps a parameter of the call equal to the text of a field. */
  public class ParamTextListener implements DocumentListener
  {
    String mParam;
    boolean mOutput;

    public ParamTextListener(String pParam, boolean pOutput)
    {
      mParam = pParam;
      mOutput = pOutput;
    }

    public ParamTextListener(DropletWizard pWizard, String pParam, boolean pOutput)
    {
      this(pParam, pOutput);
    }

    /**
     * Copies the whole field text into the parameter on every insert, removal or attribute change.
     * An empty field sets an empty value rather than removing the parameter.
     */
    void update(DocumentEvent e)
    {
      try {
        javax.swing.text.Document doc = e.getDocument();
        setTheParameter(mParam, doc.getText(0, doc.getLength()), mOutput);
      }
      catch (javax.swing.text.BadLocationException exc) {
      }
    }

    public void insertUpdate(DocumentEvent e) { update(e); }
    public void removeUpdate(DocumentEvent e) { update(e); }
    public void changedUpdate(DocumentEvent e) { update(e); }
  }

  /**
   * Keeps an open parameter equal to the text of an area while its check
   * box is on; the parameter is left out while it is off.
   */
  public class CheckboxOutputListener implements DocumentListener, ActionListener
  {
    String mParam;
    JCheckBox mCheck;
    JTextComponent mArea;

    public CheckboxOutputListener(String pParam, JCheckBox pCheck, JTextComponent pArea)
    {
      mParam = pParam;
      mCheck = pCheck;
      mArea = pArea;
    }

    public CheckboxOutputListener(DropletWizard pWizard, String pParam, JCheckBox pCheck, JTextComponent pArea)
    {
      this(pParam, pCheck, pArea);
    }

    /**
     * Registered on both the check box and the area's document. Turning the box on writes the
     * current area text as an open parameter, and turning it off removes the parameter. Typing
     * while the box is off keeps the parameter removed.
     */
    void update()
    {
      if (mCheck.isSelected())
        setTheParameter(mParam, mArea.getText(), true);
      else
        mInvocation.removeParameter(mParam);
    }

    public void actionPerformed(ActionEvent e) { update(); }
    public void insertUpdate(DocumentEvent e) { update(); }
    public void removeUpdate(DocumentEvent e) { update(); }
    public void changedUpdate(DocumentEvent e) { update(); }
  }

  /**
   * Lets the user pick a page value (a bean property or a parameter in
   * scope) and inserts the tag that shows it at the caret of a text area.
   */
  public class InsertValueButtonListener implements ActionListener
  {
    String mParam;
    String mTitle;
    String mDefault;
    JTextComponent mArea;

    /**
     * @param pParam the open parameter the area is the text of
     * @param pTitle the chooser's title; null for the default one
     * @param pDefault the value the chooser starts with
     */
    public InsertValueButtonListener(String pParam, String pTitle, String pDefault, JTextComponent pArea)
    {
      mParam = pParam;
      mTitle = pTitle;
      mDefault = pDefault;
      mArea = pArea;
    }

    public InsertValueButtonListener(DropletWizard pWizard, String pParam, String pTitle, String pDefault,
                                     JTextComponent pArea)
    {
      this(pParam, pTitle, pDefault, pArea);
    }

    public void actionPerformed(ActionEvent e)
    {
      // The chooser dialog is owned by the frame that contains the pressed button.
      Frame frame = UIUtilities.getFrameAncestor((Component) e.getSource());
      // The scope lets the chooser offer the parameters available inside mParam of this invocation
      // at the current element.
      DynamoPageDocument.ParameterScope scope =
        new DynamoPageDocument.OutputParamDescriptorResolver(mCurrentElement, mInvocation, mParam);
      DynamoValue value = PageValueChooser.getPageValue(frame, mTitle, getProjectModel(), null, null,
                                                         scope, mCurrentElement, mDefault);
      // A cancelled chooser gives null and leaves the area unchanged.
      if (value == null)
        return;
      // Replaces the selection, or inserts at the caret. Any document listener on the area, such
      // as a CheckboxOutputListener, then updates the parameter.
      mArea.replaceSelection(value.asValueOfTag());
      mArea.requestFocus();
    }
  }

  /**
   * Fills a list with the properties of the element an open parameter of
   * the call renders, each time the call changes; the page that shows the
   * list is skipped while there are none.
   */
  public class ListPropertyChangeListener implements PropertyChangeListener
  {
    ListModel mList;
    DefaultWizardPage mPage;
    String mOutputParam;
    String mElementParam;
    /**
     * The invocation whose descriptors are read on every fill.
     */
    DropletInvocation mListenInvocation;

    public ListPropertyChangeListener(ListModel pList, DefaultWizardPage pPage, String pOutputParam,
                                      String pElementParam, SGMLElement pElement,
                                      DropletInvocation pInvocation)
    {
      mList = pList;
      mPage = pPage;
      mOutputParam = pOutputParam;
      mElementParam = pElementParam;
      mListenInvocation = pInvocation;
      // Filled once at construction, so the list and the page's skip state are right before the
      // first change event.
      fill();
    }

    public ListPropertyChangeListener(DropletWizard pWizard, ListModel pList, DefaultWizardPage pPage,
                                      String pOutputParam, String pElementParam, SGMLElement pElement,
                                      DropletInvocation pInvocation)
    {
      this(pList, pPage, pOutputParam, pElementParam, pElement, pInvocation);
    }

    public void propertyChange(PropertyChangeEvent e)
    {
      fill();
    }

    /** The class of the element parameter, as the call's descriptors declare it; null if unknown */
    Class elementClass()
    {
      // Finds the descriptor named mOutputParam, then the dependent descriptor named
      // mElementParam, and returns that one's class. If the output parameter named output has a
      // dependent element of class Foo, the result is Foo. A missing name or a null array gives
      // null.
      ParamDescriptor [] params = mListenInvocation.getParamDescriptors();
      for (int i = 0; params != null && i < params.length; i++) {
        if (!mOutputParam.equals(params[i].getName()))
          continue;
        ParamDescriptor [] dependent = params[i].getDependentParamDescriptors();
        for (int j = 0; dependent != null && j < dependent.length; j++)
          if (mElementParam.equals(dependent[j].getName()))
            return dependent[j].getParamClass();
      }
      return null;
    }

    void fill()
    {
      // Only a DefaultListModel can be refilled. Any other model is left alone, and the page's
      // skip state is not touched.
      if (!(mList instanceof DefaultListModel))
        return;
      DefaultListModel list = (DefaultListModel) mList;
      list.clear();
      Class cls = elementClass();
      // An unknown class or Object itself adds no properties, so the list stays empty.
      if (cls != null && cls != Object.class) {
        try {
          // Object.class as the stop class keeps Object's own members such as getClass out of the
          // list. Only readable properties are added, and an introspection failure leaves the list
          // empty.
          BeanInfo info = Introspector.getBeanInfo(cls, Object.class);
          PropertyDescriptor [] props = info.getPropertyDescriptors();
          for (int i = 0; i < props.length; i++)
            if (props[i].getReadMethod() != null)
              list.addElement(props[i].getName());
        }
        catch (java.beans.IntrospectionException exc) {
        }
      }
      // An empty list skips the page, and the wizard's buttons are then updated to match.
      mPage.setSkipPage(list.isEmpty());
      updateButtons();
    }
  }
}
