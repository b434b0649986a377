/*
 * Contract for objects holding CreationOwnerAclTemplate children: a list getter, "new" and
 * "existing" add forms, each with an optional index, and removal.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface ICreationOwnerAclTemplateHolder {
    
    /**
     * Like the other ACL holders, this declares no reorder method.
     */
    List getCreationOwnerAclTemplateList();
    
    void addNewCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate);
    void addNewCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate, int index);
    void addExistingCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate);
    void addExistingCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate, int index);
    void removeCreationOwnerAclTemplate(CreationOwnerAclTemplate creationOwnerAclTemplate);
}
