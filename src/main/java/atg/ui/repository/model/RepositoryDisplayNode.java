/*
 * Base for nodes that show repository data in a tree, pairing a repository name, display name and
 * optional tree path with security checks. Each constructor wraps the given object in a
 * ClientSecuredObjectImpl, passing it only when it is a SecuredObject and null otherwise, and the
 * access methods delegate to that wrapper. Equality and hashing use only the display name and
 * repository name, so two nodes with those names equal match whatever their tree path or security
 * object. Subclasses override getAllowsChildren to allow children.
 */
package atg.ui.repository.model;

import atg.security.AccessRight;
import atg.security.ClientSecuredObject;
import atg.security.ClientSecuredObjectImpl;
import atg.security.SecuredObject;

import java.util.Objects;

/**
 * Base class for displaying repository data in a JTree
 * 
 *
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryDisplayNode.java#2 $
 */
public class RepositoryDisplayNode implements ClientSecuredObject, java.io.Serializable { 
  static final long serialVersionUID= 4092965222376769240L;
  
  public static String CLASS_VERSION = 
  "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryDisplayNode.java#2 $$Change: 768647 $";
  
  //-------------------------------------
  // properties
  //-------------------------------------

  String mName = null;
  String mRepositoryName;
  String mTreePath;

  //-------------------------------------
  // member variables
  //-------------------------------------

  ClientSecuredObject mClientSecuredImpl;

  //-------------------------------------
  public RepositoryDisplayNode(String pRepositoryName, String pName,
                               String pTreePath, Object pSecuredObject) {
    mRepositoryName = pRepositoryName;
    mName = pName;
    mTreePath = pTreePath;    
    SecuredObject securedObject = null;
    // Any argument that is not a SecuredObject, null included, reaches the wrapper as null rather
    // than being rejected.
    if (pSecuredObject != null && pSecuredObject instanceof SecuredObject) {
      securedObject = (SecuredObject)pSecuredObject;
    }
    // After either constructor the wrapper is non-null; it becomes null only through
    // setClientSecuredObject(null).
    mClientSecuredImpl = new ClientSecuredObjectImpl(securedObject);
  } // RepositoryDisplayNode
  
  public RepositoryDisplayNode(String pRepositoryName, String pName,
                               Object pSecuredObject) {
    mRepositoryName = pRepositoryName;
    mName = pName;
    // This form leaves the tree path null; setTreePath can fill it in later.
    mTreePath=null;
    SecuredObject securedObject = null;
    if (pSecuredObject != null && pSecuredObject instanceof SecuredObject) {
      securedObject = (SecuredObject)pSecuredObject;
    }
    mClientSecuredImpl = new ClientSecuredObjectImpl(securedObject);
  } // RepositoryDisplayNode

  // ---------------------------------------------------------------------
  // ClientSecuredObject Implementations
  // ---------------------------------------------------------------------
  
    
    /**
     * @see ClientSecuredObject#isSecured
     */
    public boolean
    isSecured()
    {
      // With no wrapper set this reports unsecured instead of delegating.
      if (mClientSecuredImpl == null ) {
        return false;
      } else {
        return mClientSecuredImpl.isSecured();
      }
    } // isSecured
    
    /**
     * @see ClientSecuredObject#isOwnerSupported
     */
    public boolean
    isOwnerSupported()
    {
        return mClientSecuredImpl.isOwnerSupported();
    }
    
    /**
     * @see ClientSecuredObject#isACLSupported
     */
    public boolean
    isACLSupported()
    {
        return mClientSecuredImpl.isACLSupported();
    }

    public String getName() {
      return mName;
    }

    public void setName(String pName){
      mName = pName;
    }

    public String getRepositoryName(){
      return mRepositoryName;
    }
    
    public String getTreePath() {
      return mTreePath;
    }
    
    public void setTreePath(String pPath) {
      mTreePath = pPath;
    }
    
    // Display nodes are leaves unless a subclass says otherwise.
    public boolean getAllowsChildren() {
      return false;
    }

    /**
     * Replaces the wrapper built in the constructor; every access check made after this call
     * delegates to the new object.
     */
    public void setClientSecuredObject(ClientSecuredObject pImpl) {
      mClientSecuredImpl = pImpl;
    }    
        
    public ClientSecuredObject getClientSecuredObject() {
      return mClientSecuredImpl;
    }

    public boolean
    doesAccessRightApply(AccessRight pAR)
    {
        return mClientSecuredImpl.doesAccessRightApply(pAR);
    }

    public boolean
    doesAccessRightApply(String pARName)
    {
        return mClientSecuredImpl.doesAccessRightApply(pARName);
    }    
    
    /**
     * Test whether there is the specified access to the object.
     * Returns true if no secured object is set.
     */
    public boolean
    hasAccess(AccessRight pAR)
    {
      if(mClientSecuredImpl != null) {
        return mClientSecuredImpl.hasAccess(pAR);
      } else 
        return true;
    } // hasAccess(AccessRight)

    
    /**
     * Test whether there is the named access to the object.
     */
    public boolean
    hasAccess(String pARName)
    {
        return mClientSecuredImpl.hasAccess(pARName);
    } // hasAccess(String)
  
  public String toString(){
    // Returns the name, so a renderer that labels nodes by toString shows mName, or null when it
    // is unset.
    return getName();
  }

  public boolean equals( Object obj ) {
    // Both names must be non-null on this node, so a node with a null name or repository name
    // equals nothing, not even itself. Example: nodes for repository "Catalog", name "Shoes" with
    // tree paths "/a" and "/b" are equal.
    if( obj instanceof RepositoryDisplayNode &&
        mName != null &&
        mRepositoryName != null &&
        mName.equals( ( (RepositoryDisplayNode) obj ).getName() ) &&
        mRepositoryName.equals( ( (RepositoryDisplayNode) obj ).getRepositoryName() )
       ) {
      return true;
    }
    return false;
  }

  public int hashCode() {
    // Mixes the same two fields as equals, with null counting as 0; a name hash of 5 and a
    // repository hash of 7 give 31*5+7 = 162.
    return 31 * Objects.hashCode(mName) + Objects.hashCode(mRepositoryName);
  }

} // RepositoryDisplayNode
