package atg.eclipse.jsp.dsp;

/**
 * This interface provides the API for classes that
 * need to respond to changes in AttributeList
 *
 * @see atg.eclipse.jsp.dsp.AttributeList
 */
public interface IAttributeViewer {
    public void addAttribute(Attribute attribute);

    public void removeAttribute(Attribute attribute);
    
    /**
     * Called after an attribute's value changed in place. Its position in the list is unchanged.
     */
    public void updateAttribute(Attribute attribute);

    /* For when attribute moves up the list. */
    public void promoteAttribute(Attribute attribute);

    /* For when attribute moves down the list. */
    public void demoteAttribute(Attribute attribute);
}
