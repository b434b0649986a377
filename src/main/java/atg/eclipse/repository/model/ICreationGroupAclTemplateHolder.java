/*
 * Contract for objects holding CreationGroupAclTemplate children: a list getter, "new" and
 * "existing" add forms, each with an optional index, and removal.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface ICreationGroupAclTemplateHolder {
    
    /**
     * Unlike IDerivationHolder, this declares no reorder method.
     */
    List getCreationGroupAclTemplateList();
    
    void addNewCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate);
    void addNewCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate, int index);
    void addExistingCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate);
    void addExistingCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate, int index);
    void removeCreationGroupAclTemplate(CreationGroupAclTemplate creationGroupAclTemplate);
}
