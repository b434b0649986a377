/*
 * Stands in for org.eclipse.jst.jsp.core.taglib.TaglibIndex of the web tools' JSP core bundle,
 * which no package registry serves: only getAvailableTaglibRecords, which atg.eclipse.jsp
 * calls. It finds the tag library descriptors (.tld files) of the project that holds the
 * document and reads the short-name of each.
 */
package org.eclipse.jst.jsp.core.taglib;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class TaglibIndex {

	private TaglibIndex() {
	}

	/**
	 * Returns the tag libraries that a document at the given workspace path can use: the .tld
	 * files of its project.
	 */
	public static ITaglibRecord[] getAvailableTaglibRecords(IPath documentPath) {
		final List records = new ArrayList();
		if (documentPath == null || documentPath.segmentCount() == 0) {
			return new ITaglibRecord[0];
		}
		// Only .tld files inside the document's own project are found here, and nothing is indexed
		// between calls, unlike the JSP core bundle, whose index also returns records for JAR
		// files and tag directories.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(documentPath.segment(0));
		if (!project.isAccessible()) {
			return new ITaglibRecord[0];
		}
		try {
			project.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) {
					if (resource.getType() == IResource.FILE && "tld".equalsIgnoreCase(resource.getFileExtension())) {
						String shortName = readShortName((IFile) resource);
						if (shortName != null) {
							records.add(new TLDRecord(resource.getFullPath(), shortName));
						}
					}
					return true;
				}
			});
		} catch (CoreException e) {
			// an unreadable project offers no tag libraries
		}
		return (ITaglibRecord[]) records.toArray(new ITaglibRecord[records.size()]);
	}

	static String readShortName(IFile file) {
		final StringBuffer shortName = new StringBuffer();
		final boolean[] found = new boolean[1];
		try {
			InputStream in = file.getContents();
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				SAXParser parser = factory.newSAXParser();
				parser.parse(in, new DefaultHandler() {
					private int depth;
					private boolean inShortName;

					public void startElement(String uri, String localName, String qName, Attributes atts) {
						depth++;
						String name = qName.indexOf(':') >= 0 ? qName.substring(qName.indexOf(':') + 1) : qName;
						inShortName = depth == 2 && !found[0] && ("short-name".equals(name) || "shortname".equals(name));
					}

					public void endElement(String uri, String localName, String qName) {
						if (inShortName) {
							found[0] = true;
						}
						inShortName = false;
						depth--;
					}

					public void characters(char[] ch, int start, int length) {
						if (inShortName) {
							shortName.append(ch, start, length);
						}
					}
				});
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
		return found[0] ? shortName.toString().trim() : null;
	}

	static class TLDRecord implements ITLDRecord {
		private IPath path;
		private String shortName;

		TLDRecord(IPath path, String shortName) {
			this.path = path;
			this.shortName = shortName;
		}

		public int getRecordType() {
			return TLD;
		}

		public IPath getPath() {
			return path;
		}

		public String getShortName() {
			return shortName;
		}
	}
}
