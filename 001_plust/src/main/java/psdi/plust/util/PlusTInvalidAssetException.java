/*
 * Application exception type for asset errors. Every constructor forwards its message group, key,
 * optional arguments and cause to MXApplicationException without adding anything.
 */
package psdi.plust.util;

import psdi.util.MXApplicationException;

@SuppressWarnings("serial")
public class PlusTInvalidAssetException extends MXApplicationException {

	public PlusTInvalidAssetException(String msgGroup, String msgKey) {
		super(msgGroup, msgKey);
	}

	public PlusTInvalidAssetException(String msgGroup, String msgKey,
			Object[] arg) {
		super(msgGroup, msgKey, arg);
	}

	public PlusTInvalidAssetException(String msgGroup, String msgKey,
			Object[] arg, Throwable cause) {
		super(msgGroup, msgKey, arg, cause);
	}

	public PlusTInvalidAssetException(String msgGroup, String msgKey,
			Throwable cause) {
		super(msgGroup, msgKey, cause);
	}
}
