/*
 * Stands in for org.eclipse.jst.jsp.core.taglib.ITLDRecord of the web tools' JSP core bundle,
 * which no package registry serves: only the members that atg.eclipse.jsp calls.
 */
package org.eclipse.jst.jsp.core.taglib;

/** A tag library descriptor (.tld file) in the workspace */
public interface ITLDRecord extends ITaglibRecord {

	/** Returns the short-name that the descriptor declares */
	String getShortName();
}
