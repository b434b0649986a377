/*
 * Stores one key/value pair into the session's Lookup persistence when executed. canExecute
 * fetches and caches the Lookup and rejects a missing Lookup or a blank key or value, setting
 * mMessage. execute relies on that check having passed, because a null Lookup would make its put
 * throw. Nothing is undone.
 */
package atg.cim.worker.common;

import atg.cim.SessionContext;
import atg.cim.persistence.Lookup;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * 
 * The LookupPersisterTask will persist the given key/value pair in the
 * Lookup persistence object of the SessionContext.
 * 
 */
public class LookupPersisterTask extends Task {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/LookupPersisterTask.java#3 $$Change: 788278 $";

	/**
	 * Transient, so a serialized task does not carry the Lookup; getLookup fetches it again from
	 * SessionContext while this is null.
	 */
	private transient Lookup mLookup = null;
	private String mKey = null;
	private String mValue = null;

	
	/**
	 * 
	 * @see atg.cim.worker.Task#canExecute()
	 */
	@Override
	public boolean canExecute() {
		if(getLookup() == null){
			mMessage = getMsgResource("LookupPersisterTask.lookup.persistance.not.found");
			return false;
		}
		if(Util.isNullOrBlank(mKey, mValue)){
			mMessage = getMsgResource("LookupPersisterTask.key.and.value.must.be.set");
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @see atg.cim.worker.Task#canUndo()
	 */
	@Override
	public boolean canUndo() {
		return false;
	}

	/**
	 * 
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		getLookup().put(mKey, mValue);
	}

	/**
	 * 
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
	}

	
	public String getKey() {
		return mKey;
	}

	public void setKey(String pKey) {
		mKey = pKey;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String pValue) {
		mValue = pValue;
	}
	
	/**
	 * Only a non-null result is cached; a null from SessionContext is requested again on the next
	 * call.
	 */
	private Lookup getLookup() {
		if( mLookup == null )
			mLookup = SessionContext.getLookupPersistence();
		
		return mLookup;
	}
}
