package atg.eclipse.repository.command;

import atg.eclipse.repository.model.IOptionHolder;
import atg.eclipse.repository.model.Property;

/**
 * Offset the original option index by the number of property tags, because users only see options shown in
 * property table, but GEF sees property tags and options defined in property.
 * 
 */
public class OptionCommandHelper {
    
    /**
     * Offset the original option index by the number of property tags, because GUI only shows options to user.
     * 
     * @param holder IOptionHolder instance
     * @param originalindex original index
     * @return updated index in IOptionHolder
     */
    public static int getOptionIndexOffset(IOptionHolder holder, int originalindex) {
        int updatedindex = 0;
        // Turns a GEF child index, which counts the attribute tags first, into an option list
        // index. With 2 tags, index 5 gives 3, and index 1 clamps to 0. The holder must be a
        // Property or the cast throws.
        updatedindex = originalindex - ((Property) holder).getAttributeTagList().size();
        if (updatedindex < 0) updatedindex = 0;
        return updatedindex;
    }

}
