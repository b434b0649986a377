/*
 * Contract for model objects that hold a list of AclProperty children, with add methods that take
 * an optional insertion index.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface IAclPropertyHolder {
    
    List getAclPropertyList();
    
    void addNewAclProperty(AclProperty aclProperty);
    void addNewAclProperty(AclProperty aclProperty, int index);
    void addExistingAclProperty(AclProperty aclProperty);
    void addExistingAclProperty(AclProperty aclProperty, int index);
    void removeAclProperty(AclProperty aclProperty);
}
