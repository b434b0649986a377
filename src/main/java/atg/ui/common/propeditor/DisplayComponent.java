package atg.ui.common.propeditor;

//
// The default editor (for things like panels) is an interface
//
public interface DisplayComponent {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DisplayComponent.java#2 $$Change: 768621 $";


    /**
     * Key accessors; what the key selects is left to implementers.
     */
    public String getKey();
    public void setKey(String pKey);
}
