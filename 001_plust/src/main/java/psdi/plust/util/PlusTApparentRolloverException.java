/*
 * Application exception type that callers can catch on its own. Each constructor passes the
 * message group, key, optional arguments and cause unchanged to MXApplicationException.
 */
package psdi.plust.util;

import psdi.util.MXApplicationException;

@SuppressWarnings("serial")
public class PlusTApparentRolloverException extends MXApplicationException {

	public PlusTApparentRolloverException(String msgGroup, String msgKey) {
		super(msgGroup, msgKey);
	}

	public PlusTApparentRolloverException(String msgGroup, String msgKey,
			Object[] arg) {
		super(msgGroup, msgKey, arg);
	}

	public PlusTApparentRolloverException(String msgGroup, String msgKey,
			Object[] arg, Throwable cause) {
		super(msgGroup, msgKey, arg, cause);
	}

	public PlusTApparentRolloverException(String msgGroup, String msgKey,
			Throwable cause) {
		super(msgGroup, msgKey, cause);
	}

}
