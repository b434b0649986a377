/*
 * Callback receiving the full dsp tag attribute list on every change.
 */
package atg.eclipse.jsp.content;

import atg.eclipse.jsp.dsp.AttributeList;

public interface IDspAttributeUpdateListener {

	void valueChanged(AttributeList propertyValueList);
}
