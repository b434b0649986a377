/*
 * Callbacks that AttributeList calls on each registered listener after an attribute is added,
 * removed, moved or edited.
 */
package atg.eclipse.repository.attribute;

public interface IAttributeViewer {

    public void addAttribute(Attribute attribute);

    public void removeAttribute(Attribute attribute);

    public void updateAttribute(Attribute attribute);
    
    public void promoteAttribute(Attribute attribute);
    
    public void demoteAttribute(Attribute attribute);
}
