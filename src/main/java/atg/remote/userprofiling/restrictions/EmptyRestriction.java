package atg.remote.userprofiling.restrictions;

/**
 * Always successful restriction. Intended to be used as a placeholder when validation for
 * some cases don't need to fail
 */
public class EmptyRestriction extends Restriction<Object> {

	public static String CLASS_VERSION =
		"$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/restrictions/EmptyRestriction.java#2 $$Change: 791340 $";

	public EmptyRestriction() {
		super(Object.class);
	}

	/**
	 * Never violated, so checkRestriction returns null for every argument of any type.
	 */
	@Override
	protected boolean isRestrictionViolated(Object pData) {
		return false;
	}

}
