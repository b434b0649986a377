package atg.endeca.assembler.navigation.wrapper;

import atg.endeca.mapping.RepositorySourcedEntity;
import atg.endeca.mapping.RepositorySourcedEntityFactory;
import atg.nucleus.GenericService;

import com.endeca.infront.cartridge.model.Record;

/**
 * Creates wrappers around Endeca Record subclasses. 
 *
 */
public class RecordSubclassWrapperFactory extends GenericService
implements RepositorySourcedEntityFactory.SubclassWrapperFactory {
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/" +
      "atg/endeca/assembler/navigation/wrapper/RecordSubclassWrapperFactory.java#2 $$Change: 768669 $";	

	/**
	 * Return true if pParentClass is Record or a subclass of it. This indicates that 
	 * the wrapper factory should be able to create an implementation that
	 * supports pParentClass
	 * 
	 * @param pParentClass the expected type of the created subclass wrapper
	 */
	@Override
	public boolean canCreateSubclassWrapper(Class pParentClass) {
		// True for Record itself as well as any subclass; a null class makes this throw
		// NullPointerException.
		return (Record.class.isAssignableFrom(pParentClass));
	}
	
	/**
	 * Create the wrapper instance. We only know how to wrap subclasses of Record 
	 * so casting to Record is safe. This object extends 
	 * Record and implements RepositorySourcedEntity, so may be used anywhere where either of
	 * these types is used.
	 */
	public RepositorySourcedEntity createSubclassWrapper(
													RepositorySourcedEntity pEntity, 
													Class pParentClass) {
		// Returns null instead of throwing when the requested type is not a Record, so callers
		// must check the result before use.
		if (!canCreateSubclassWrapper(pParentClass)) return null;
		// The entity's source object must itself be a Record; any other source object makes this
		// cast throw ClassCastException.
		Record r=(Record)pEntity.getSourceObject();
		return new RepositorySourcedEntityRecordWrapper(r, pEntity);
	}

}
