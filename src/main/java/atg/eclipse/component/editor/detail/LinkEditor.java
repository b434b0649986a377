/*
 * A resizable JFace dialog that lets the user link a component property to another component or to
 * one of that component's properties. Picking a node in the left component tree instantiates and
 * introspects its service class to fill the right property tree. The two selections are joined
 * into a target path in an editable text field. update() recomputes that path and enables Link
 * only when the selected property's type is assignable to the edited property's type. Link stores
 * the field text as a linked value, Unlink stores a zero or empty value, and linkProperty opens
 * the dialog and reports the outcome.
 */
package atg.eclipse.component.editor.detail;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.ClassAlias;
import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.component.browser.ComponentTreeViewer;
import atg.eclipse.component.browser.TreeNode;
import atg.eclipse.component.editor.PropertyData;
import atg.nucleus.BeanConfigurator;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LinkEditor

extends Dialog

{

  //----------------------------------------
  // Constants
  //----------------------------------------

  public final static int  sDialogWidth        = 500;
  public final static int  sDialogHeight       = 500;

  /**
   * Negative ids keep these buttons apart from the standard OK and CANCEL ids, and buttonPressed
   * dispatches on them.
   */
  public final static int  sLinkButtonId       = -1;
  public final static int  sUnlinkButtonId     = -2;



  //----------------------------------------
  // Member Variables
  //----------------------------------------

  private ComponentTreeNode  mComponentRootNode;
  /**
   * Rebuilt by the component selection listener for each component whose service class can be
   * introspected; it stays null until the first such selection.
   */
  private TreeNode           mPropertyRootNode;

  /**
   * Set by the two selection listeners from the first selected element; null means nothing is
   * selected, which update() treats as having no target.
   */
  private ComponentTreeNode  mSelectedComponentNode;
  private TreeNode           mSelectedPropertyNode;
  
  
  /**
   * The property being edited; link() and unlink() write their result into it, so the caller sees
   * the change after the dialog closes.
   */
  private PropertyData      mProperty;
  private PropertyData      mTargetProperty;



  //----------------------------------------
  // Widgets
  //----------------------------------------

  private ComponentTreeViewer  mComponentViewer;
  private PropertyTreeViewer   mPropertyViewer;
  private Sash                 mDivider;

  private Label                mTargetFieldLabel;
  private Text                 mSelectedTargetField;


  private Button               mLinkButton;
  private Button               mUnlinkButton;
  private Button               mCancelButton;



  /**
   * update() concatenates these two paths into the target field; the property path is empty when
   * no property node is selected.
   */
  private String   mComponentPath   = "";
  private String   mPropertyPath    = "";



  /**
   * The value 40 is only a default, since createDialogArea recomputes it before layout; the trees
   * and divider use it as a negative bottom offset to leave room for the label and text field.
   */
  private int      mTargetFieldAreaHeight   = 40;
  /**
   * These flags carry state computed while the dialog area is built into
   * createButtonsForButtonBar. The buttons are created after the dialog area, so they do not exist
   * yet when the flags are first set.
   */
  private boolean  mEnableUnlink;
  private boolean  mEnableLink;

  private BeanConfigurator
    mBeanConfigurator;



  //----------------------------------------
  // Constructors
  //----------------------------------------

  //--------------------------------------------------------------------
  /**
   * Create a new LinkEditor.
   */

  public LinkEditor (
                     Shell              parentShell,
                     ComponentTreeNode  rootNode,
                     PropertyData       property
  )
  
  {
    super (parentShell);
    
    mComponentRootNode = rootNode;
    mProperty          = property;
    mBeanConfigurator  = new BeanConfigurator();

    int        defaultStyle;
    defaultStyle = getShellStyle();
    // Adds minimize, maximize and resize to the default style bits; this must happen before open()
    // creates the shell.
    setShellStyle
      (defaultStyle | SWT.MIN | SWT.MAX | SWT.RESIZE);
  }



  public static boolean linkProperty (
                                      Shell              parentShell,
                                      ComponentTreeNode  rootNode,
                                      PropertyData       property
  )
  
  {
    LinkEditor       dialog;

    dialog = new LinkEditor (parentShell, rootNode, property);
   
    // Link and Unlink both finish through okPressed, so this returns true for either of them and
    // false for Cancel.
    return dialog.open() != CANCEL;
  }



  //----------------------------------------
  // Dialog Methods
  //----------------------------------------

  //-------------------------------------
  /**
   * Customize the shell's appearance.
   */

  protected void configureShell (Shell  newShell)
  
  {
    Class      propertyType;

    super.configureShell (newShell);

    // A null type makes the title end in "???" through getTypeString.
    propertyType = mProperty.getType();

    newShell.setText
      (Messages.LinkEditor_title + getTypeString (propertyType));
  }



  protected void initializeBounds()
  
  {
    super.initializeBounds();

    // Fixes the size at 500 by 500 after the default bounds are computed, overriding the size
    // JFace derived from the contents.
    getShell().setSize (sDialogWidth, sDialogHeight);
  }



  private String getTypeString (Class  type)

  {
    String       componentTypeName;
    
    if (type == null) {
      return "???";
      
    } else {
      componentTypeName = ClassAlias.encodeClassName (type);
    }

    // Only the java.lang prefix is dropped: an encoded "java.lang.Integer" becomes "Integer",
    // while other names are kept whole.
    if (componentTypeName.startsWith ("java.lang.")) {
      componentTypeName = componentTypeName.substring ("java.lang.".length());
    }

    return componentTypeName;
  }



  protected Control createDialogArea (Composite  parent)

  {
    Composite         controlPanel;
    FormLayout        layout;

    // The superclass returns a Composite with its own layout; replacing it with a FormLayout lets
    // the widgets below attach to each other and to percentages.
    controlPanel   = (Composite)super.createDialogArea (parent);
    layout         = new FormLayout ();
    layout.marginHeight = 5;
    layout.marginWidth  = 5;

    controlPanel.setLayout (layout);
    
    mComponentViewer  = new ComponentTreeViewer (controlPanel);
    mDivider          = new Sash (controlPanel, SWT.VERTICAL);
    mPropertyViewer   = new PropertyTreeViewer
      (controlPanel, mProperty.getPropertyDescriptor().getPropertyType());
    mTargetFieldLabel     = new Label (controlPanel, SWT.NONE);
    mSelectedTargetField = new Text  (controlPanel, SWT.BORDER);


    // The area is two text-field heights plus 12 pixels, which fits the label and the field. For
    // example, a field 21 pixels high gives 54.
    mTargetFieldAreaHeight = mSelectedTargetField.computeSize
      (SWT.DEFAULT, SWT.DEFAULT, true).y * 2 + 12;
    
    // Order matters here. Preselecting a linked component fires the component listener, which
    // builds mPropertyRootNode before the property tree searches it for the linked property.
    initializeComponentTreeViewer (controlPanel);
    initializeDivider (controlPanel);
    initializePropertyTreeViewer (controlPanel);
    initializeTargetFieldArea (controlPanel);
    
    return controlPanel;
  }



  private void initializeComponentTreeViewer (Composite  parent)
  
  {
    FormData            fd;
    TreeNode            componentNode;
    String              componentName;
    int                 propertyChainStart;

    mComponentViewer.setInput (mComponentRootNode);
    mComponentViewer.addSelectionChangedListener
      (new ComponentTreeSelectionChangedListener());

    fd = new FormData();
    fd.left   = new FormAttachment (0, 0);
    fd.right  = new FormAttachment (mDivider, 0);
    fd.top    = new FormAttachment (0, 0);
    fd.bottom = new FormAttachment
      (100, -mTargetFieldAreaHeight);
    mComponentViewer.getTree().setLayoutData (fd);

    //-------------------
    // If linked, select the linked component
    //
    if (mProperty.isLinked()) {
      // A link value is a component path optionally followed by a '.'-separated property chain.
      // For example, "/a/b.c.d" is cut at the first '.' to find component "/a/b" using "/" as the
      // separator.
      componentName = mProperty.getValue();
      propertyChainStart = componentName.indexOf ('.');
      
      if( propertyChainStart >= 0) {
        componentName = componentName.substring (0, propertyChainStart);
      }

      componentNode = TreeNode.findNode
        (mComponentRootNode, componentName, "/",
         (ITreeContentProvider)mComponentViewer.getContentProvider());

      if (componentNode != null) {
        mComponentViewer.setSelection (new StructuredSelection (componentNode));
      }
      
      // Unlink is enabled for any linked property, even when the linked component cannot be found
      // in the tree.
      mEnableUnlink = true;
    }
  }



  private void initializeDivider (Composite  parent)

  {
    Composite    parentComposite = parent;
    FormData     fd;
    int          margin = 20;
    
    fd = new FormData();
    // The divider starts at 60% of the width, and both trees attach to it.
    fd.left     = new FormAttachment (60, 0);
    fd.top      = new FormAttachment (0, 0);
    fd.bottom   = new FormAttachment (100, -mTargetFieldAreaHeight);
    mDivider.setLayoutData (fd);

    mDivider.addMouseListener
      (new MouseAdapter() {
                            public void mouseUp (MouseEvent  e)
                            
                            {
                              Rectangle  sashRect;
                              int        rubberBandPosition;
                              int        x;
                              int        minX;
                              int        maxX;

                              sashRect = mDivider.getBounds();
                              // e.x is relative to the sash, so the sash's own x converts it to
                              // parent coordinates. The result is clamped to between 20 and width
                              // minus sash width minus 20. For example, with a client width of 480
                              // and a sash 3 pixels wide, a drop at 470 becomes 457.
                              rubberBandPosition = sashRect.x + e.x;
                              x        = rubberBandPosition;
                              Rectangle cArea = parentComposite.getClientArea();
                              minX = margin;
                              maxX = cArea.width - sashRect.width - margin;
                              x = Math.max(Math.min(x, maxX), minX);
                              // Replaces the percentage attachment with a fixed pixel offset on
                              // the FormData already installed on the sash. layout() then moves
                              // the sash and both trees, and this happens only on mouse release.
                              fd.left = new FormAttachment (0, x);
                              parentComposite.layout();
                            }
                          }
         );
  }



  private void
    initializePropertyTreeViewer (Composite  parent)
  
  {
    FormData            fd;

    fd = new FormData();
    fd.left   = new FormAttachment (mDivider, 0);
    fd.right  = new FormAttachment (100, 0);
    fd.top    = new FormAttachment (0, 0);
    fd.bottom = new FormAttachment
      (100, -mTargetFieldAreaHeight);
    mPropertyViewer.getTree().setLayoutData (fd);

    mPropertyViewer.addSelectionChangedListener
      (new ISelectionChangedListener() {
         public void selectionChanged (SelectionChangedEvent  e)

         {
           IStructuredSelection        selection;
           
           selection = (IStructuredSelection)e.getSelection();
           mSelectedPropertyNode = (TreeNode)selection.getFirstElement();

           // An empty selection gives a null first element, so the property part of the target
           // becomes empty.
           mPropertyPath = mSelectedPropertyNode == null ?
             "" : mSelectedPropertyNode.getTreePath();
           
           update();
         }
       }
      );
    //-------------------
    // If linked, select the linked property
    //
    if (mProperty.isLinked()) {
      TreeNode      propertyNode;
      String        linkValue;
      String        propertyChain;
      int           propertyChainStart;
      
      linkValue     = mProperty.getValue();
      propertyChainStart = linkValue.indexOf ('.');

      // A link to a whole component has no property chain
      if (propertyChainStart >= 0) {
        // The chain keeps its leading '.': for example, "/a/b.c.d" yields ".c.d". It is searched
        // with "." as the separator from a root node named ".".
        propertyChain = linkValue.substring (propertyChainStart);
        propertyNode = TreeNode.findNode
          (mPropertyRootNode, propertyChain, ".",
           (ITreeContentProvider)mPropertyViewer.getContentProvider());

        if (propertyNode != null) {
          mPropertyViewer.setSelection
            (new StructuredSelection (propertyNode));
        }
      }
    }
  }



  private void initializeTargetFieldArea (Composite  parent)
  
  {
    FormData            fd;

    fd = new FormData();
    fd.left = new FormAttachment (0, 0);
    // The label sits 10 pixels below the component tree, whose bottom ends mTargetFieldAreaHeight
    // above the dialog's bottom edge.
    fd.top  = new FormAttachment (mComponentViewer.getTree(), 10);
    mTargetFieldLabel.setText (Messages.LinkEditor_targetFieldLabel);
    mTargetFieldLabel.setLayoutData (fd);



    fd = new FormData();
    fd.left   = new FormAttachment (0, 0);
    fd.right  = new FormAttachment (100, 0);
    fd.top    = new FormAttachment (mTargetFieldLabel, 2);
    mSelectedTargetField.setLayoutData (fd);
     
     mSelectedTargetField.addModifyListener(
       new ModifyListener() {
         public void modifyText(ModifyEvent ev) {
           String target = mSelectedTargetField.getText();
           // Typing enables Link for any non-empty text without the type check, so a hand-written
           // target can be linked.
           mLinkButton.setEnabled(target != null && target.length() > 0);
         }
         
       }
     );
  }



  /**
   * Recomputes the target text and the Link state from both selections. setText fires the modify
   * listener first, and the type check below then overrides the enabled state it set.
   */
  private void update()

  {
    PropertyDescriptor
      sourceDescriptor;
    Class      sourceType;
    DynamicPropertyDescriptor
      dpd;
    Class      selectedType;

    sourceType = null;
    selectedType = null;
    
    
    if (mSelectedComponentNode == null) {
      mSelectedTargetField.setText ("");
      
    } else {
      mSelectedTargetField.setText (mComponentPath + mPropertyPath);

      sourceDescriptor = mProperty.getPropertyDescriptor();

      if (sourceDescriptor != null) {
        sourceType = sourceDescriptor.getPropertyType();
      }

      // With a component but no property selected, selectedType stays null, so Link is disabled
      // even though the text field holds the component path.
      if (mSelectedPropertyNode != null) {
        dpd = (DynamicPropertyDescriptor)mSelectedPropertyNode.getData();

        if (dpd != null) {
          selectedType = dpd.getPropertyType();
        }
      }
    }

    if ((sourceType != null) && (selectedType != null) ) {
      // The linked value must fit the edited property. For example, a source of type Object
      // accepts a String property, but a String source does not accept an Object property.
      mEnableLink = sourceType.isAssignableFrom (selectedType);

      // The null check covers calls made while the dialog area is built, before the button bar
      // exists.
      if (mLinkButton != null) {
        mLinkButton.setEnabled (mEnableLink);
      }
    } else {
      mEnableLink = false;
      if (mLinkButton != null) {
        mLinkButton.setEnabled (mEnableLink);
      }
    }
  }
  



  protected void createButtonsForButtonBar (Composite  parent)
  
  {
    mLinkButton =
      createButton (parent, sLinkButtonId, Messages.LinkEditor_link, true);
    // Uses the flag computed by any update() that ran while the dialog area was being built.
    mLinkButton.setEnabled (mEnableLink);
    
    mUnlinkButton =
      createButton (parent, sUnlinkButtonId, Messages.LinkEditor_unlink, false);
    mUnlinkButton.setEnabled (mEnableUnlink);

    mCancelButton = 
      createButton (parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
  }



  protected void buttonPressed (int  buttonId)
  
  {
    // Link and Unlink first write into mProperty and then close with the OK code; any other id,
    // including CANCEL, closes as cancelled.
    if (buttonId == sLinkButtonId) {
      link();
      okPressed();
      
    } else if (buttonId == sUnlinkButtonId) {
      unlink();
      okPressed();
      
    } else {
      cancelPressed();
    }
  }



  protected void link()

  {
    // The field text is stored as it stands, so manual edits are accepted.
    mProperty.setValue (mSelectedTargetField.getText());
    mProperty.setLinked (true);
  }



  
  protected void unlink()

  {
    Object            unlinkValue;
    Class             propertyType;

    propertyType = mProperty.getPropertyDescriptor().getPropertyType();
    
    // Primitive types get a zero value so the unlinked property still holds a parsable value. For
    // example, int stores "0", double stores "0.0" and boolean stores "false", while any reference
    // type stores "".
    if (propertyType == boolean.class)    unlinkValue = Boolean.FALSE;
    else if (propertyType == byte.class)   unlinkValue = new Byte ((byte)0);
    else if (propertyType == char.class)   unlinkValue = new Character ((char)0);
    else if (propertyType == short.class)  unlinkValue = new Short ((short)0);
    else if (propertyType == int.class)    unlinkValue = new Integer (0);
    else if (propertyType == long.class)   unlinkValue = new Long (0L);
    else if (propertyType == float.class)  unlinkValue = new Float (0f);
    else if (propertyType == double.class) unlinkValue = new Double (0.0);
    else unlinkValue = null;

    
    mProperty.setValue (unlinkValue == null ? "" : unlinkValue.toString());
    mProperty.setLinked (false);
  }



  //----------------------------------------
  // Classes & Inner Classes
  //----------------------------------------


  
  class ComponentTreeSelectionChangedListener

  implements ISelectionChangedListener

  {

    public void selectionChanged (SelectionChangedEvent  event)
    
    {
      IStructuredSelection     selection;
      
      selection = (IStructuredSelection)event.getSelection();
      mSelectedComponentNode = (ComponentTreeNode)selection.getFirstElement();

      // Clear the property viewer if the selection has been cleared.
      if (mSelectedComponentNode == null) {
        // Clearing the input empties the property tree, and update() then blanks the target field
        // and disables Link.
        mPropertyViewer.setInput (null);
        update();
        return;
      }

      Class      componentClass;

      componentClass = mSelectedComponentNode.
        getPropertyConfig().getServiceClass();

      // With no service class, the previous property tree, component path and Link state are left
      // unchanged, because update() is not called.
      if (componentClass == null) {
        return;
      }

      // Update the property viewer.
      try {
        DynamicBeanInfo        beanInfo;
        
        // newInstance needs an accessible no-argument constructor. On introspection or
        // instantiation failure the exception is printed and the earlier property tree and path
        // stay in place.
        beanInfo             = DynamicBeans.getBeanInfo (componentClass.newInstance());
        // The bean info of a fresh instance becomes the data of a new root node, which is set as
        // the property tree's input.
        mPropertyRootNode = new TreeNode (".", null);
        mPropertyRootNode.setData (beanInfo);
        mPropertyViewer.setInput (mPropertyRootNode);

        // The component path changes only after introspection succeeds, so a failed selection does
        // not alter the target text.
        mComponentPath = mSelectedComponentNode.getComponentPath();
        update();
        
      } catch (IntrospectionException ie) {
        System.out.println (ie);
        
      } catch (InstantiationException ie) {
        System.out.println (ie);
        
      } catch (IllegalAccessException ie) {
        System.out.println (ie);
      }
    }
  }
}
