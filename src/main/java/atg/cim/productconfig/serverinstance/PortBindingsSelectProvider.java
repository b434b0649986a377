package atg.cim.productconfig.serverinstance;

import atg.cim.model.SelectProviderOption;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PortBindingsSelectProvider extends SelectProvider
{
	public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/PortBindingsSelectProvider.java#3 $$Change: 788278 $"; //$NON-NLS-1$

	//server instance for which this port binding is for
	private String mServerInstanceName = null;
	//name of the selected binding set.. should match one of the key values configured in nucleus
	private String mPortBindingsName = null;
	
	public PortBindingsSelectProvider() 
	{
	}
	
	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	public void setServerInstanceName(String pServerInstanceName) {
		mServerInstanceName = pServerInstanceName;
	}
	
	public void setPortBindingsName(String portBindingsName) {
		mPortBindingsName = portBindingsName;
	}

	public String getPortBindingsName() {
		return mPortBindingsName;
	}

	@Override
	public boolean canProvide() {
		
		// Without an instance name there is no stored binding to preselect, so no choices are
		// offered.
		if(Util.isNullOrBlank(mServerInstanceName)) {
			return false;
		}
		return true;
	}

	//returns the available ports bindings for this server instance
	@Override
	public List<SelectProviderOption> provideChoices() throws ProviderException 
	{
		List<SelectProviderOption> options = new ArrayList<SelectProviderOption>();

		// pick up the bindings from the nucleus configuration...
		PortBindingsManager bindingManager = PortBindingsManager.getInstance();
		
		// Null when this instance has no stored binding, which means it uses the default.
		String oldBinding = bindingManager.getPortBindingNameForServerInstance(mServerInstanceName);
		
		//the default binding is always listed first
		SelectProviderOption defaultOpt = new SelectProviderOption(PortBindingsManager.DEFAULT_BINDING_NAME, "Default");
		// The ports map must contain ports-default, because its http port is read here for the
		// option's description.
		defaultOpt.setDescription(
			Util.getMsgResource(
				"PortBindingsSelectProvider.http.is", 
				Integer.toString(
					bindingManager.getPortBindings(
						PortBindingsManager.DEFAULT_BINDING_NAME).getHttp())));
		// Default is preselected when nothing is stored or ports-default is stored. Only one
		// option can then match the stored name.
		if(Util.isNullOrBlank(oldBinding) || PortBindingsManager.DEFAULT_BINDING_NAME.equals(oldBinding)) {
			defaultOpt.setSelected(true);
		}
		options.add(defaultOpt);
						
		//do alphabetical order...
		List<String> bindingNames = new ArrayList<String>(bindingManager.getBindingNames());
		// Sorting a copy keeps the listed order alphabetical, whatever order the set iterates in.
		Collections.sort(bindingNames);
 
		for (String bindingName : bindingNames) {
			// Default was already added first, so it is skipped here to avoid listing it twice.
			if(bindingName.equals(PortBindingsManager.DEFAULT_BINDING_NAME)) {
				continue;
			}
			
			SelectProviderOption option = new SelectProviderOption(bindingName, bindingName);
			option.setDescription(Util.getMsgResource("PortBindingsSelectProvider.http.is", 
						Integer.toString(bindingManager.getPortBindings(bindingName).getHttp())));
			
			if(bindingName.equals(oldBinding)) {
				option.setSelected(true);
			}
			
			options.add(option);
		}
		
		return options;
	}

	@Override
	public void setUserSelection(List<SelectProviderOption> pChoices)
			throws ProviderException 
	{
		// Only the first selected option is taken. If none is selected, the binding name stays as
		// it was.
		for (SelectProviderOption opt : pChoices) {
			if (opt.isSelected()) {
				//the option id is the binding name
				setPortBindingsName(opt.getId());
				return;
			}
		}

	}

}
