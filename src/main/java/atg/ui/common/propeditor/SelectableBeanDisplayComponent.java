package atg.ui.common.propeditor;

import javax.swing.event.ListSelectionListener;

/**
 * Display component for Property. Provide functionality for bean's property
 * display using user defined display mechanism.
 */

public interface SelectableBeanDisplayComponent {

    // The class version string
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/SelectableBeanDisplayComponent.java#2 $$Change: 768621 $";


    /**
     * adds a List selection listener
     *
     * @param pListener listener to be added
     */
    public void addListSelectionListener ( ListSelectionListener pListener );

    /**
     * removes a List selection listener
     *
     * @param pListener listener to be removed
     */
    public void removeListSelectionListener ( ListSelectionListener pListener );

    /**
     * returns selected bean objects
     * @return seleted bean objects
     */
	public Object[] getSelectedBeans();

	/**
	 * setThe selected index
	 * @param pIndex index to select
	 */
	public void setSelectedIndex (int pIndex);


	/**
	 * method to set the valid value array and selected objects
	 * @param pValues valid value array
	 * @param pSelectedValues selected values array
	 */
	public void setSelectedBeans (Object[] pValues, Object[] pSelectedValues);

   
}
