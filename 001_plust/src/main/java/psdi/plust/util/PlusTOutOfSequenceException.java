/*
 * Application exception type that callers can catch on its own. Every constructor hands its
 * message group, key, optional arguments and cause straight to MXApplicationException.
 */
package psdi.plust.util;

import psdi.util.MXApplicationException;

@SuppressWarnings("serial")
public class PlusTOutOfSequenceException extends MXApplicationException {

	public PlusTOutOfSequenceException(String msgGroup, String msgKey) {
		super(msgGroup, msgKey);
	}

	public PlusTOutOfSequenceException(String msgGroup, String msgKey,
			Object[] arg) {
		super(msgGroup, msgKey, arg);
	}

	public PlusTOutOfSequenceException(String msgGroup, String msgKey,
			Object[] arg, Throwable cause) {
		super(msgGroup, msgKey, arg, cause);
	}

	public PlusTOutOfSequenceException(String msgGroup, String msgKey,
			Throwable cause) {
		super(msgGroup, msgKey, cause);
	}

}
