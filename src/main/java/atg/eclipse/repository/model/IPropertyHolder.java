/*
 * Declares how a holder lists, adds and removes its Property children, plus switchProperty; adds
 * take new or existing ones, optionally at an index.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface IPropertyHolder {

    List getPropertyList();

    void addNewProperty(Property newProperty);

    void addNewProperty(Property newProperty, int i);

    void addExistingProperty(Property newProperty);

    void addExistingProperty(Property newProperty, int i);

    void removeProperty(Property newProperty);

    void switchProperty(Property property, int i);

}
