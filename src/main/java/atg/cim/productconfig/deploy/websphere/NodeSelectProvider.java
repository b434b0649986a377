/*
 * Feeds the node choice list from the shared WebsphereTopology and records which node the user
 * picked. provideChoices lists every node by id and preselects the topology's current selection.
 * setUserSelection copies the chosen id into mNode, which getNode reads back.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.model.SelectProviderOption;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.List;

public class NodeSelectProvider extends SelectProvider{
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/NodeSelectProvider.java#2 $$Change: 768683 $";
	

	/**
	 * Stays empty until a selection containing a selected option is applied.
	 */
	private String mNode = "";
	
	/**
	 * @return Returns the selected node's id
	 */
	public String getNode() {
		return mNode;
	}

	/**
	 * @param pNodeId Sets the node to the one represented by Id.
	 */
	public void setNode(String pNodeId) {
		mNode = pNodeId;
	}
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.SelectProvider#canProvide()
	 */
	public boolean canProvide(){
		return true;
	}

	public List<SelectProviderOption> provideChoices() throws ProviderException {
		WebsphereTopology topology = WebsphereTopology.getInstance();
		List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>();
		for(WebsphereTopology.WebSphereNode node : topology.getNodes()){
			SelectProviderOption option = new SelectProviderOption(node.getId(), node.getId());
			// When the topology has no selected node, no option is preselected.
			if(node.equals(topology.getSelectedNode())){
				option.setSelected(true);
			}
			choices.add(option);
		}
		return choices;
	}
	
	public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
		if (pChoices == null) return;
		// Each selected option overwrites mNode, so with several selected the last one wins, and
		// with none the previous value stays.
		for (SelectProviderOption option: pChoices) {
			if (option.isSelected()) {
				mNode = option.getId();
			}
		}
	} 
}
