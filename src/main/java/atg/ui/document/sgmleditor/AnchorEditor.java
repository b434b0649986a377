/*
 * Editor panel for a hyperlink anchor or a document droplet element. It shows the link target in a
 * text field, writes edits back into the element's attributes and then reparses the page.
 * setElement drives the work: it resolves a param element to its parent, records the element type,
 * builds the components once through init, fills the field, resolves the target to a document path
 * and looks up an open editor's document for that path. That document becomes a listened-to target
 * whose updates reload the parameter sheet and refresh the button states. frameClosing detaches
 * the listeners and the target and clears mInitialized, so init runs again before the panel is
 * reused.
 */
package atg.ui.document.sgmleditor;

import atg.core.net.URLUtils;
import atg.core.util.StringUtils;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.common.FontUtilities;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.DynamoValue;
import atg.ui.common.model.ProjectModel;
import atg.ui.document.DocumentPicker;
import atg.ui.document.event.SGMLDocumentEvent;
import atg.ui.document.event.SGMLDocumentListener;
import atg.ui.document.model.DocumentTreeObject;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.SimpleAttributeSet;

/**
 * A Panel to display the information about an anchor element.
 * <p>
 * Anchor and document droplet elements of a DSP/JSP document get neither
 * the dynamic link button nor the parameter table.
 */

public class AnchorEditor
  extends ElementEditorImpl
  implements SGMLDocumentListener
{
  /**
   * Picker titles and label texts are read from the application's resource strings once, when the
   * class loads.
   */
  public static final String  smDropletLinkPickerTitle =
    DevApp.getResourceString("anchorEditorDropletLinkPickerTitle");
  public static final String  smAnchorLinkLabel =
    DevApp.getResourceString("anchorEditorAnchorLinkLabel");
  public static final String  smDocumentLinkLabel =
    DevApp.getResourceString("anchorEditorDropletLinkLabel");
  public static final String  smAnchorTitle =
    DevApp.getResourceString("anchorEditorTitleForAnchor");
  public static final String smDropletTitle =
    DevApp.getResourceString("anchorEditorTitleForDroplet");
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/AnchorEditor.java#2 $$Change: 768621 $";
  /**
   * Text field holding the link target; its button opens a document picker, and an action typed
   * into the field writes the text into the element.
   */
  private LinkedTextField mLinkedTextField = null;
  private ParamSheet mParamSheet;
  private JScrollPane mParamScroller;
  /**
   * Document of the link's target, found among the open editors; when it is non-null the Open
   * button is enabled and this panel is registered on it as an SGML document listener.
   */
  private DynamoPageDocument mDynamoPageDocument;
  private ActionListener mLinkedTextFieldListener;
  /**
   * Resolved path of the link target, computed in setElement; it is null when there is no target,
   * when the target looks like a full URL, or when a relative path cannot be resolved.
   */
  private String mLinkedDocumentPath;
  private JButton mDynamicLinkButton;
  private JButton mOpenDocumentButton;
  /**
   * Starts at ELEMENT_UNKNOWN and is changed only by setElementType, which never resets it to
   * ELEMENT_UNKNOWN.
   */
  private int mElementType = ELEMENT_UNKNOWN;
  private DevLabel mDestLabel;
  private DevLabel mEditorLabel;
  /**
   * Set at the end of init and cleared by frameClosing, so setElement builds the components only
   * on its first call after creation or after closing.
   */
  private boolean mInitialized = false;
  
  /**
   * Values for mElementType; updateTextAttributes uses ANCHOR_ELEMENT to choose the href
   * attribute, and the picker listener uses DROPLET_ELEMENT to choose the droplet picker.
   */
  public static final int ELEMENT_UNKNOWN = -1;
  public static final int ANCHOR_ELEMENT  =  0;
  public static final int DROPLET_ELEMENT =  1;
  
  /**
   * Listeners are kept in fields so that frameClosing can remove the exact instances that init
   * added.
   */
  private AbstractAction mOpenDocumentButtonListener;
  private AbstractAction mDynamicLinkButtonListener;
  private TableModelListener mParamTableModelListener;  

  /**
   * Builds the components of this editor panel.
   */
  private void init(ProjectModel projectModel)
  {
    // Lay out the components, dropping those of an earlier init.
    removeAll();
    setLayout(new GridBagLayout());
    
    // One-column grid: gridx stays 0, each component goes on the next gridy row, and weightx 1
    // stretches it horizontally.
    GridBagConstraints gbc = UIUtilities.createGridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;

    mEditorLabel = new DevLabel(DevApp.getResourceString("anchorEditorTitle"));
    mDestLabel = new DevLabel(DevApp.getResourceString("anchorEditorDestinationLabel"));

    // Heading for the parameter sheet; it is added only when the sheet is built.
    DevLabel passedParam = new DevLabel(DevApp.getResourceString("anchorEditorParamLabel"));

    add(mEditorLabel, gbc);

    gbc.gridy ++;
    add(Box.createRigidArea(new Dimension(2, 4)), gbc);

    gbc.gridy ++;
    add(mDestLabel, gbc);

    mLinkedTextField = new LinkedTextField();
    mLinkedTextField.setFont(FontUtilities.getDefaultFont());
    
    // One listener serves both the field's browse button and an action typed into the field, and
    // the event source tells them apart.
    mLinkedTextFieldListener = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          if(ae.getSource() == mLinkedTextField.getButton())
          {  
            DocumentTreeObject dto=null;
            // Document droplets open the droplet picker with no starting path; all other elements
            // open the hyperlink picker at the current field text.
            if(mElementType == DROPLET_ELEMENT){
    
              dto = DocumentPicker.getDocument(UIUtilities.getFrameAncestor(AnchorEditor.this),  
                                        smDropletLinkPickerTitle,
                                        getPageEditorFrame().getDocumentClient(),
                                        null,
                                        null,
                                        null,
                                        null,
                                        "docInsertDocumentHelpID",
                                        false, false);
            }
            else {
              dto = DocumentPicker.getDocument(UIUtilities.getFrameAncestor(AnchorEditor.this),  
                      DocumentPicker.sHyperlinkPickerTitle,
                      getPageEditorFrame().getDocumentClient(),
                      mLinkedTextField.getText(),
                      "hyperlinkPickerHelpURL");
            }
  
            // setLinkText ignores a null choice, so the field and element stay as they were.
            setLinkText(dto);
          }
          else
          {
            // Direct typing from user.  Need to update anchorElement EndTag
            updateTextAttributes();
          }
        }
      
      };
      
    mLinkedTextField.addActionListener(mLinkedTextFieldListener);

    gbc.gridy ++;
    add(mLinkedTextField, gbc);

    gbc.gridy ++;
    JPanel buttonContainer = new JPanel(new GridLayout(1,2,5,5));
    mDynamicLinkButton = new DevButton("anchorEditorDynamicLink");
    mDynamicLinkButtonListener =new AbstractAction() {
        public void actionPerformed(ActionEvent ae) {
          setDynamicLink();
        }
      };
    mDynamicLinkButton.addActionListener(mDynamicLinkButtonListener);

    if (!(mElement instanceof DspJspDocument.DocumentDropletElement) && 
        !(mElement instanceof DspJspDocument.AnchorElement))
      buttonContainer.add(mDynamicLinkButton);

    mOpenDocumentButton = new DevButton("anchorEditorOpen");
    mOpenDocumentButtonListener = new AbstractAction() {
        public void actionPerformed(ActionEvent ae) {
          openDocument();
        }
      };
    	
    mOpenDocumentButton.addActionListener(mOpenDocumentButtonListener);


    buttonContainer.add(mOpenDocumentButton);

    add(buttonContainer, gbc);

    /* DSP/JSP anchors and document droplets do not need the params table */
    if (!(mElement instanceof DspJspDocument.DocumentDropletElement) && 
        !(mElement instanceof DspJspDocument.AnchorElement))
    {
      gbc.gridy ++;
      
      add(Box.createRigidArea(new Dimension(2, 4)), gbc);
      
      gbc.gridy ++;
      
      add(passedParam, gbc);
      
      // The sheet model forwards every table change to the param sheet along with the frame and
      // the current element; that element must be an enclosing-tag element or the cast throws
      // ClassCastException.
      ParamSheetModel paramModel = new ParamSheetModel();

      mParamTableModelListener = new TableModelListener()
        {
            public void tableChanged(TableModelEvent tme)
            {
              mParamSheet.tableChanged(tme,getPageEditorFrame(),
                                       (SGMLWrapperDocument.EnclosingTagSGMLTreeElement)getElement());
            }
        };
      paramModel.addTableModelListener(mParamTableModelListener);
      
      mParamSheet = new ParamSheet(projectModel, paramModel, getPageEditorFrame());
      mParamSheet.setBorder(new EmptyBorder(0, 0, 0, 0));    
      mParamScroller = new JScrollPane(mParamSheet);

      gbc.gridy ++;
      // weighty 1 on the last row lets the parameter scroller take all the spare height.
      gbc.weighty = 1;
      add(mParamScroller, gbc);
    }
    else
    {
      gbc.gridy++;
      // Glue takes the spare height so the label, field and buttons stay at the top.
      gbc.weighty = 1;
      add(Box.createVerticalGlue(), gbc);
      
    }
    mInitialized = true;
  }
  /**
   * Called when this editor instance is to be removed from the GUI.
   */
  
  public void frameClosing()
  {
    // Listeners are removed before the references are dropped, so the widgets no longer call back
    // into this editor.
    mDynamicLinkButton.removeActionListener(mDynamicLinkButtonListener);
    mDynamicLinkButton = null;
    mDynamicLinkButtonListener = null;
    
    mLinkedTextField.removeActionListener(mLinkedTextFieldListener);
    mLinkedTextField = null;
    mLinkedTextFieldListener = null;
    
    mOpenDocumentButton.removeActionListener(mOpenDocumentButtonListener);
    mOpenDocumentButton = null;
    mOpenDocumentButtonListener = null;
    
    // Same element test as in init, so the sheet is torn down only when init built it.
    if (!(mElement instanceof DspJspDocument.DocumentDropletElement) && 
        !(mElement instanceof DspJspDocument.AnchorElement))
    {
      
      SheetModel model = (SheetModel)mParamSheet.getModel();
      model.removeTableModelListener(mParamTableModelListener);
      // Empties the parameter rows before the sheet reference is dropped.
      model.clear();
      
      mParamTableModelListener = null;
      mParamSheet = null;
    }
    
    // Detaches this editor as a listener from the target document.
    setTargetDocument(null);

    // Forces init to run on the next setElement.
    mInitialized = false;
  }


  /**
   * Null text is ignored; otherwise the path is mapped through the frame to a display form, shown
   * in the field, and written into the element, which reparses the page.
   */
  public void setLinkText( String text )
  {
    if ( null != text )
    {
      // Map internal path to document root relative path if possible before
      // display to user.
      text = getPageEditorFrame().convertLinkPath(text);

      mLinkedTextField.setText(text);
      updateTextAttributes();
    }
  }

  /**
   * Works like the String form, but maps the chosen tree object's pathname together with its
   * document root information.
   */
  public void setLinkText( DocumentTreeObject dto )
  {
    if (dto != null) {
      String text = getPageEditorFrame().convertLinkPath(dto.getPathname(), dto.getDocumentRootInfo());
      
      mLinkedTextField.setText(text);
      updateTextAttributes();
    }
  }


  /**
   * Copies the element's attributes, sets the link attribute to the field text, replaces the
   * attributes on the element and reparses the whole document. Elements typed as anchors use href;
   * DspJspDocument document droplets use page and lose any src; all other elements use src. For
   * example, a DSP/JSP droplet carrying src="a.jsp" whose field now reads b.jsp ends up with
   * page="b.jsp" and no src.
   */
  public void updateTextAttributes()
  {
    String text = mLinkedTextField.getText();
    
    // Working on a copy means the element changes only through replaceAttributes.
    SimpleAttributeSet attrs = new SimpleAttributeSet(mElement.getAttributes());
    String attr = null;
    
    if (mElementType == ANCHOR_ELEMENT)
    {
      attr = "href";
    }
    else if(mElement instanceof DspJspDocument.DocumentDropletElement)
    {
      attrs.removeAttribute("src");
      attr = "page";

    }
    else {
      attr = "src";
    }
    
    attrs.addAttribute(attr,text);

    mElement.replaceAttributes(attrs);
    getPageEditorFrame().reparseDocument();
  }

  /**
   * Opens page value chooser dialog and lets the user select a dynamic value
   * to use as the value for the link text.
   *
   */
  protected void setDynamicLink()
  {
    // A non-null chosen value is used through its string form as the link text, which also updates
    // the element.
    DynamoValue value;
    Frame frame = UIUtilities.getFrameAncestor(this);

    value = PageValueChooser.getPageValue(frame,  null,
                                          getProjectModel(),
                                          getElement(),
                                          mLinkedTextField.getText());
    if (value != null) {
      String docPath = value.toString();
      setLinkText(docPath);
    }
  }

  /**
   * Opens the target of this hyperlink
   */
  protected void openDocument()
  {
    // Resolves the current field text; a null path does nothing. A path ending in / is passed to
    // the tree object with the directory flag set.
    String docPath = calculateActualDocumentPath();
    
    if(null != docPath )
    {
      DocumentTreeObject dto = new DocumentTreeObject(docPath, null, docPath.endsWith("/"));
      
      // The target opens in the page editor, and focus then moves to the editor.
      getPageEditorFrame().getPageEditor().showDocumentEditor(dto);
      getPageEditorFrame().setFocusOnEditor();
    }
  }

  /**
   * Rebuilds the sheet rows in three passes: declared parameters from the target document's bean
   * descriptor when a target is open, then parameters set on this element's scope, then parameters
   * passed from the calling page. The element must be a ParameterScope or the cast throws
   * ClassCastException.
   */
  private void loadParameters()
  {
    SheetModel model = ((SheetModel)mParamSheet.getModel());
    
    model.clear();
    
    // Add any declared script parameters for the named page scripts.
    if (null != mDynamoPageDocument)
    {
      model.loadParamDescriptors(mDynamoPageDocument.getBeanDescriptor(), false);
    }
    
    // Add any parameters explicitly set on the <TAG> container.
    DynamoPageDocument.ParameterScope ps = (DynamoPageDocument.ParameterScope)this.getElement();
    model.loadParamDescriptors(ps.getScopeParameters(), true);    
     
    // finally add any passed params
    model.loadParamsFromCallingPage();
  }
  
  /*
   * Set the source of beans, events, params for the GUI.
   */
  protected void setTargetDocument(DynamoPageDocument dpd)
  {
    // Ignoring a repeat of the current document avoids adding this listener twice. Otherwise the
    // old document loses the listener before the new one gains it, so at most one target notifies
    // this editor.
    if(dpd != mDynamoPageDocument)
    {
      if(null != mDynamoPageDocument)
      {
        mDynamoPageDocument.removeSGMLDocumentListener(this);
      }
      if(null != dpd)
      {
        dpd.addSGMLDocumentListener(this);
      }
      mDynamoPageDocument = dpd;
    }
  }

   
  /* Resolves a param element to its parent and records the element type. */
   private SGMLElement setElementType(SGMLElement elem)
   {
     // A param element is edited through its enclosing element, so setElement stores the parent
     // instead.
     if(elem instanceof DynamoPageDocument.ParamElement)
     {
       elem = (SGMLElement)elem.getParentElement();
     }
       
     // Type checks use the DynamoPageDocument element classes; any other element leaves
     // mElementType unchanged.
     if(elem instanceof DynamoPageDocument.AnchorElement){
       mElementType = ANCHOR_ELEMENT;
     }
     else if(elem instanceof DynamoPageDocument.DocumentDropletElement)
     {
       mElementType = DROPLET_ELEMENT;
     }
	
     return elem;
   }
  /**
   * Setter for <code>mElement</code> property.
   * See {@link #getElement getElement}
   * for a definition of this property.
   */
  public void setElement(
    ProjectModel projModel,
    SGMLElement elem,
    boolean documentChanged)
  {
    // The resolved element, not the one passed in, goes to the superclass, so mElement is the
    // parent when a param was selected.
    elem = setElementType(elem);
    super.setElement(projModel, elem, documentChanged);

    if(!mInitialized) init(projModel);
    
    String linkTarget = null;
    // Only the anchor and droplet types set labels and read a target; in any other case linkTarget
    // stays null and the field keeps its previous text.
    switch(mElementType)
    {
      case ANCHOR_ELEMENT:
        mEditorLabel.setText(smAnchorTitle);
        mDestLabel.setText(smAnchorLinkLabel);
        DynamoPageDocument.AnchorElement anchor = 
          (DynamoPageDocument.AnchorElement)elem;
        linkTarget = anchor.getLinkDestination();
        break;      
      case DROPLET_ELEMENT:
        mEditorLabel.setText(smDropletTitle);
        mDestLabel.setText(smDocumentLinkLabel);

        linkTarget = ((DynamoPageDocument.DocumentDropletElement)elem).getLinkTarget();
        break;        
    }
    if (null != linkTarget)
    {
      mLinkedTextField.setText(linkTarget);
    }

    // Uses linkTarget rather than the field text, so with no target the path is null and the
    // target document is cleared.
    mLinkedDocumentPath = calculateActualDocumentPath( linkTarget );    
    setTargetDocument(getDynamoPageDocument(mLinkedDocumentPath));    
    
    if (!(mElement instanceof DspJspDocument.DocumentDropletElement) && 
        !(mElement instanceof DspJspDocument.AnchorElement))
    {
      // The sheet model needs the element before loadParameters reads its scope parameters.
      SheetModel model = ((SheetModel)mParamSheet.getModel());
      model.setSGMLElement(elem);	
      loadParameters();
    }
    updateComponentStates();
  }

  private String calculateActualDocumentPath()
  {
    return calculateActualDocumentPath( mLinkedTextField.getText() );
  }

  /**
   * Returns null for null input or when :// occurs past the first character. A path starting with
   * / is kept as it is. Any other path has its directory part resolved against the directory of
   * the document being edited, and its filename is re-appended. Example: while editing
   * /a/b/page.jsp, the link ../img/x.gif has directory ../img/ resolved against /a/b/, and x.gif
   * is appended to the result.
   */
  private String calculateActualDocumentPath( String documentPath )
  {
    DynamoPageEditorFrame dpef = getPageEditorFrame();
    String  documentName = dpef.getDocumentTreeObject().getPathname();

    String  path = documentPath;

    //  Identify full URL
    if ( null != path
      && (0 >= path.indexOf("://") ) )
    {
      // Identify absolute path
      if ( (null != path)
        && !path.startsWith("/") )
      {
        path = URLUtils.URIDirectory(path);
        String  workingDirectory = URLUtils.URIDirectory( documentName );
        // Ensures the working directory ends with / before resolution.
        if ( !workingDirectory.endsWith("/") )
            workingDirectory += "/";

        try
        {
          path = URLUtils.resolvePureRelativePath(path,workingDirectory);
          path += URLUtils.URIFilename(documentPath);
        }
        // A relative path that cannot be resolved yields no document path.
        catch (IllegalArgumentException iae) {
          return null;
        }
      }
      // Collapses doubled slashes left by joining the pieces.
      path = StringUtils.replace(path,"//","/");
      return path;      
    }
    return null;
  }


  /**
   * Given the path of a linked document, search open editors
   * for one with that path and return the document associated
   * with that editor
   *    
   */
  public DynamoPageDocument getDynamoPageDocument(String linkedDocumentPath)
  {
    // Null paths and paths containing :// have no open editor document; any other path is looked
    // up by name in the page editor.
    if(null==linkedDocumentPath)
       return null;

    boolean localLink = 
      linkedDocumentPath.toLowerCase().indexOf("://") < 0 ? true : false ;

    if(!localLink) return null;

    DynamoPageEditorFrame dpef = getPageEditorFrame();
    return dpef.getPageEditor().getDynamoPageDocument(linkedDocumentPath);
  }

  /*
   * Enables buttons and repaints all the elements
   * that have to be changed due to an indirectly
   * taint to a document that this Editor depends upon
   */
  protected void updateComponentStates()
  {

    //if its a dropletanchors in the document - no need to parms to appear
    if (!(mElement instanceof DspJspDocument.DocumentDropletElement)
        && !(mElement instanceof DspJspDocument.AnchorElement))
    {
      // Only the sheet that init built needs its layout refreshed.
      mParamSheet.revalidate();
      mParamSheet.repaint();
    }
    
    this.revalidate();
    this.repaint();

    // Open is enabled only while a target document is open in an editor.
    mOpenDocumentButton.setEnabled(null != mDynamoPageDocument);
  }


  /* Called on a modification of one of this editor's target documents.
   */
  public void elementUpdated(SGMLDocumentEvent e)
  {
    // event type 4: the target document was replaced
    if(4==e.getType())
    { 
      // The replacement becomes the new target, which moves this listener over to it.
      setTargetDocument((DynamoPageDocument)e.getNewDocument());
    }
    //if its a dropletanchors in the document - no need to parms to appear
    if (!(mElement instanceof DspJspDocument.DocumentDropletElement)
        && !(mElement instanceof DspJspDocument.AnchorElement)){
      // Parameters are reloaded on every update so the sheet follows the target's declared
      // parameters.
      loadParameters();
     }
    updateComponentStates();
  }

  /**
   * Invalidation is ignored; only updates refresh this editor.
   */
  public void elementInvalidated(SGMLDocumentEvent e)
  {
    //do nothing
  }
}
