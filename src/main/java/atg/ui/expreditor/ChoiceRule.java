package atg.ui.expreditor;

/**
 * Subclass to enter defaults for the choice expression class.
 * 
 */

public class ChoiceRule extends ConstructImpl implements NodeConstruct {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ChoiceRule.java#2 $$Change: 768647 $";

	/**
	 * Construct children for the choice node
	 */
	private Construct[] mConstructs;

	/**
	 * Default constructor.
	 */

	public ChoiceRule() {
		this(ChoiceExpression.class);
		mConstructs = new Construct[0];
	}

	/**
	 * Constructor that sets the expression class.
	 * 
	 * @param pExpressionClass
	 *            The expression class for the node
	 */

	public ChoiceRule(Class pExpressionClass) {
		// Every constructor installs ChoiceEditor as the editor class. This one lets a subclass of
		// ChoiceExpression be the expression class.
		setExpressionClass(pExpressionClass);
		setEditorClass(ChoiceEditor.class);
		mConstructs = new Construct[0];
	}

	/**
	 * Constructor.
	 * 
	 * @param pConstructs
	 *            The constructs for this choice
	 */

	public ChoiceRule(Construct[] pConstructs) {
		setExpressionClass(ChoiceExpression.class);
		setEditorClass(ChoiceEditor.class);
		// The given array is stored as is. addConstruct replaces it with a larger copy and never
		// writes into it.
		mConstructs = pConstructs;
	}

	/**
	 * Full constructor.
	 * 
	 * @param pDescription
	 *            Description string for the construct
	 * @param pDefault
	 *            Default for this construct
	 * @param pConstructs
	 *            The constructs for this choice
	 */

	public ChoiceRule(String pDescription,
			ChoiceExpression.Default pDefault, Construct[] pConstructs) {
		super(pDescription, pDefault);
		setExpressionClass(ChoiceExpression.class);
		setEditorClass(ChoiceEditor.class);
		mConstructs = pConstructs;
	}

	/**
	 * Add a specified choice.
	 * 
	 * @param pConstruct
	 *            The added construct
	 */

	public void addConstruct(Construct pConstruct) {
		addConstruct(pConstruct, false);
	}

	/**
	 * Add a specified choice, and whether it is the default.
	 * 
	 * @param pConstruct
	 *            The added construct
	 * @param pIsDefault
	 *            True if this is the default
	 */

	public void addConstruct(Construct pConstruct, boolean pIsDefault) {
		// Each add copies the whole array, so building n choices costs O(n²) copies.
		Construct[] constructs = new Construct[mConstructs.length + 1];

		System.arraycopy(mConstructs, 0, constructs, 0, mConstructs.length);
		constructs[mConstructs.length] = pConstruct;

		if (pIsDefault) {
			// The default index is the new construct's position. For example, adding a third
			// construct as default records index 2. A later default replaces this one.
			setExpressionDefaults(new ChoiceExpression.Default(mConstructs.length));
		}

		mConstructs = constructs;
	}

	/**
	 * Get the number of choices.
	 * 
	 * @return The number of choices
	 */

	public int getNumElements() {
		return mConstructs.length;
	}

	/**
	 * Get the i'th choice
	 * 
	 * @param pIndex
	 *            Index of the i'th choice
	 * 
	 * @return The i'th construct
	 */

	public Construct getElement(int pIndex) {
		// An out-of-range index throws ArrayIndexOutOfBoundsException.
		return mConstructs[pIndex];
	}
}
