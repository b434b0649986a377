package atg.endeca.assembler.navigation.wrapper;

import com.endeca.infront.cartridge.model.Attribute;
import com.endeca.infront.cartridge.model.Record;
import com.endeca.infront.cartridge.model.RecordAction;

import java.util.List;
import java.util.Map;

/**
 * Wrapper instance object for Record instances. Delegates all 
 * calls to the decorated Record instance. This provides a 
 * common base for subclasses that need to augment the Record
 * instance with additional methods.
 * 
 */
public class RecordWrapper extends Record {
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/" +
      "atg/endeca/assembler/navigation/wrapper/RecordWrapper.java#2 $$Change: 768669 $";	

	/**
	 * All Record state is held by this wrapped instance; the overridden accessors below never read
	 * this object's own inherited Record state.
	 */
	Record mWrapped;

    public Record getWrapped() {
        return mWrapped;
    }

    /**
     * Replacing the wrapped record redirects every later delegated call. A null record here or in
     * the constructor makes each accessor throw NullPointerException.
     */
    public void setWrapped(Record pWrapped) {
        mWrapped = pWrapped;
    }

	/**
	 * Create a decorator around pRecord
	 * 
	 * @param pRecord the wrapped Record instance
	 */
	public RecordWrapper(Record pRecord) {
		// The base Record is built only to satisfy the type; every overridden accessor bypasses it
		// and goes to mWrapped.
		super();
		mWrapped=pRecord;
	}
    

	/**
	 * Return the wrapped instance's map of attributes keyed by 
	 * attribute property name.
	 */
	@Override
	public Map<String, Attribute> getAttributes() {
		return mWrapped.getAttributes();
	}

	/**
	 * Set the map of attributes keyed by attribute property name.
	 * 
	 * @param pAttributes the attributes to set on the wrapped instance
	 */
	@Override
	public void setAttributes(
			Map<String, Attribute> pAttributes) {
		mWrapped.setAttributes(pAttributes);
	}

	/**
	 * Return the details action for the wrapped instance
	 */
	@Override
	public RecordAction getDetailsAction() {
		return mWrapped.getDetailsAction();
	}

	/**
	 * Set the details action for the wrapped instance
	 */
	@Override
	public void setDetailsAction(RecordAction detailsAction) {
		mWrapped.setDetailsAction(detailsAction);
	}

	/**
	 * Return the list of child records from the wrapped instance
	 */
	@Override
	public List<Record> getRecords() {
		return mWrapped.getRecords();
	}

	/**
	 * Set the list of child records in the wrapped instance.
	 */
	@Override
	public void setRecords(List<Record> records) {
		mWrapped.setRecords(records);
	}

	/**
	 * Return the number of records in this record's subtree, including child records.
	 */
	@Override
	public long getNumRecords() {
		return mWrapped.getNumRecords();
	}

	/**
	 * Set the number of records in the wrapped instance's subtree, including child records.
	 */
	@Override
	public void setNumRecords(long pNumRecsInAggregate) {
		mWrapped.setNumRecords(pNumRecsInAggregate);
	}

	
}
