package atg.cim.productconfig.serverinstance;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class PortBindingsSelectTask extends Task
{
	public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/PortBindingsSelectTask.java#3 $$Change: 788278 $"; //$NON-NLS-1$

	//server instance for which this port binding is for
	private String mServerInstanceName = null;
	//name of the selected binding set.. should match one of the key values configured in nucleus
	private String mPortBindingsName = null;
	//if this is true then we don't need to persist any properties.
	private boolean mUseDefault = false;
	
	public PortBindingsSelectTask() 
	{
		
	}

	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	public void setServerInstanceName(String pServerInstanceName) {
		mServerInstanceName = pServerInstanceName;
	}

	public String getPortBindingsName() {
		return mPortBindingsName;
	}

	public void setPortBindingsName(String pPortBindingsName) {
		mPortBindingsName = pPortBindingsName;
	}

	public boolean isUseDefault() {
		return mUseDefault;
	}

	public void setUseDefault(boolean pUseDefault) {
		mUseDefault = pUseDefault;
	}

	@Override
	public boolean canExecute() 
	{
		// Both the instance name and the binding name must be non-blank. Execute uses them as map
		// keys and lookup names.
		if(Util.isNullOrBlank(mServerInstanceName, mPortBindingsName)) {
			mMessage = Util.getMsgResource("PortBindingsSelectTask.name.cantbe.null");
			return false;
		}
		return true;
	}

	@Override
	public boolean canUndo() {
		return false;
	}
	

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		//this will get set on the ProductSelection but we still need to persist the
		//	individual properties
		PortBindingsManager.getInstance().setPortBindingNameForServerInstance(
				mServerInstanceName, mPortBindingsName);
		
		// When using the default, only the name mapping above is kept and no port values are
		// persisted.
		if(!mUseDefault) {
			PortBindings selectedBindings = 
				PortBindingsManager.getInstance().getPortBindings(mPortBindingsName);
			
			//Persist each managed port property under a key built from the
			//	app server type, server instance name and property name
			String[] props = PortBindingsManager.getInstance().getPropertyNames();
			// Each property name must be a readable property of PortBindings.
			for (String propName : props) {
				try {
					String port = DynamicBeans.getPropertyValueAsString(selectedBindings, propName);
					// The key comes from a message pattern that takes the app server type, the
					// instance name and the property name, for example the http property of an
					// instance on JBoss.
					String persistKey = Util.getMsgResource("PortBindingsSelectTask.port", 
							ProductContext.getAppServerSelection().getType(), mServerInstanceName, propName);
					SessionContext.getLookupPersistence().put(persistKey, port);
				} catch (PropertyNotFoundException e) {
					// A missing property is logged and skipped, and the remaining properties are
					// still persisted.
					SessionContext.getLogger().logWarning(
						Util.getMsgResource("PortBindingsSelectTask.couldnot.find.prop", propName),
						this);
				}
			}
		}
	}

	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
	}

}
