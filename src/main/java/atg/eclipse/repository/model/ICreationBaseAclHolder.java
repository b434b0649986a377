/*
 * Contract for objects that hold CreationBaseAcl children in a list, offering two add forms, each
 * with an optional insertion index, plus removal.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface ICreationBaseAclHolder {
    
    List getCreationBaseAclList();
    
    void addNewCreationBaseAcl(CreationBaseAcl creationBaseAcl);
    void addNewCreationBaseAcl(CreationBaseAcl creationBaseAcl, int index);
    void addExistingCreationBaseAcl(CreationBaseAcl creationBaseAcl);
    void addExistingCreationBaseAcl(CreationBaseAcl creationBaseAcl, int index);
    void removeCreationBaseAcl(CreationBaseAcl creationBaseAcl);
}
