package atg.endeca.assembler.content;

import atg.naming.NameContextBindingEvent;
import atg.naming.NameContextBindingListener;
import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;
import atg.nucleus.ServiceListener;

import com.endeca.infront.content.source.WorkbenchContentSource;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ATG extension of {@link WorkbenchContentSource}, which handles instances of 
 * this source in a shared way. Note that this content source implementation
 * will be "started" potentially many times, depending on how many ATG components
 * wire to it.
 */
public class ExtendedWorkbenchContentSource extends WorkbenchContentSource implements ServiceListener,  NameContextBindingListener {

	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/content/ExtendedWorkbenchContentSource.java#2 $$Change: 768669 $";

	/**
	 * Counts every start and every name-context binding, less every stop and unbinding, so one
	 * wiring component can add more than one reference. Atomic so counts from separate callbacks
	 * are not lost.
	 */
	AtomicInteger mReferences = new AtomicInteger();

	/**
	 * Initializes the underlying content source and counts the new reference.
	 */
	@Override
	public void startService(ServiceEvent pEvent) throws ServiceException {
		// Runs on every start, but only initializes when no client exists yet, because each wiring
		// component starts this same shared instance.
		if (super.client == null) {
			super.init();
		}
		mReferences.incrementAndGet();
	}

	/**
	 * Releases a reference and destroys the underlying content source once
	 * few enough references remain.
	 */
	@Override
	public void stopService() throws ServiceException {
		// The WorkbenchContentSource internals are only destroyed once the
		// reference count drops below 2 and a client exists.
		if (mReferences.decrementAndGet() < 2) {
			// destroy is skipped when no client exists, so a stop is harmless if init never
			// created one.
			if (super.client != null) {
				super.destroy();
			}
		}
	}

	/**
	 * Called when the wiring component binds this {@link WorkbenchContentSource}to a name 
	 * context (ie. /MyNucletContentSource).
	 */
	public void nameContextElementBound(NameContextBindingEvent pEvent) {
		mReferences.incrementAndGet();
	}

	/**
	 * Called when the wiring component unbinds this {@link WorkbenchContentSource} from 
	 * a name context (ie. /MyNucletContentSource).
	 */
	public void nameContextElementUnbound(NameContextBindingEvent pEvent) {
		mReferences.decrementAndGet();
	}

}
