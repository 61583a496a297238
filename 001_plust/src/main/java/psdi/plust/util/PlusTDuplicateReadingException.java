/*
 * Application exception type that callers can catch on its own. The four constructors only forward
 * the message group, key, optional arguments and cause to MXApplicationException.
 */
package psdi.plust.util;

import psdi.util.MXApplicationException;

@SuppressWarnings("serial")
public class PlusTDuplicateReadingException extends
		MXApplicationException {

	public PlusTDuplicateReadingException(String msgGroup, String msgKey) {
		super(msgGroup, msgKey);
	}

	public PlusTDuplicateReadingException(String msgGroup, String msgKey,
			Object[] arg) {
		super(msgGroup, msgKey, arg);
	}

	public PlusTDuplicateReadingException(String msgGroup, String msgKey,
			Object[] arg, Throwable cause) {
		super(msgGroup, msgKey, arg, cause);
	}

	public PlusTDuplicateReadingException(String msgGroup, String msgKey,
			Throwable cause) {
		super(msgGroup, msgKey, cause);
	}

}
