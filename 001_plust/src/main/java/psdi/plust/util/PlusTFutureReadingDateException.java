/*
 * Distinct MXApplicationException subtype. Each constructor passes the message group, key,
 * optional message arguments and cause unchanged to the matching superclass constructor.
 */
package psdi.plust.util;

import psdi.util.MXApplicationException;

@SuppressWarnings("serial")
public class PlusTFutureReadingDateException extends MXApplicationException {

	public PlusTFutureReadingDateException(String msgGroup, String msgKey) {
		super(msgGroup, msgKey);
	}

	public PlusTFutureReadingDateException(String msgGroup, String msgKey,
			Object[] arg) {
		super(msgGroup, msgKey, arg);
	}

	public PlusTFutureReadingDateException(String msgGroup, String msgKey,
			Object[] arg, Throwable cause) {
		super(msgGroup, msgKey, arg, cause);
	}

	public PlusTFutureReadingDateException(String msgGroup, String msgKey,
			Throwable cause) {
		super(msgGroup, msgKey, cause);
	}

}
