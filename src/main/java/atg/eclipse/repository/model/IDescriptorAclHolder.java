/*
 * Contract for objects holding DescriptorAcl children, with two add forms, each with an optional
 * index, plus removal.
 */
package atg.eclipse.repository.model;

import java.util.List;

public interface IDescriptorAclHolder {
    
    List getDescriptorAclList();
    
    void addNewDescriptorAcl(DescriptorAcl descriptorAcl);
    void addNewDescriptorAcl(DescriptorAcl descriptorAcl, int index);
    void addExistingDescriptorAcl(DescriptorAcl descriptorAcl);
    void addExistingDescriptorAcl(DescriptorAcl descriptorAcl, int index);
    void removeDescriptorAcl(DescriptorAcl descriptorAcl);
}
