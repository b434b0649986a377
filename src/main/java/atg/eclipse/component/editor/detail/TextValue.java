package atg.eclipse.component.editor.detail;

/**
 * Mutable string handed to detail editors together with a type hint. Editors report their result
 * through setValue.
 */
public class TextValue {
	
	/**
	 * Current value.
	 **/
	private String mVal;
	
	/**
	 * Value hint.
	 **/
	private Class mType;
	
	/**
	 * True if value is dirty, false otherwise.
	 **/
	private boolean mDirty;

	/**
	 * Constructor
	 */
	public TextValue(String val, Class type) {
		mVal = val;
		mType = type;
		mDirty = false;
	}
	
	/**
	 * Constructor
	 * @param val
	 */
	public TextValue(String val) {
		// Leaves the type hint null.
		this(val, null);
	}
	
	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return mVal;
	}
	
	/**
	 * @param val The value to set.
	 */
	public void setValue(String val) {
		// Does not touch the dirty flag; callers set it separately.
		mVal=val;
	}
	
	/**
	 * @return Value's storage type.
	 **/
	public Class getType() {
		return mType;
	}
	
	/**
	 * @param type Value's storage type.
	 **/
	protected void setType(Class type) {
		mType = type;
	}
	
	/**
     * @return dirty
     */
    public boolean isDirty() {
        return mDirty;
    }
 
    /**
     * @param dirty
     */
    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }
    
    public void clean() {
    	mDirty = false;
    }

	public String toString() {
		return getValue();
	}
}
