package atg.ui.repository.model;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//---------------------------------------------------------------------------------------

/** This class represents a RepositoryLinkNode.
 *  A RepositoryLinkNode is a RepositoryItemNode which is the parent of
 * other items - that is it is linked to other repository items via one of
 * its properties. The parents of other items are getting their children when
 * they are expanded, so this class represents the child nodes when they are
 * expanded.
 * This class is also serializeable.
 *
 **/
//---------------------------------------------------------------------------------------

public class RepositoryLinkNode 
  extends RepositoryItemNode
{
  //---------------------------------------------------------------------------------------

  /**
   * static serialVersionUID. 
   */
  static final long serialVersionUID = -8502678892846027100L;
  
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryLinkNode.java#2 $$Change: 768647 $";

  /**
   * The descriptor is transient and is not serialized. After deserialization it is rebuilt from
   * mDescriptorKey.
   */
  transient private RepositoryPropertyDescriptor mParentLinkProperty;
  
  private PropertyDescriptorKey mDescriptorKey;

  private String mParentRepositoryName;

  //-------------------------------------

  public RepositoryLinkNode(ClientRepositoryItem pItem) {
    super(pItem);
    mParentLinkProperty = null;
  }

  //-------------------------------------

  public RepositoryLinkNode(ClientRepositoryItem pItem, RepositoryPropertyDescriptor pProp, String pParentRepositoryName) {
    super(pItem);
    mParentLinkProperty = pProp;
    mParentRepositoryName = pParentRepositoryName;
  }

  //-------------------------------------

  public RepositoryLinkNode(RepositoryItem pItem, RepositoryPropertyDescriptor pProp, String pParentRepositoryName) {
    super(pItem);
    mParentLinkProperty = pProp;
    mParentRepositoryName = pParentRepositoryName;
  }

  //-------------------------------------
  /**
   * Controls the return value of the ParentRepositoryName property. Because repository link nodes are
   * frequently going to be references by items as a part of remote repository definitions, distinguishing
   * between the parent repository name and the repository of the item referenced is necessary as this
   * attribute is serialized separately.
   **/
  public String getParentRepositoryName() {
    return mParentRepositoryName;
  }
  
  //-------------------------------------
  /**
   * Sets the parent repository name for this node.
   **/
  public void setParentRepositoryName(String pParentRepName) {
    mParentRepositoryName = pParentRepName;
  }
  
  //-------------------------------------
  /**
   * Returns the parent link property, resolving it from the serialized key if necessary.
   */

  public RepositoryPropertyDescriptor getParentLinkProperty() {
    // The descriptor is resolved lazily after deserialization. A null result is not cached, so
    // each call retries the lookup.
    if(mParentLinkProperty == null)
      mParentLinkProperty = resolvePropertyDescriptor();
    return mParentLinkProperty;
  }

  //-------------------------------------

  public void setParentLinkProperty(RepositoryPropertyDescriptor pLinkProperty) {
    mParentLinkProperty = pLinkProperty;
  }

  //-------------------------------------

  public boolean getAllowsChildren() {
    // Link nodes always allow children, whatever the item holds.
    return true;
  }

  //-------------------------------------

  private void writeObject(ObjectOutputStream stream) 
    throws IOException 
  {
    // The key is refreshed from the current descriptor just before writing. If the descriptor is
    // null, any earlier key is kept and written as it stands.
    if(getParentLinkProperty() != null)
      mDescriptorKey = new PropertyDescriptorKey(getParentLinkProperty().getItemDescriptor().getItemDescriptorName(),
                                                 getParentLinkProperty().getName());
    stream.defaultWriteObject();
  }

  //-------------------------------------

  private void readObject(ObjectInputStream stream) 
    throws IOException, 
           ClassNotFoundException 
  {
    stream.defaultReadObject();
  }
	
  //************************************************************************
  //
  // Private methods and inner classes
  //
  //************************************************************************

    //-------------------------------------

    private RepositoryPropertyDescriptor resolvePropertyDescriptor() {
        if(mDescriptorKey == null)
            return null;
        
        // In most cases, the parent repository name will be the same as the repository name
        // for the repository item referenced.  For situations when this isn't
        // the case, this is set in cases where the repository node is created,
        // and it contains the correct repository name so that the remote repository
        // can be correctly resolved.
        String repositoryName = mParentRepositoryName;
        // When no parent repository name was given, the referenced item's own repository is used.
        if (repositoryName == null)
            repositoryName = getRepositoryName();        
        
        // This goes through RepositoryItemState's static resolver, so that resolver must already
        // be set.
        RepositoryItemDescriptor itemDesc = RepositoryItemState.getRepositoryItemDescriptor(repositoryName,
                                                                                            mDescriptorKey.itemDescriptorName);
        // If the descriptor cannot be found, the result is null and the lookup is retried on the
        // next call.
        if(itemDesc != null)
            return (RepositoryPropertyDescriptor)itemDesc.getPropertyDescriptor(mDescriptorKey.propertyName);
        return null;
    }

    //-------------------------------------

    class PropertyDescriptorKey implements Serializable {
    //---------------------------------------------------------------------------------------

        /**
         * static serialVersionUID. 
         */
        static final long serialVersionUID = -262281688021061283L;
        /**
         * This is a non-static inner class, so serializing a key also serializes its enclosing
         * node.
         */
        public PropertyDescriptorKey(String dname, String pname) {
            itemDescriptorName = dname;
            propertyName = pname;
        }
        public String itemDescriptorName;
        public String propertyName;        
    //---------------------------------------------------------------------------------------

    }
    
}
