/*
 * Stands in for org.eclipse.jst.jsp.core.taglib.ITaglibRecord of the web tools' JSP core
 * bundle, which no package registry serves: only the members that atg.eclipse.jsp calls.
 */
package org.eclipse.jst.jsp.core.taglib;

import org.eclipse.core.runtime.IPath;

/** A tag library known to the taglib index */
public interface ITaglibRecord {

	/** Record type of a tag library descriptor (.tld file) in the workspace */
	int TLD = 1;

	int getRecordType();

	IPath getPath();
}
