/*
 * Gives a property sequence the type of its property element, and uses the plain sequence type
 * until that element exists.
 */
package atg.ui.expreditor;

/**
 * A sequence that names a property of an object: element 0 is the object and
 * element 1 the property.
 */

public class PropertyExpression extends SequenceExpression {

	/**
	 * The type of a property expression is the type of the property named by
	 * element 1.
	 */

	public ExpressionType getType() {
		// A sequence that holds only the object has no property yet.
		if (getNumElements() > 1) {
			return getElement(1).getType();
		}

		return super.getType();
	}
}
