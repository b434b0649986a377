package atg.ui.repository;

import atg.beans.DynamicBeanState;
import atg.beans.PropertyNotFoundException;
import atg.ui.common.propeditor.BigStringEditor;
import atg.ui.common.propeditor.DetailEditorDisplayComponent;
import atg.ui.common.propeditor.ImageEditor;
import atg.ui.common.propeditor.SingleBeanDisplayComponent;
import atg.ui.repository.event.DisplayActionEvent;
import atg.ui.repository.event.DisplayActionListener;
import atg.ui.repository.event.RepositoryItemDetailEditorListener;
import atg.ui.repository.event.ValidActions;
import atg.ui.repository.event.ValidActionsEvent;
import atg.ui.repository.event.ValidActionsListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A MediaEditor is an editor for a single repository item of
 * type <B>media</B>.  A media item contains a physical byte value (internal binary)
 * or physical string value (internal text), or a path to an external value
 * (external).<P>
 *
 * Each media type is shown on its own card, containing a RepositoryItem property table
 * (RepositoryItemTable) with various properties of the media item.<P>
 *
 * If the media item is internal binary, then the panel also displays an
 * ImageEditor displaying/editing the internal bytes.<P>
 *
 * If the media item is internal text, then the panel also displays a
 * BigStringEditor displaying/editing the internal text.<P>
 *
 * Events Fired:
 * <UL>
 * <LI>DisplayActionEvent - fired in order to add/delete items.
 * <LI>ValidActionsEvent - fired when the bean changes.
 * </UL>
 **/

public class MediaEditor
  extends JPanel
  implements SingleBeanDisplayComponent, FocusListener,
             ActionDisplayComponent, PropertyChangeListener,
             DetailEditorDisplayComponent, RepositoryItemDetailEditorComponent, ValidActions
{

    //-------------------------------------
  /**
   * A String representation of the version of this class
   **/
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/MediaEditor.java#2 $$Change: 768647 $";

  //-------------------------------------
  // CONSTANTS

    /**
     * Name of the blank panel.
     *
     * This is the card name for use with CardLayout.
     **/
    static final String BLANK_PANEL = "blankPanel";

    /**
     * Name of the panel for when there is an external path.
     *
     * This is the card name for use with CardLayout.
     **/
    static final String EXTERNAL_PANEL = "externalPanel";

    /**
     * The name of the panel for the internal text.
     *
     * This is the card name for use with CardLayout.
     **/
    static final String INTERNAL_TEXT_PANEL = "internalTextPanel";

    /**
     * The name of the panel that is used to display internal bytes.
     *
     * This is the card name for use with CardLayout.
     **/
    static final String INTERNAL_BINARY_PANEL = "internalBinaryPanel";

    /**
     * Name of the big string property.
     *
     * This property of the Repository item would contain the internal big string.
     */
    static final String BIG_STRING_PROPERTY = RepositoryResources.getString("bigStringTextProperty");

    /**
     * Name of the binary data property.
     *
     * This property of the Repository item would contain the internal bytes.
     */
    static final String BINARY_DATA_PROPERTY = RepositoryResources.getString("dataBinaryProperty");

    /**
     * Name of the file name property of the media item.
     **/
    static final String FILE_NAME_PROPERTY = RepositoryResources.getString("fileNameProperty");

    /**
     * Name of the full path property of the media item.
     **/
    static final String PATH_PROPERTY =
      RepositoryResources.getString("pathProperty");

  //-------------------------------------
  // MEMBERS

  RepositoryItemTable mExternalPropertyTable;

  RepositoryItemTable mTextPropertyTable;
  BigStringEditor mBigStringText;

  RepositoryItemTable mBinaryPropertyTable;
  ImageEditor mImageEditor;

  CardLayout mCardLayout;
  JPanel mCardPanel;

  String mKey;

  MediaEditorModel mMediaEditorModel;

  Object mBean;  // bean of type repository item

  String mPropertyName;

  //-------------------------------------
  /**
   * Properties of the media item to be displayed in the table
   * of the external media type.
   ***/
  public void setExternalTableProperties (String[] pExternalProperties) {
    // The field keeps the caller's array reference, and the getter returns that same reference.
    mExternalPropertyTable.setSelectedProperties(pExternalProperties);
    mExternalProperties = pExternalProperties;
  }
  public String[] getExternalTableProperties () { return mExternalProperties; }
  String[] mExternalProperties;
  //-------------------------------------
  /**
   * The array of properties to exclude from the table of the
   * external media type.
   ***/
  public void setExternalExcludedTableProperties (String[] pExternalExcludedProperties) {
    mExternalPropertyTable.setExcludedProperties(pExternalExcludedProperties);
    mExternalExcludedProperties = pExternalExcludedProperties;
  }
  public String[] getExternalTableExcludedProperties () { return mExternalExcludedProperties; }
  String[] mExternalExcludedProperties;

  //-------------------------------------
  /**
   * Properties of the media item to be displayed in the table
   * of the internal binary media type.
   ***/
  public void setInternalBinaryTableProperties (String[] pInternalBinaryProperties) {
    mBinaryPropertyTable.setSelectedProperties(pInternalBinaryProperties);
    mInternalBinaryProperties = pInternalBinaryProperties;
  }
  public String[] getInternalBinaryTableProperties () { return mInternalBinaryProperties; }
  String[] mInternalBinaryProperties;

  //-------------------------------------
  /**
   * The array of properties to exclude from the table of the
   * internal binary media type.
   ***/
  public void setInternalBinaryExcludedTableProperties (String[] pInternalBinaryExcludedProperties) {
    mBinaryPropertyTable.setExcludedProperties(pInternalBinaryExcludedProperties);
    mInternalBinaryExcludedProperties = pInternalBinaryExcludedProperties;
  }
  public String[] getInternalBinaryExcludedTableProperties () { return mInternalBinaryExcludedProperties; }
  String[] mInternalBinaryExcludedProperties;

  //-------------------------------------
  /**
   * Properties of the media item to be displayed in the table
   * of the internal text media type.
   ***/
  public void setInternalTextTableProperties (String[] pInternalTextProperties) {
    mTextPropertyTable.setSelectedProperties(pInternalTextProperties);
    mInternalTextProperties = pInternalTextProperties;
  }
  public String[] getInternalTextTableProperties () { return mInternalTextProperties; }
  String[] mInternalTextProperties;

  //-------------------------------------
  /**
   * The array of properties to exclude from the table of the
   * internal text media type.
   ***/
  public void setInternalTextExcludedTableProperties (String[] pInternalTextExcludedProperties) {
    mTextPropertyTable.setExcludedProperties(pInternalTextExcludedProperties);
    mInternalTextExcludedProperties = pInternalTextExcludedProperties;
  }
  public String[] getInternalTextExcludedTableProperties () { return mInternalTextExcludedProperties; }
  String[] mInternalTextExcludedProperties;

  //-------------------------------------
  /**
   * The array of readonly properties for the external media type.
   ***/
  public void setExternalTableReadOnlyProperties (String[] pExternalReadOnlyProperties) {
    mExternalPropertyTable.setReadOnlyProperties(pExternalReadOnlyProperties);
    mExternalReadOnlyProperties = pExternalReadOnlyProperties;
  }
  public String[] getExternalTableReadOnlyProperties () { return mExternalReadOnlyProperties; }
  String[] mExternalReadOnlyProperties;

  //-------------------------------------
  /**
   * The array of readonly properties for the internal binary media type.
   ***/
  public void setInternalBinaryTableReadOnlyProperties (String[] pInternalBinaryReadOnlyProperties) {
    mBinaryPropertyTable.setReadOnlyProperties(pInternalBinaryReadOnlyProperties);
    mInternalBinaryReadOnlyProperties = pInternalBinaryReadOnlyProperties;
  }
  public String[] getInternalBinaryTableReadOnlyProperties () { return mInternalBinaryReadOnlyProperties; }
  String[] mInternalBinaryReadOnlyProperties;

  //-------------------------------------
  /**
   * The array of readonly properties for the internal text media type.
   ***/
  public void setInternalTextTableReadOnlyProperties (String[] pInternalTextReadOnlyProperties) {
    mTextPropertyTable.setReadOnlyProperties(pInternalTextReadOnlyProperties);
    mInternalTextReadOnlyProperties = pInternalTextReadOnlyProperties;
  }
  public String[] getInternalTextTableReadOnlyProperties () { return mInternalTextReadOnlyProperties; }
  String[] mInternalTextReadOnlyProperties;

  //-------------------------------------
  /**
   * Whether the "edit Image" button is shown for the internal binary case.
   **/
  boolean mShowEditButton = true;
  public void setShowEditButton(boolean pShowEditButton) {
    mShowEditButton = pShowEditButton;
    // setBean also calls this for binary media, so any value set here is replaced by the read-only
    // state of the data property on the next setBean.
    mImageEditor.showEditButton(mShowEditButton);
  }
  public boolean getShowEditButton() { return mShowEditButton; }

  //-------------------------------------
  /**
   * Implementation of the FocusListener interface.
   **/
  public void focusLost(FocusEvent pEvent) {
    // Only the big string editor has this listener, and losing focus commits its text to the
    // model. An empty field is written as null, not as an empty string, so clearing the text
    // clears the property.
    if(pEvent.getSource() == mBigStringText) {
      String text = mBigStringText.getText();
      mMediaEditorModel.setPropertyValue(BIG_STRING_PROPERTY,
                                       text.length() > 0 ? text : null);
    }
  }
  public void focusGained(FocusEvent pEvent) {
  }

  //-------------------------------------
  /**
   * Constructor for MediaEditor
   **/
  public MediaEditor()
  {
    setLayout(new BorderLayout());

    mCardPanel = new JPanel();
    mCardLayout = new CardLayout();
    mCardPanel.setLayout(mCardLayout);
    add(mCardPanel, BorderLayout.CENTER);

    // add the panels to the cardLayout
    JPanel blankPanel  = new JPanel();
    blankPanel.setBackground(Color.white);
    // CardLayout shows the first card added, so the blank panel is visible until setBean selects
    // another card.
    mCardPanel.add(blankPanel,  BLANK_PANEL);

    JPanel externalMediaPanel = new JPanel();
    externalMediaPanel.setBackground(Color.white);
    mCardPanel.add(externalMediaPanel, EXTERNAL_PANEL);

    JPanel internalTextMediaPanel = new JPanel();
    internalTextMediaPanel.setBackground(Color.white);
    mCardPanel.add(internalTextMediaPanel, INTERNAL_TEXT_PANEL);

    JPanel internalBinaryMediaPanel = new JPanel();
    internalBinaryMediaPanel.setBackground(Color.white);
    mCardPanel.add(internalBinaryMediaPanel, INTERNAL_BINARY_PANEL);

    externalMediaPanel.setLayout(new BorderLayout());
    // put external media stuff on the panel
    mExternalPropertyTable = new RepositoryItemTable();
    externalMediaPanel.add(mExternalPropertyTable, BorderLayout.NORTH);

    // put big string stuff on the panel
    internalTextMediaPanel.setLayout(new BorderLayout());
    mTextPropertyTable = new RepositoryItemTable();
    internalTextMediaPanel.add(mTextPropertyTable, BorderLayout.NORTH);
    mBigStringText = new BigStringEditor();
    // This registration is what lets focusLost commit text edits.
    mBigStringText.addFocusListener(this);
    internalTextMediaPanel.add(mBigStringText, BorderLayout.CENTER);

    internalBinaryMediaPanel.setLayout(new BorderLayout());
    // put images stuff on the panel
    mBinaryPropertyTable = new RepositoryItemTable();
    internalBinaryMediaPanel.add(mBinaryPropertyTable, BorderLayout.NORTH);
    mImageEditor = new ImageEditor();
    mImageEditor.showEditButton(mShowEditButton);
    // Image editor changes, including "imageBytes", arrive in propertyChange, which fills in a
    // missing file name.
    mImageEditor.addPropertyChangeListener(this);
    // The file name starts empty and is cleared again for each binary bean. Otherwise
    // propertyChange could copy a name chosen for an earlier item onto an item that has no file
    // name.
    mImageEditor.setFileName("");
    internalBinaryMediaPanel.add(mImageEditor, BorderLayout.CENTER);
  }

  //-------------------------------------
  /**
   * Set the detail editor managers used by the tables.
   **/
  public void setDetailEditorManagers (Collection pDetailEditorManagers) {
    // The same collection goes to every table, since any card may become active on the next
    // setBean.
    mExternalPropertyTable.setDetailEditorManagers(pDetailEditorManagers);
    mTextPropertyTable.setDetailEditorManagers(pDetailEditorManagers);
    mBinaryPropertyTable.setDetailEditorManagers(pDetailEditorManagers);
  }

  //-------------------------------------
  // Listeners
  //

  /**
   * Add a RepositoryItemDetailEditorListener listener to all tables.
   **/
  public void addRepositoryItemDetailEditorListener (RepositoryItemDetailEditorListener l) {
    // The listener goes on all three tables so it keeps receiving events after setBean switches
    // the visible card.
    mExternalPropertyTable.addRepositoryItemDetailEditorListener(l);
    mTextPropertyTable.addRepositoryItemDetailEditorListener(l);
    mBinaryPropertyTable.addRepositoryItemDetailEditorListener(l);
  }

  /**
   * Remove a RepositoryItemDetailEditorListener listener from all tables.
   **/
  public void removeRepositoryItemDetailEditorListener (RepositoryItemDetailEditorListener l) {
    mExternalPropertyTable.removeRepositoryItemDetailEditorListener(l);
    mTextPropertyTable.removeRepositoryItemDetailEditorListener(l);
    mBinaryPropertyTable.removeRepositoryItemDetailEditorListener(l);
  }


  //-------------------------------------
  // Bean Implementation
  //

  /**
   * Set the bean for this MediaEditor.
   *
   * Registers this editor and its model as property change listeners
   * of the bean, and shows the card matching the media type.
   **/
  public void setBean(Object pBean)
    throws IntrospectionException, PropertyNotFoundException
  {
	// Remove listeners
	if (mBean instanceof DynamicBeanState) {
	  ((DynamicBeanState) mBean).removePropertyChangeListener(mMediaEditorModel);
	  ((DynamicBeanState) mBean).removePropertyChangeListener(this);
	}  // end of if

    mBean = pBean;

    // A new model is built for every bean. The old model and this editor were detached from the
    // previous bean above, so that bean no longer drives this editor or a discarded model.
    mMediaEditorModel = new MediaEditorModel(pBean);

	// Add listeners
	if (mBean instanceof DynamicBeanState) {
	  ((DynamicBeanState) mBean).addPropertyChangeListener(mMediaEditorModel);
	  ((DynamicBeanState) mBean).addPropertyChangeListener(this);
	}  // end of if

    // A null bean, or one whose bean info is not a repository item descriptor, gives NONE. An
    // unrecognized data type gives MEDIA. Both fall through to the blank card.
    switch (mMediaEditorModel.getMediaType()) {
    case MediaEditorModel.EXTERNAL_MEDIA:
      mCardLayout.show(mCardPanel, EXTERNAL_PANEL);
      mExternalPropertyTable.setBean(pBean);
      break;

    case MediaEditorModel.INTERNAL_TEXT_MEDIA:
      mCardLayout.show(mCardPanel, INTERNAL_TEXT_PANEL);
      mTextPropertyTable.setBean(pBean);
      mBigStringText.setText((String) mMediaEditorModel.getPropertyValue(BIG_STRING_PROPERTY));
      // The text editor is disabled, not hidden, when the property is read-only.
      mBigStringText.setEnabled(!mMediaEditorModel.isReadOnly(BIG_STRING_PROPERTY));
      break;

    case MediaEditorModel.INTERNAL_BINARY_MEDIA:
      mCardLayout.show(mCardPanel, INTERNAL_BINARY_PANEL);
      mBinaryPropertyTable.setBean(pBean);
      Object dataValue = mMediaEditorModel.getPropertyValue(BINARY_DATA_PROPERTY);
      mImageEditor.setFileName("");
      // The cast relies on the model typing the data property as byte[] for this media type.
      mImageEditor.setImageBytes((byte[]) dataValue);
      mMediaEditorModel.getPropertyValue(FILE_NAME_PROPERTY);
      // This goes through setShowEditButton so that the stored flag and the image editor stay in
      // step.
      setShowEditButton(!mMediaEditorModel.isReadOnly(BINARY_DATA_PROPERTY));
      break;

    default:
      mCardLayout.show(mCardPanel, BLANK_PANEL);
      break;
    } // end of switch ()

	// When the bean is changed, more than likely the valid actions are changed
    fireValidActionsEvent();
  }

  /**
   * Get the valid actions per this object, and its currently chosen objects.
   **/
  public int getValidActions() {
    // no bean: read only actions
    if (mBean == null)
      return ValidActionsEvent.ADD_VALID;

    // Every non-null bean gets the same value, whatever its media type.
    return ValidActionsEvent.DELETE_VALID | ValidActionsEvent.REPLACE_VALID;
  }


  /**
   * Get the valid action types per this object, and its currently chosen objects.
   **/
  public String[] getValidActionTypes() {
    // This is null until the first setBean. After setBean(null) the array holds one null element,
    // because the model sets its type string only for repository items.
    if (mMediaEditorModel != null)
      return new String[] { mMediaEditorModel.getMediaTypeString() };

    return null;
  }

  /**
   * Get the bean from this MediaEditor.
   **/
  public Object getBean() {
    return mBean;
  }

  /**
   *  Implementation of DetailEditorDisplayComponent's update() method
   **/
  public void update() throws PropertyNotFoundException
  {
    // update all tables
    mExternalPropertyTable.update();
    // setBean must have run first, because the switch below reads the model, which is null until
    // then. All three tables are updated, including those whose cards are hidden.
    mTextPropertyTable.update();
    mBinaryPropertyTable.update();

    // now, update the model for properties
    switch (mMediaEditorModel.getMediaType())
      {
        // The text is read from the editor again in case focus never left it. The table is then
        // updated a second time because the model write may have changed the length and
        // last-modified values through the model's listener.
        case MediaEditorModel.INTERNAL_TEXT_MEDIA:
          String text = mBigStringText.getText();
          mMediaEditorModel.setPropertyValue(BIG_STRING_PROPERTY,
                                           text.length() > 0 ? text : null);
          mTextPropertyTable.update();
          break;

        case MediaEditorModel.INTERNAL_BINARY_MEDIA:
          // byte[] equality is by reference, so a new array with the same content still counts as
          // a change in setPropertyValue and is written to the bean.
          mMediaEditorModel.setPropertyValue(BINARY_DATA_PROPERTY,
                                           mImageEditor.getImageBytes());
          mBinaryPropertyTable.update();
          break;

        default:
          break;

      }
  }

  /**
   *  Implementation of DetailEditorDisplayComponent's refresh() method
   **/
  public void refresh() throws PropertyNotFoundException
  {
    try
      {
        // Re-running setBean rebuilds the model, re-registers the listeners and reloads the
        // editors from the bean. An IntrospectionException is ignored, and the tables are
        // refreshed anyway.
        setBean(getBean());
      }
    catch (IntrospectionException ie)
      {}

    mExternalPropertyTable.refresh();
    mTextPropertyTable.refresh();
    mBinaryPropertyTable.refresh();
  }

  /**
   * Implemenation of DetailEditorDisplayComponent's setKey method.
   *
   * @param pKey - String
   **/
  public void setKey(String pKey) {
    mKey = pKey;
  }

  /**
   * Implemenation of DetailEditorDisplayComponent's getKey method.
   **/
  public String getKey() { return mKey; }

  //-------------------------------------
  // Events
  //

    //-------------------------------------
    // ActionDisplayComponent Methods
    Vector mDisplayActionListeners = new Vector();

  /**
   * Implementation of ActionDisplayComponent's addDisplayActionListener method.
   **/
  public void addDisplayActionListener(DisplayActionListener l) {
    // A duplicate registration is ignored, so each listener gets one event per fire.
    if(!mDisplayActionListeners.contains(l))
      mDisplayActionListeners.addElement(l);
  }

  /**
   * Implementation of ActionDisplayComponent's removeDisplayActionListener method.
   **/
  public void removeDisplayActionListenerListener(DisplayActionListener l) {
    mDisplayActionListeners.removeElement(l);
  }

  /**
   * Helper method for  firing DisplayActionEvents
   **/
  void fireDisplayAction(int pType, String[] pItemDescriptorNames,
                         boolean pCreateSubTypes)
  {
    Enumeration e = mDisplayActionListeners.elements();
    while(e.hasMoreElements()) {
      DisplayActionListener list = (DisplayActionListener) e.nextElement();
      list.displayAction(
        new DisplayActionEvent(this, pType, pItemDescriptorNames,
                               pCreateSubTypes));
    }
  }


  //-------------------------------------
  // ValidActions Methods
    Vector mValidActionsListeners = new Vector();

  /**
   * Add a ValidActionsListener.  Listeners are notified with a
   * ValidActionsEvent when the valid actions of this component change.
   **/
  public void addValidActionsListener(ValidActionsListener l) {
    // A duplicate registration is ignored, so each listener gets one event per fire.
    if(!mValidActionsListeners.contains(l))
      mValidActionsListeners.addElement(l);
  }

  /**
   * Remove a ValidActionsListener.
   **/
  public void removeValidActionsListener(ValidActionsListener l) {
    mValidActionsListeners.removeElement(l);
  }

  /**
   * Helper method for firing ValidActionsEvents
   **/
  public void fireValidActionsEvent()
  {
    Enumeration e = mValidActionsListeners.elements();
    while(e.hasMoreElements())
      {
        ValidActionsListener list = (ValidActionsListener) e.nextElement();
        // The valid actions are read at fire time for each listener.
        list.validActionsChanged(new ValidActionsEvent( this, getValidActions(), getValidActionTypes()));
      }
  }

    //-------------------------------------
    // Display action types: 0 add, 1 add existing, 2 add new, 3 delete, 4 delete link

  public void addItem() {
    fireDisplayAction(DisplayActionEvent.ADD, null, true);
  }

  /**
   * A single descriptor name is wrapped in a one-element array.
   */
  public void addItem(String pItemDescripName, boolean pAskId) {
    fireDisplayAction(DisplayActionEvent.ADD,
                      new String[] {pItemDescripName}, pAskId);
  }

  public void addItem(String[] pItemDescripNames, boolean pAskId) {
    fireDisplayAction(DisplayActionEvent.ADD, pItemDescripNames, pAskId);
  }

  /**
   * The no-argument form passes true as the create flag, and the named forms pass false.
   */
  public void addExistingItem() {
    fireDisplayAction(DisplayActionEvent.ADD_EXISTING, null, true);
  }

  public void addExistingItem(String pItemDescripName) {
    fireDisplayAction(DisplayActionEvent.ADD_EXISTING,
                      new String[] {pItemDescripName}, false);
  }

  public void addExistingItem(String[] pItemDescripNames) {
    fireDisplayAction(DisplayActionEvent.ADD_EXISTING, pItemDescripNames, false);
  }

  public void addNewItem() {
    fireDisplayAction(DisplayActionEvent.ADD_NEW, null, true);
  }

  public void addNewItem(String pItemDescriptorName, boolean pAskId) {
    fireDisplayAction(DisplayActionEvent.ADD_NEW,
                      new String[] {pItemDescriptorName}, pAskId);
  }

  public void addNewItem(String[] pItemDescriptorNames, boolean pAskId) {
    fireDisplayAction(DisplayActionEvent.ADD_NEW, pItemDescriptorNames, pAskId);
  }

  /**
   * Deletes pass no descriptor names and false.
   */
  public void deleteItem() {
    fireDisplayAction(DisplayActionEvent.DELETE, null, false);
  }

  public void deleteItemLink() {
    fireDisplayAction(DisplayActionEvent.DELETE_LINK, null, false);
  }

  //-------------------------------------
  /**
   * property change event fired from bean (repositoryItemState class)
   * or from the ImageEditor representing new bytes or changed file name.
   **/
  public void propertyChange(PropertyChangeEvent event)
  {
    String name = event.getPropertyName();
    event.getNewValue();

    if (mMediaEditorModel != null
        && mMediaEditorModel.getMediaType() == MediaEditorModel.INTERNAL_BINARY_MEDIA
        && name.equals(FILE_NAME_PROPERTY)) {
    }

    // This method receives events from both the bean and the image editor, but it acts only on the
    // image editor's byte change.
    if (name.equals("imageBytes")) {
      // Stop editing in the property table so it picks up the
      // newly updated image bytes on refresh.
      mBinaryPropertyTable.stopEditing();

      // A file name already on the item is kept. Only a null or empty one is replaced by the file
      // chosen in the image editor.
      String filename = (String) mMediaEditorModel.getPropertyValue(FILE_NAME_PROPERTY);
      if ((filename == null) || (filename.length() == 0)) {
        // if no file name property ever set, then set it based on file choosen
        // from "Edit Image" dialog.
        mMediaEditorModel.setPropertyValue(FILE_NAME_PROPERTY,
                                           mImageEditor.getFileName());
      }
    }
  } // end of propertyChange ()

} // end of class
