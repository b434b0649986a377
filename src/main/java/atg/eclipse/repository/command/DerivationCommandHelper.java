package atg.eclipse.repository.command;

import atg.eclipse.repository.model.IDerivationHolder;
import atg.eclipse.repository.model.Property;

public class DerivationCommandHelper {

	/**
	 * Adjusts a derivation index for its holder.  When the holder is a Property, the number of
	 * its attribute tags is subtracted from the index, with the result never going below zero.
	 * For any other holder the index is returned unchanged.
	 */
	public static int getDerivationNewIndexOffset(IDerivationHolder derivationHolder, int originalindex) {
		int updatedindex = originalindex;
		if(derivationHolder instanceof Property){
			Property prop = (Property)derivationHolder;
			// For example, originalindex 5 with 3 attribute tags gives 2, while originalindex 1
			// with 3 tags gives -2 and is clamped to 0; the result never exceeds the derivation count.
			updatedindex = originalindex - prop.getAttributeTagList().size();
			if(updatedindex < 0){
				updatedindex = 0;
			}
			if(updatedindex > prop.getDerivationList().size()){
				updatedindex = prop.getDerivationList().size();
			}
			
		}
		return updatedindex;
	}
}
