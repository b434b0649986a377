/*
 * Computes one value and stores it in AccountPasswordContext's shared value map, under the import
 * path (after Util.replaceVersion) and the persist key. When password and salt are both set, the
 * value is a salted digest from SaltedDigestPasswordHasher. A non-empty replace value, or else a
 * non-empty default value, takes the place of that hash. canExecute returns true when password and
 * salt are both non-null or a replace or default value is non-null. Undo is not supported.
 */
package atg.cim.database;

import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;
import atg.core.util.StringUtils;
import atg.security.SaltedDigestPasswordHasher;

import java.util.HashMap;
import java.util.Map;

public class AccountPasswordTask extends Task {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/AccountPasswordTask.java#2 $$Change: 768683 $";
	/**
	 * Used when no algorithm property is set.
	 */
	private static final String DEFAULT_ALGORITHM = "SHA-256";
    private static final String VERSION_ATTRIBUTE = "ATG-Version";
    
	// Bean properties
	private String mPassword;
	private String mSalt;
	private String mIterations;
	private String mAlgorithm;
	private String mImportPath;
	private String mPersistKey;
	private String mReplaceValue;
	private String mDefaultValue;
	
	public void setPassword(String pPassword) {
		mPassword = pPassword;
	}
	
	public String getPassword() {
		return mPassword;
	}
	
	public void setSalt(String pSalt) {
		mSalt = pSalt;
	}
	
	public String getSalt() {
		return mSalt;
	}
	
	public void setIterations(String pIterations) {
		mIterations = pIterations;
	}
	
	public String getIterations() {
		return mIterations;
	}
	
	public void setAlgorithm(String pAlgorithm) {
		mAlgorithm = pAlgorithm;
	}
	
	public String getAlgorithm() {
		return mAlgorithm;
	}
	
	public void setImportPath(String pImportPath) {
		mImportPath = pImportPath;
	}
	
	public String getImportPath() {
		return mImportPath;
	}
	
	public void setPersistKey(String pPersistKey) {
		mPersistKey = pPersistKey;
	}
	
	public String getPersistKey() {
		return mPersistKey;
	}
	
	public void setReplaceValue(String pReplaceValue) {
		mReplaceValue = pReplaceValue;
	}
	
	public String getReplaceValue() {
		return mReplaceValue;
	}
	
	public void setDefaultValue(String pDefaultValue) {
		mDefaultValue = pDefaultValue;
	}
	
	public String getDefaultValue() {
		return mDefaultValue;
	}
	
	@Override
	public boolean canExecute() {
		// Example: password and salt null, replace value null, default "x" gives true through the
		// last clause.
		if (getPassword() !=null && getSalt() != null 
				|| getReplaceValue() != null
				|| (getReplaceValue() == null 
						&& getDefaultValue() != null) ) {
			return true;
		}
		return false;
	}

	@Override
	public void execute(IProgressMonitor progressMonitor) throws TaskException {
		String password = getPassword();
		String salt = getSalt();
		String importPath = Util.replaceVersion(getImportPath());
		String persistKey = getPersistKey();
		String replaceValue = getReplaceValue();
		
		String valueResult = null;
		// Hashing needs both inputs, and its result can still be replaced below.
		if (password != null && salt != null) {
			SaltedDigestPasswordHasher hasher = new SaltedDigestPasswordHasher();
			if (getIterations() != null) {
				try {
					// Text that is not an integer, such as "abc", is printed and ignored, so the
					// hasher keeps its own iteration count.
					int iterations = Integer.parseInt(getIterations());
					hasher.setHashIterations(iterations);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			if (getAlgorithm() != null) {
				hasher.setAlgorithm(getAlgorithm());
			} else {
				hasher.setAlgorithm(DEFAULT_ALGORITHM);
			}
			
			valueResult = hasher.encryptPassword(salt, password);
		}
		
		// Precedence is replace value, then default value, then hash, and empty strings count as
		// absent. Example: password "p", salt "s", replace "", default "d" stores "d".
		if (!StringUtils.isEmpty(replaceValue)) {
			valueResult = replaceValue;
		} else if (!StringUtils.isEmpty(getDefaultValue())){
			valueResult = getDefaultValue();
		}
		
		// Nothing is stored if no source gave a value. Otherwise the inner map for this import
		// path is created on first use, and an earlier value for the same persist key is
		// overwritten.
		if (valueResult != null) {
			Map<String, String> valueMap = AccountPasswordContext.getValueMap().get(importPath);
			if (valueMap == null) {
				valueMap = new HashMap<String, String>();
				AccountPasswordContext.getValueMap().put(importPath, valueMap);
			}
			valueMap.put(persistKey, valueResult);
		}

	}

	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void undo(IProgressMonitor pMonitor) throws TaskException {
	}
}
