/*
 * Types a property expression by its Java class, as ClassType does, and also keeps the descriptor
 * it came from, so that two properties of the same class can be told apart.
 */
package atg.ui.expreditor;

import atg.beans.DynamicPropertyDescriptor;

/**
 * The type of an expression that stands for a bean or repository property:
 * the class of the property, together with the descriptor it came from.
 */

public class PropertyType extends ClassType {

	private DynamicPropertyDescriptor mPropertyDescriptor;

	public PropertyType(DynamicPropertyDescriptor pPropertyDescriptor) {
		super(pPropertyDescriptor.getPropertyType());
		mPropertyDescriptor = pPropertyDescriptor;
	}

	public DynamicPropertyDescriptor getPropertyDescriptor() {
		return mPropertyDescriptor;
	}

	public boolean equals(Object pType) {
		// The descriptor is compared by identity, so two descriptors read separately for one
		// property count as different types.
		return super.equals(pType)
				&& ((PropertyType) pType).mPropertyDescriptor == mPropertyDescriptor;
	}

	public int hashCode() {
		// Hashes on the class alone and ignores the descriptor.
		return getTypeClass().hashCode();
	}
}
