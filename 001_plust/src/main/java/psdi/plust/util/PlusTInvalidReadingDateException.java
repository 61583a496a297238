/*
 * Distinct application exception type. Its four constructors forward the message group, key,
 * optional arguments and cause unchanged to the matching MXApplicationException constructors.
 */
package psdi.plust.util;

import psdi.util.MXApplicationException;

@SuppressWarnings("serial")
public class PlusTInvalidReadingDateException extends MXApplicationException {

	public PlusTInvalidReadingDateException(String msgGroup, String msgKey) {
		super(msgGroup, msgKey);
	}

	public PlusTInvalidReadingDateException(String msgGroup, String msgKey,
			Object[] arg) {
		super(msgGroup, msgKey, arg);
	}

	public PlusTInvalidReadingDateException(String msgGroup, String msgKey,
			Object[] arg, Throwable cause) {
		super(msgGroup, msgKey, arg, cause);
	}

	public PlusTInvalidReadingDateException(String msgGroup, String msgKey,
			Throwable cause) {
		super(msgGroup, msgKey, cause);
	}

}
