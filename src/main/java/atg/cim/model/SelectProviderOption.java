package atg.cim.model;

/**
 * Holds one selectable option: an id, a label, an optional hotkey and description, and two flags
 * for whether it is selected and whether it can be selected. It is plain state with no behavior.
 * The four constructors differ only in whether they set the hotkey and the selected flag.
 */
public class SelectProviderOption  {
// -------------------------------------
//  Constants
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/SelectProviderOption.java#2 $$Change: 768683 $";
// -------------------------------------
//  Variables
	
	String mId;
	String mLabel;
	String mHotkey;
	String mDescription;
	/**
	 * No constructor changes mSelectable, and only two constructors set mSelected. A new option
	 * therefore starts selectable and unselected unless the caller says otherwise.
	 */
	boolean mSelected = false;
	boolean mSelectable = true;
// -------------------------------------
//  getters and setters
	public String getId() { return mId; }
	public void setId(String pId) { mId = pId; }

	public String getHotkey() { return mHotkey; }
	public void setHotkey(String pHotkey) { mHotkey = pHotkey; }
	
	public String getLabel() { return mLabel; }
	public void setLabel(String pLabel) { mLabel = pLabel; }
	
	public boolean isSelected() { return mSelected; }
	public void setSelected(boolean pSelected) { mSelected = pSelected; }
	
	public boolean isSelectable() { return mSelectable; }
	public void setSelectable(boolean pSelectable) { mSelectable = pSelectable; }
	
	public String getDescription() { return mDescription; }
	public void setDescription(String pDescription) { mDescription = pDescription; }
	
// -------------------------------------
//  constructors
	public SelectProviderOption(String pId, String pLable){
		mId = pId;
		mLabel = pLable;
	}
	
	/**
	 * No constructor sets the description, so it stays null until setDescription is called. The
	 * hotkey likewise stays null in constructors that do not take one.
	 */
	public SelectProviderOption(String pId, String pLable, String pHotkey){
		mId = pId;
		mHotkey = pHotkey;
		mLabel = pLable;
	}

	public SelectProviderOption(String pId, String pLable, boolean pSelected){
		mId = pId;
		mLabel = pLable;
		mSelected = pSelected;
	}
	
	public SelectProviderOption(String pId, String pLable, String pHotkey, boolean pSelected){
		mId = pId;
		mLabel = pLable;
		mHotkey = pHotkey;
		mSelected = pSelected;
	}
}
