package atg.ui.expreditor;

import atg.beans.LocalePropertyEditorManager;

import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.MissingResourceException;

/**
 * A class for mapping Java types to ExpressionTypes. Recall an expression is
 * built up out of terminals. Each terminal has a return value, and a semantic
 * type for the return value. This class represents such a type for Java classes
 * and primitives, either by wrapping a Class instance, or by wrapping one of
 * the primitive class instances.
 * 
 * @see atg.ui.expreditor.ExpressionType
 */

public class ClassType implements ExpressionType, ExpressionConstants {
	/**
	 * The resource version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ClassType.java#2 $$Change: 768647 $";

	/**
	 * This never holds a primitive class, because the constructor maps primitives to wrappers.
	 */
	private Class mClass;

	/**
	 * The editor is looked up lazily on first use.
	 */
	private PropertyEditor mEditor;

	/**
	 * Constructor. Translate primitive types into the corresponding wrapper
	 * classes.
	 * 
	 * @param pClass
	 *            The wrapped value.
	 */

	public ClassType(Class pClass) {
		// Boxing primitives makes int and Integer give equal types and lets the Number rule in isA
		// apply. void is left unchanged.
		if (pClass == boolean.class) {
			pClass = Boolean.class;
		}

		if (pClass == byte.class) {
			pClass = Byte.class;
		}

		if (pClass == char.class) {
			pClass = Character.class;
		}

		if (pClass == short.class) {
			pClass = Short.class;
		}

		if (pClass == int.class) {
			pClass = Integer.class;
		}

		if (pClass == long.class) {
			pClass = Long.class;
		}

		if (pClass == float.class) {
			pClass = Float.class;
		}

		if (pClass == double.class) {
			pClass = Double.class;
		}

		mClass = pClass;
	}

	/**
	 * Get the Java class represented by the expression type. This method is
	 * NOT part of the ExpressionType interface.
	 * 
	 * @return The wrapped type
	 */

	public Class getTypeClass() {
		return mClass;
	}

	/**
	 * Figure out whether this type is a special case of pType.
	 * 
	 * @param pType
	 *            Another type
	 * 
	 * @return True if this type is a special case or equals pType
	 */

	public boolean isA(ExpressionType pType) {
		// Every type is a special case of ANY.
		if (pType == ExpressionType.ANY) {
			return true;
		}

		if (!(pType instanceof ClassType))
			return false;

		ClassType ct = (ClassType) pType;

		// An array type matches only another array type whose component types match. For example,
		// int[] isA Double[] is true, because Integer and Double are both Numbers.
		if (isMultiValued()) {
			return ct.isMultiValued()
					&& getComponentType().isA(ct.getComponentType());
		}

		Class cl = ((ClassType) pType).getTypeClass();

		// Any two Number classes are compatible in both directions, e.g. Integer isA Double and
		// Double isA Integer. The same holds for any two Date classes. Everything else falls back
		// to plain assignability.
		return (Number.class.isAssignableFrom(mClass) && Number.class
				.isAssignableFrom(cl))
				||

				(Date.class.isAssignableFrom(mClass) && Date.class
						.isAssignableFrom(cl))
				||

				(cl.isAssignableFrom(mClass));
	}

	/**
	 * Check for identity of types.
	 * 
	 * @param pType
	 *            The type to compare the current one to.
	 * 
	 * @return True if they are the same.
	 */

	public boolean equals(Object pType) {
		if (pType == null || pType.getClass() != getClass()) {
			return false;
		}

		// Types are equal only when their classes are identical. Subclasses do not count.
		return ((ClassType) pType).getTypeClass() == mClass;
	}

	/**
	 * Get a string representation
	 * 
	 * @return The object as a string
	 */

	public String toString() {
		return "ClassType(" + mClass.getName() + ")";
	}

	/**
	 * Get a default type description.
	 * 
	 * @return A textual name representing the type
	 */

	public String getDescription() {
		String name = mClass.getName();

		try {
			// The key is "literal_" plus the class name, e.g. "literal_java.lang.Integer". A
			// missing key falls back to the raw class name.
			return ExpressionUtils.getExpressionResourceBundle().getString(
					"literal_" + name);
		} catch (MissingResourceException exc) {
		}

		return name;
	}

	/**
	 * Determine if this is a repeated type. Java uses the [n syntax to
	 * represent an array of dimension n.
	 * 
	 * @return True if the type is array type.
	 */

	public boolean isMultiValued() {
		return mClass.isArray();
	}

	/**
	 * Get the component type of the type.
	 * 
	 * @return The component type
	 */

	public ExpressionType getComponentType() {
		// A primitive component comes back boxed, e.g. int[] yields ClassType(Integer).
		return new ClassType(mClass.getComponentType());
	}

	/**
	 * Create an array type based on the current type.
	 * 
	 * @return A new array type
	 */

	public ExpressionType getArrayType() {
		// A zero-length array is created only to obtain its class, e.g. Integer becomes Integer[].
		return new ClassType(Array.newInstance(mClass, 0).getClass());
	}

	/**
	 * Locate a property editor that can be used for text representations and
	 * editor of the type used in the edit UI. Implementations should drop into
	 * the Property Editor Manager to find this.
	 * 
	 * @return A PropertyEditor for editing a textual representation of the type
	 *         if it exists; null otherwise
	 */

	public PropertyEditor getLocalePropertyEditor() {
		// A null result is not cached, so a missing editor is looked up again on every call.
		if (mEditor == null) {
			mEditor = doGetLocalePropertyEditor();
		}

		return mEditor;
	}

	/**
	 * Perform the actual lookup of a string property editor.
	 * 
	 * @return The new property editor if one exists, null otherwise
	 */

	protected PropertyEditor doGetLocalePropertyEditor() {
		return LocalePropertyEditorManager.getPropertyEditor(mClass);
	}
}
