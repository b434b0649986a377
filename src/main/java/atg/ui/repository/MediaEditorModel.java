package atg.ui.repository;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryItemDescriptor;
import atg.security.StandardAccessRights;
import atg.ui.common.propeditor.PropertyDescriptorUtilities;
import atg.ui.repository.model.RepositoryFolderNode;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.lang.reflect.Array;
import java.sql.Timestamp;

/**
 * MediaEditorModel
 * Data model underlying a MediaEditor, wrapping a media repository item.<P>
 *
 * This model also updates dependent properties, such as the path when
 * the file name or parent folder is changed, the length when the media data
 * is updated, and the last modified date on changes to internal media.
 **/
public class MediaEditorModel
 implements PropertyChangeListener {
  //-------------------------------------
  /**
   * A String representation of the version of this class
   **/
  //-------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/MediaEditorModel.java#2 $$Change: 768647 $";

  /**
   * NONE means no bean or no repository item. MEDIA means a repository item whose data type is
   * none of byte[], String or File.
   */
  public static final int NONE = -1;
  public static final int MEDIA = 0;
  public static final int EXTERNAL_MEDIA = 1;
  public static final int INTERNAL_TEXT_MEDIA = 2;
  public static final int INTERNAL_BINARY_MEDIA = 3;

      /**
       * Name of the big string property.
       *
       * This property of the Repository item would contain the internal big string.
       */
    static final String BIG_STRING_PROPERTY =
      RepositoryResources.getString("bigStringTextProperty");

    /**
     * Name of the binary data property.
     *
     * This property of the Repository item would contain the internal bytes.
     */
    static final String BINARY_DATA_PROPERTY =
      RepositoryResources.getString("dataBinaryProperty");

    static final String LENGTH_PROPERTY =
      RepositoryResources.getString("lengthProperty");

    static final String LAST_MODIFIED_PROPERTY =
      RepositoryResources.getString("lastModifiedProperty");

    static final String NAME_PROPERTY =
      RepositoryResources.getString("fileNameProperty");

    static final String PATH_PROPERTY =
      RepositoryResources.getString("pathProperty");

    static final String PARENT_FOLDER_PROPERTY =
      RepositoryResources.getString("parentFolderProperty");

  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  //-------------------------------------

  /** Constructor for MediaEditorModel. */
  public MediaEditorModel(Object pBean) {
    mBean = pBean;
		  // The type stays NONE for a null bean, a bean that is not a repository item, or a failed
		  // introspection.
		  mMediaType = NONE;

		  // determine if this is external media, internal binary media, etc
		  try {
			DynamicBeanInfo beanInfo = null;
			if (pBean != null)
			  mBeanInfo = DynamicBeans.getBeanInfo(pBean);
			else mBeanInfo = null;

            if (mBeanInfo instanceof RepositoryItemDescriptor) {
			  RepositoryItemDescriptor itemDesc = (RepositoryItemDescriptor) mBeanInfo;
			  String itemDescName = itemDesc.getItemDescriptorName();
			  // This is set only for repository items and stays null otherwise.
			  mMediaTypeString = itemDescName;

			  // The data property's type alone decides the media kind, compared by exact class, so
			  // a subclass of File gives MEDIA.
			  Class dataType = getPropertyType(BINARY_DATA_PROPERTY);
			  if(dataType == byte[].class)
				mMediaType = INTERNAL_BINARY_MEDIA;
			  else if(dataType == String.class)
				mMediaType = INTERNAL_TEXT_MEDIA;
			  else if(dataType == File.class)
				mMediaType = EXTERNAL_MEDIA;
			  else
				mMediaType = MEDIA;
			}  // end of if ()
		  }  catch (IntrospectionException exc) {}
  } // end of constructor

  //-------------------------------------

  /**
   * Get the bean being referenced by this class.
   **/
  public Object getBean() {
    return mBean;
  }  // end of getBean ()
  protected Object mBean;

  protected DynamicBeanInfo mBeanInfo;

  //-------------------------------------
  /**
   * Contains one of the constants NONE, MEDIA, EXTERNAL_MEDIA,
   * INTERNAL_TEXT_MEDIA or INTERNAL_BINARY_MEDIA.
   **/
   public int getMediaType() {
     return mMediaType;
  }  // end of getMediaType ()
  protected int mMediaType;

  /**
   * The item descriptor name of the media item.
   **/
   public String getMediaTypeString() {
     return mMediaTypeString;
  }  // end of getMediaTypeString ()
  protected String mMediaTypeString;
  
  /**
   * Add a property change listener to the MediaEditorModel.
   *
   * @param listener PropertyChangeListener
   **/
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }  // end of addPropertyChangeListener

  /**
   * Remove a property change listener from the MediaEditorModel.
   *
   * @param listener PropertyChangeListener
   **/
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }  // end of removePropertyChangeListener

  //-------------------------------------
  /**
   * Get the property value per the requested property name.
   **/
   public Object getPropertyValue(String pPropName) {
     try
       {
     // A missing property is logged and read as null, so callers cannot tell it apart from a null
     // value.
     return DynamicBeans.getPropertyValue(mBean, pPropName);
       }
     catch (PropertyNotFoundException e)
       {
	 System.err.println(e);
	 return null;
       }
  }  // end of getPropertyValue ()

  //-------------------------------------
  /**
   * Get the property type for a property within the bean
   *
   * @param pPropName is the repository property name.
   * @return the type of the property
   **/
  public Class getPropertyType(String pPropName) {
	// This requires bean info, which is null for a null bean.
	DynamicPropertyDescriptor desc = mBeanInfo.getPropertyDescriptor(pPropName);
    return desc.getPropertyType();
  }  // end of getPropertyType ()

  //-------------------------------------
  /**
   * Update a property value of the underlying bean, only if
   * the value differs from the current one.
   **/
  public void setPropertyValue(String pPropName, Object pValue) {
    // only set if the values are different, to avoid repeated
    // updates through property change listeners
    try {
	  // Unchanged values are skipped so the bean does not fire again into listeners that write
	  // back. For example, "a" over "a" and null over null do nothing, while any value over null
	  // is written.
	  Object oldValue = getPropertyValue(pPropName);
	  if( (oldValue == null && pValue != null) ||
          (oldValue != null && (! oldValue.equals(pValue)) ) ) 
	    DynamicBeans.setPropertyValue(mBean, pPropName, pValue);
    }
    catch (PropertyNotFoundException e) {
      System.err.println(e);
    }
  }

  /**
   * @param pPropName is the repository property name.
   * @return a boolean whether the property is read only
   **/
  public boolean isReadOnly(String pPropName) {
    // Without bean info, no property is reported as read-only.
    if (mBeanInfo != null) {
	  DynamicPropertyDescriptor desc =
	    mBeanInfo.getPropertyDescriptor(pPropName);
	  // A property is read-only if the UI marks it unwritable, the descriptor is not writable, or
	  // the item denies WRITE access.
	  return (!PropertyDescriptorUtilities.isPropertyUIWritable(desc) ||
              !desc.isWritable() ||
              !hasWriteAccess(pPropName) );
	} // end of if ()
	return false;
  }

  /**
   * Return true if the property is WRITE modifiable...default is true.
   **/
  private boolean hasWriteAccess(String pName) {
    // Beans other than RepositoryItemState are treated as writable.
    boolean hasWriteAccess = true;
    Object obj = getBean();
    if(obj != null && obj instanceof RepositoryItemState) {
      RepositoryItemState ris = (RepositoryItemState) obj;
        hasWriteAccess = ris.hasPropertyAccess(pName, StandardAccessRights.WRITE);
    }

    return hasWriteAccess;
  }
  //-------------------------------------
  /**
   * Takes care of updating the modified date, path and length
   * on certain property value changes.
   **/
  public void propertyChange(PropertyChangeEvent event) {
    String name = event.getPropertyName();
    Object newValue = event.getNewValue();

    // Any other property change on internal media stamps the current time. Skipping the
    // last-modified property itself keeps a stamp from causing another stamp.
    try { // will not update modified data if change is for modified date itself.
      if( (getMediaType() == MediaEditorModel.INTERNAL_BINARY_MEDIA ||
           getMediaType() == MediaEditorModel.INTERNAL_TEXT_MEDIA ) &&
          ! name.equals(LAST_MODIFIED_PROPERTY) )

	    DynamicBeans.setPropertyValue(mBean, LAST_MODIFIED_PROPERTY,
                                      new Timestamp(System.currentTimeMillis()));

      // A parent folder change and a file name change both rebuild the path. Each takes its own
      // part from the event and the other part from the bean.
      if(name.equals(PARENT_FOLDER_PROPERTY)) {
       // re-create path
        String fileName =
          (String) DynamicBeans.getPropertyValue(mBean,NAME_PROPERTY);
        String folderPath = null;
        // A parent that is not a node gives a null folder, so the path becomes just the file name.
        if(newValue instanceof RepositoryItemNode)
          folderPath = ((RepositoryItemNode) newValue).getItemPath();
        String newPath = constructPath(fileName, folderPath);
        DynamicBeans.setPropertyValue(mBean, PATH_PROPERTY, newPath);
      } // end of if ()
	  if(name.equals(NAME_PROPERTY)) {
        // re-create path
        Object obj =
          DynamicBeans.getPropertyValue(mBean,PARENT_FOLDER_PROPERTY);
        String folderPath = null;
        if(obj instanceof RepositoryFolderNode)
          folderPath = ((RepositoryFolderNode) obj).getItemPath();
        String newPath = constructPath((String) newValue, folderPath);
        DynamicBeans.setPropertyValue(mBean, PATH_PROPERTY, newPath);
      }

	  // update the length when the data changes
	  if(getMediaType() == MediaEditorModel.INTERNAL_BINARY_MEDIA) {
	    if(name.equals(BINARY_DATA_PROPERTY)) {
		  // For binary data the length is the array length, so 1024 bytes gives 1024. It is
		  // written only when it differs, and null data gives a null length.
		  Long oldLength = (Long) getPropertyValue(LENGTH_PROPERTY);
		  Long newLength = (newValue == null ? null : new Long(Array.getLength(newValue)));
          if( (oldLength == null && newLength != null) ||
              (oldLength != null && (! oldLength.equals(newLength)) ) )
    		DynamicBeans.setPropertyValue(mBean, LENGTH_PROPERTY, newLength);
		}	// end of if ()
      } // end of if ()
      else {
		if( (getMediaType() == MediaEditorModel.INTERNAL_TEXT_MEDIA) &&
            name.equals(BIG_STRING_PROPERTY) ) {
		  Long oldLength = (Long) getPropertyValue(LENGTH_PROPERTY);
		  // For text the length counts chars, not encoded bytes, so "héllo" gives 5.
		  Long newLength = newValue == null ? null : new Long(((String) newValue).length());
		  if( (oldLength == null && newLength != null) ||
              (oldLength != null && (! oldLength.equals(newLength)) ) )            
    		DynamicBeans.setPropertyValue(mBean, LENGTH_PROPERTY, newLength);
		}
	  }
	} catch(PropertyNotFoundException e) {
      System.err.println(e);
    }
  }  // end of propertyChange ()

  /**
   * Worked examples: (null, null) gives "/", ("a.gif", null) gives "a.gif", (null, "/img") gives
   * "/img", ("a.gif", "/img/") gives "/img/a.gif", ("a.gif", "/img") gives "/img/a.gif", and
   * ("a.gif", "") gives "/a.gif".
   */
  private String constructPath(String pFileName, String pFolderPath) {
    if(pFileName == null && pFolderPath == null)
      return new String("/");
    if(pFileName == null)
      return new String(pFolderPath);
    if(pFolderPath == null)
      return new String(pFileName);
    if(pFolderPath.length() > 0 &&
       pFolderPath.charAt(pFolderPath.length()-1) == '/')
    return new String(pFolderPath + pFileName);
    return new String(pFolderPath + "/" + pFileName);
  }

}  // end of class MediaEditorModel
