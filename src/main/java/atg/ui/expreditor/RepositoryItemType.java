/*
 * Identifies a type by a repository name and an item-type name, either of which may be null, and
 * matches other types only by those two names or by the ANY wildcard.
 */
package atg.ui.expreditor;

/**
 * The type of an expression that stands for items of one item descriptor of
 * one repository.
 */

public class RepositoryItemType implements ExpressionType {

	private String mRepositoryName;

	private String mItemType;

	public RepositoryItemType(String pRepositoryName, String pItemType) {
		mRepositoryName = pRepositoryName;
		mItemType = pItemType;
	}

	public String getRepositoryName() {
		return mRepositoryName;
	}

	public String getItemType() {
		return mItemType;
	}

	/**
	 * An item type is an ANY, and is the same item type of the same repository.
	 */

	public boolean isA(ExpressionType pType) {
		if (pType == ExpressionType.ANY) {
			return true;
		}

		// Apart from ANY, isA needs an exact match, so item types have no subtype relation.
		return equals(pType);
	}

	public boolean equals(Object pType) {
		if (!(pType instanceof RepositoryItemType)) {
			return false;
		}

		RepositoryItemType t = (RepositoryItemType) pType;
		// same() treats two nulls as equal, so types built with the same null names match.
		return same(mRepositoryName, t.mRepositoryName) && same(mItemType, t.mItemType);
	}

	public int hashCode() {
		// Hashes on the item type only, so equal item names in different repositories collide;
		// this still agrees with equals.
		return (mItemType == null) ? 0 : mItemType.hashCode();
	}

	private static boolean same(String a, String b) {
		return (a == null) ? (b == null) : a.equals(b);
	}

	public String getDescription() {
		// The description leaves out the repository, so equal item names in two repositories read
		// the same.
		return mItemType;
	}

	public String toString() {
		return "RepositoryItemType(" + mRepositoryName + ":" + mItemType + ")";
	}
}
