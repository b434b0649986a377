package atg.endeca.assembler.filter;

import atg.core.util.ResourceUtils;
import atg.nucleus.annotation.Service;
import atg.service.filter.bean.BeanFilterException;
import atg.service.filter.bean.BeanFilterRegistry;
import atg.service.filter.bean.RegisterableBeanFilterImpl;

import com.endeca.infront.assembler.ContentItem;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The content item bean filter, which returns a copy of the filtered
 * ContentItem.
 * 
 */
@Service(requiredProperties = "beanFilterRegistry")
public class ContentItemBeanFilter
        extends RegisterableBeanFilterImpl {

	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/filter/ContentItemBeanFilter.java#2 $$Change: 768669 $";

	/**
	 * Serial version identifier derived from the class's version identifier.
	 */
	public static final long serialVersionUID = CLASS_VERSION.hashCode();
	
	/**
	 * The resource bundle name for this implementation. 
	 */
	static final String BUNDLE_NAME = "atg.service.filter.bean.Messages";
	
	/** 
	 * Singleton of resource bundle retrieved from bundle name. 
	 */
	static final ResourceBundle sResourceBundle = ResourceUtils.getBundle(BUNDLE_NAME);

	/**
	 * Resource key of the error reported when the target object is not a
	 * ContentItem.
	 */
	private static final String ERROR_EXPECTED_CONTENT_ITEM =
	    "atg.endeca.assembler.filter.ContentItemBeanFilter.errorExpectedContentItem";
	
	/**
	 * Registers this filter within the given Registry for ContentItem.class. 
	 * 
	 * @param pRegistry the bean filter registry
	 */
	public void register(BeanFilterRegistry pRegistry) throws BeanFilterException {
		pRegistry.registerFilter(ContentItem.class, this);
	}

	
	/**
	 * Returns null for a null target and rejects any non-ContentItem with BeanFilterException.
	 * Otherwise it returns a new object. pFilterId and pOptions are never consulted.
	 */
	@Override
	public Object doApplyFilter(Object pTargetObject, String pFilterId, Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions) throws BeanFilterException {
		if(pTargetObject == null) {
			return null;
		}

		if(!(pTargetObject instanceof ContentItem)) {
			// The message is filled with the rejected target's class.
			String msg = ResourceUtils.getMsgResource(ERROR_EXPECTED_CONTENT_ITEM, BUNDLE_NAME, sResourceBundle,
	                new Object[]{pTargetObject.getClass()});

	        throw new BeanFilterException(msg);
		}
		
		ContentItem originalContentItem = (ContentItem)pTargetObject;
		
		/*
		 * The ContentItem.class may have a specialized implementation; look for
		 * a copy constructor and use that if it exists. Otherwise, copying the
		 * original ContentItem into a map will suffice.
		 */
		try {
			// Finds only a public constructor that takes exactly a ContentItem. When none exists
			// it throws NoSuchMethodException rather than returning null, so the catch is what
			// triggers the fallback.
			Constructor<? extends ContentItem> constructor =  originalContentItem.getClass().getConstructor(ContentItem.class);
			if(constructor != null) {
				// Failures inside the copy constructor are also caught and fall back to the map
				// copy.
				return constructor.newInstance(originalContentItem);
			}
		} catch (Exception ex) {
			// no usable copy constructor; fall back to a map copy
		}
		// Shallow copy: nested values are shared with the original. The result is a plain HashMap,
		// not a ContentItem.
		return new HashMap<String,Object>(originalContentItem);
	}
}
