/*
 * Declares how a holder exposes and edits its list of OwnerProperty children, adding new or
 * existing ones, optionally at an index.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface IOwnerPropertyHolder {

    List getOwnerPropertyList();

    void addNewOwnerProperty(OwnerProperty newOwnerProperty);

    void addNewOwnerProperty(OwnerProperty newOwnerProperty, int i);

    void addExistingOwnerProperty(OwnerProperty ownerProperty);

    void addExistingOwnerProperty(OwnerProperty ownerProperty, int i);

    void removeOwnerProperty(OwnerProperty ownerProperty);

}
