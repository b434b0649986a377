package atg.endeca.assembler.navigation.wrapper;

import atg.endeca.mapping.RepositorySourcedEntity;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import com.endeca.infront.cartridge.model.Record;

import java.util.List;
import java.util.Map;

/**
 * A wrapper class that is both a Record and a RepositorySourcedEntity. This 
 * instance extends RecordWrapper and implements RepositorySourcedEntity, either of
 * which may be retrieved by casting the wrapper to one of its parent types.
 * 
 */
public class RepositorySourcedEntityRecordWrapper extends RecordWrapper
		implements RepositorySourcedEntity {
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/" +
      "atg/endeca/assembler/navigation/wrapper/RepositorySourcedEntityRecordWrapper.java#2 $$Change: 768669 $";	

	/**
	 * Record calls go to the record given to super, and entity calls go here. The factory passes
	 * the entity's own source object as that record, but this class does not check that they
	 * match.
	 */
	RepositorySourcedEntity mEntity;
	
	public RepositorySourcedEntityRecordWrapper(Record pRecord, RepositorySourcedEntity pEntity) {
		super(pRecord);
		mEntity=pEntity;
	}
	
	/**
	 * The RepositorySourcedEntity methods below delegate to the wrapped
	 * instance of RepositorySourcedEntity
	 */
	@Override
	public Map<String, Object> getValue() {
		return mEntity.getValue();
	}

	@Override
	public Map<String, List<Object>> getValues() {
		return mEntity.getValues();
	}
	
	@Override
	public Map<String, RepositoryItem> getPropertyNameToRepositoryItem()
			throws RepositoryException {
		return mEntity.getPropertyNameToRepositoryItem();
	}

	@Override
	public Map<String, List<RepositoryItem>> getPropertyNameToRepositoryItems()
			throws RepositoryException {
		return mEntity.getPropertyNameToRepositoryItems();
	}

	@Override
	public RepositoryItem getRepositoryItem() throws RepositoryException {
		return mEntity.getRepositoryItem();
	}

	@Override
	public RepositoryItem getTopLevelRepositoryItem() throws RepositoryException {
		return mEntity.getTopLevelRepositoryItem();
	}
	
	@Override
	public Map<String, Object> getRepositoryNamedValues() {
		return mEntity.getRepositoryNamedValues();
	}

	@Override
	public Object getSourceObject() {
		// Comes from the entity, not from getWrapped(); the two agree only when the constructor
		// was given matching objects.
		return mEntity.getSourceObject();
	}

	@Override
	public String toString() {
		// RecordWrapper does not override toString, so this uses Record's implementation on this
		// object, not on the wrapped record.
		return getClass().getName() + "(" + super.toString() + ")";
	}
	
	
}
