package atg.eclipse.repository.properties.labelprovider;

import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.properties.tabbed.AttributeTypeMapper;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Returns a label provider that is appropriate for a cell
 * editor corresponding to the specified attribute tag 
 * and model object.
 */
public class LabelProviderFactory {
	public static LabelProvider getLabelProvider(String pAttyKey, PropertyAwareObject pModel) {
        // Only codes 1, 3, 4, 5 and 6 get a provider. Any other code, including 2, returns null,
        // so callers must handle null.
        int attyType = AttributeTypeMapper.getType(pAttyKey,pModel);
		LabelProvider lblP = null;
		
		switch (attyType) {
		
			case 1:
				lblP = new TrueFalseLabelProvider();
				break;
				
			case 3:
				lblP = new CacheModeLabelProvider();
				break;
				
			case 4:
				lblP = new TypeLabelProvider();
				break;
				
			case 5:
				lblP = new PropertyCacheModeLabelProvider();
				break;

			case 6:
				lblP = new DataTypeLabelProvider();
				break;
						
		}
		
		return lblP;			
	}
}
