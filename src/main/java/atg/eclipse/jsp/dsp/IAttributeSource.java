package atg.eclipse.jsp.dsp;

import java.util.List;

/*
 * Provides AttributeList with the ability to change its attributes.
 *
 * @see atg.eclipse.jsp.dsp.AttributeList
 */
public interface IAttributeSource {

    /* Return the contents of the attribute list */
    public List getAttributeList();
    
    /* Replace the contents of the attribute list */
    public void setAttributeList(List attributes);
    
    /* Return the names of the attributes, as an array of Strings. */
    public String[] getAttributeNames();
}
