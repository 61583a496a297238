/*
 * Warning rather than error type, built on MXApplicationWarningException. Each of the four
 * constructors passes its message group, key, arguments and cause straight to the matching
 * superclass constructor.
 */
package psdi.plust.util;

import psdi.util.MXApplicationWarningException;

@SuppressWarnings("serial")
public class PlusTCapacityWarningException extends MXApplicationWarningException {
	public PlusTCapacityWarningException(String msgGroup, String msgKey) {
		super(msgGroup,msgKey);
	}
	
	public PlusTCapacityWarningException(String msgGroup, String msgKey, Object[] args) {
		super(msgGroup,msgKey,args);
	}
	
	public PlusTCapacityWarningException(String msgGroup, String msgKey, Throwable cause) {
		super(msgGroup,msgKey,cause);
	}
	
	public PlusTCapacityWarningException(String msgGroup, String msgKey, Object[] args, Throwable cause) {
		super(msgGroup,msgKey,args,cause);
	}

	
}
