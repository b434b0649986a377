/*
 * Contract for objects holding Derivation children in a list; unlike the ACL holders, it also
 * declares switchDerivation for reordering.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface IDerivationHolder {
    
    List getDerivationList();
    
    void addNewDerivation(Derivation derivation);
    void addNewDerivation(Derivation derivation, int index);
    void addExistingDerivation(Derivation derivation);
    void addExistingDerivation(Derivation derivation, int index);
    void removeDerivation(Derivation derivation);
    void switchDerivation(Derivation derivation, int index);
}
