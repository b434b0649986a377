/*
 * Contract for objects holding DefaultAcl children, with add forms that take an optional insertion
 * index, plus removal.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface IDefaultAclHolder {
    
    List getDefaultAclList();
    
    void addNewDefaultAcl(DefaultAcl defaultAcl);
    void addNewDefaultAcl(DefaultAcl defaultAcl, int index);
    void addExistingDefaultAcl(DefaultAcl defaultAcl);
    void addExistingDefaultAcl(DefaultAcl defaultAcl, int index);
    void removeDefaultAcl(DefaultAcl defaultAcl);
}
