/*
 * Separate warning type built on MXApplicationWarningException, so callers can catch it apart from
 * other warnings. Each constructor hands its message group, key, arguments and cause unchanged to
 * the superclass.
 */
package psdi.plust.util;

import psdi.util.MXApplicationWarningException;

@SuppressWarnings("serial")
public class PlusTDailyLimitWarningException extends
		MXApplicationWarningException {

	public PlusTDailyLimitWarningException(String msgGroup, String msgKey) {
		super(msgGroup, msgKey);
	}

	public PlusTDailyLimitWarningException(String msgGroup, String msgKey,
			Object[] args) {
		super(msgGroup, msgKey, args);
	}

	public PlusTDailyLimitWarningException(String msgGroup, String msgKey,
			Object[] args, Throwable cause) {
		super(msgGroup, msgKey, args, cause);
	}

	public PlusTDailyLimitWarningException(String msgGroup, String msgKey,
			Throwable cause) {
		super(msgGroup, msgKey, cause);
	}

}
