package atg.cim;

/**
 * Superclass for user exceptions in the configuration manager framework.
 * These exceptions should include information about the property causing the exception.
 */
public abstract class CimCallerException extends CimException {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/CimCallerException.java#2 $$Change: 768683 $";

	/**
	 * Name of the property or component that raised the error; getMessage puts it in front of
	 * every message.
	 */
	private String mCaller;

	/**
	 * @return the callerPath
	 */
	public String getCaller()
	{
		return mCaller;
	}

	/**
	 * @param pCaller the callerPath to set
	 */
	public void setCaller(String pCaller)
	{
		mCaller = pCaller;
	}

	public CimCallerException(String pMessage, String pCaller, Throwable pCause) {
		super(pMessage, pCause);
		mCaller = pCaller;
	}

	/**
	 * Both arguments are Strings, so passing the caller and message in the wrong order still
	 * compiles.
	 */
	public CimCallerException(String pMessage, String pCaller) {
		super(pMessage);
		mCaller = pCaller;
	}

	public CimCallerException(String pCaller, Throwable pCause) {
		super(pCause);
		mCaller = pCaller;
	}

	/**
	 * A null caller prints as "null:". A cause-only exception shows the cause's toString after the
	 * colon.
	 */
	@Override
	public String getMessage() {
		return getCaller() + ":" + super.getMessage();
	}
}
