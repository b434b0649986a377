package atg.ui.expreditor;

import java.util.EventObject;

/**
 * An ExpressionChangeEvent stores information about changes to an expression.
 * Changes can be spontaneous or a result from assigning arguments.
 */

public class ExpressionChangeEvent extends EventObject {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionChangeEvent.java#2 $$Change: 768647 $";

	/** Choice of alternative path */
	public static final int CHOICE_CHANGED = 0;

	/** Value of argument changed */
	public static final int VALUE_CHANGED = 1;

	/** Expression or value changed type */
	public static final int TYPE_CHANGED = 2;

	/** Identifies the type of expression change */
	private int mId;

	/** The changed expression, or a parent of the changed expression. */
	private Expression mExpression;

	/**
	 * Constructor.
	 * 
	 * @param pOriginator
	 *            The originator of the event
	 * @param pExpression
	 *            The changed expression
	 * @param id
	 *            Type of change
	 */

	public ExpressionChangeEvent(Object pOriginator, Expression pExpression,
			int id) {
		// The originator becomes the event source and can differ from the expression. ChoiceEditor
		// filters on the source. EventObject rejects a null originator with
		// IllegalArgumentException.
		super(pOriginator);
		// The id is not checked, so any int is accepted. The defined values are CHOICE_CHANGED
		// (0), VALUE_CHANGED (1) and TYPE_CHANGED (2).
		mId = id;
		mExpression = pExpression;
	}

	/**
	 * Get the type of event. The available choices are
	 * <ul>
	 * <li>CHOICE_CHANGED - a different alternative was chosen.
	 * <li>VALUE_CHANGED - the value of an argument has changed.
	 * <li>TYPE_CHANGED - the return value of the expression has changed type.
	 * </ul>
	 * 
	 * @return The event id.
	 */

	public int getId() {
		return mId;
	}

	/**
	 * Get the changed expression. This is not necessarily the expression that
	 * was changed, but possibly one of its parents.
	 * 
	 * @return The changed expression
	 */

	public Expression getExpression() {
		return mExpression;
	}
}
