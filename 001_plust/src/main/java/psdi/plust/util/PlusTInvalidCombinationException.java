/*
 * Separate MXApplicationException subtype that lets callers catch this case on its own. Each
 * constructor passes the message group, key, optional arguments and cause unchanged to the
 * superclass.
 */
package psdi.plust.util;

import psdi.util.MXApplicationException;

@SuppressWarnings("serial")
public class PlusTInvalidCombinationException extends
		MXApplicationException {

	public PlusTInvalidCombinationException(String msgGroup, String msgKey) {
		super(msgGroup, msgKey);
	}

	public PlusTInvalidCombinationException(String msgGroup, String msgKey,
			Object[] arg) {
		super(msgGroup, msgKey, arg);
	}

	public PlusTInvalidCombinationException(String msgGroup, String msgKey,
			Object[] arg, Throwable cause) {
		super(msgGroup, msgKey, arg, cause);
	}

	public PlusTInvalidCombinationException(String msgGroup, String msgKey,
			Throwable cause) {
		super(msgGroup, msgKey, cause);
	}

}
