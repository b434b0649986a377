package atg.ui.common.propeditor;

import java.util.Collection;

//
// These objects can handle getting their detail editor managers replaced
//
public interface DetailEditorDisplayComponent {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DetailEditorDisplayComponent.java#2 $$Change: 768621 $";


    /**
     * Replaces the managers used to find detail editors for this component.
     */
    public void setDetailEditorManagers(Collection pDetailEditorManagers);
}
