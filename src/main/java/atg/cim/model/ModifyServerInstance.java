/*
 * Records a modification to a server instance: the instance id plus app assembler options to add.
 * The copy constructor accepts null, which gives an empty modification. It copies each option
 * through AppAssemblerOption's copy constructor, so the two objects do not share options.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModifyServerInstance implements Serializable {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/ModifyServerInstance.java#2 $$Change: 768683 $";
  private static final long serialVersionUID = -3667649113977384997L;

	String mId;

	List<AppAssemblerOption> mAddAppAssemblerOptions;
	
	public ModifyServerInstance() {
		mAddAppAssemblerOptions = new ArrayList<AppAssemblerOption>();
	}

	public ModifyServerInstance(ModifyServerInstance pModifyServerInstance) {
		this();
		if (pModifyServerInstance != null) {
			if (pModifyServerInstance.getId() != null) {
				mId = pModifyServerInstance.getId();
			}
			if (pModifyServerInstance.getAddAppAssemblerOptions() != null) {
				for (AppAssemblerOption appAssemblerOption : pModifyServerInstance
						.getAddAppAssemblerOptions()) {
					mAddAppAssemblerOptions.add(new AppAssemblerOption(
							appAssemblerOption));
				}
			}
		}
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	/**
	 * Appends to whatever list is current, including a list handed to setAddAppAssemblerOptions.
	 */
	public void addAddAppAssemblerOption(String pName, String pValue) {
		AppAssemblerOption option = new AppAssemblerOption();
		option.setName(pName);
		option.setValue(pValue);
		mAddAppAssemblerOptions.add(option);
	}

  /**
   * Stores the given list itself, so later additions and getter callers work on that same list.
   */
  public void setAddAppAssemblerOptions(List<AppAssemblerOption> addAppAssemblerOptions) {
    this.mAddAppAssemblerOptions = addAppAssemblerOptions;
  }

  public List<AppAssemblerOption> getAddAppAssemblerOptions() {
    return this.mAddAppAssemblerOptions;
  }
}
