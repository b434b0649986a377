/*
 * Creates each new object reflectively from the stored class and rethrows either reflective
 * failure as an IllegalStateException named after the class; getObjectType returns the class
 * itself, the type GEF reports for the creation request.
 */
package atg.eclipse.repository.dnd;

import org.eclipse.gef.requests.CreationFactory;

/**
 * Makes a new model element of one class for the palette and for drops: an item descriptor,
 * a table, a property and so on, each made with its no-argument constructor.
 */
public class DataElementFactory implements CreationFactory {

	private Class template;

	public DataElementFactory(Class template) {
		this.template = template;
	}

	public Object getNewObject() {
		try {
			return template.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException(template.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(template.getName(), e);
		}
	}

	public Object getObjectType() {
		return template;
	}
}
