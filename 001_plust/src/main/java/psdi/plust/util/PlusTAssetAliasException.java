/*
 * Distinct application exception type for asset alias errors. Every constructor forwards its
 * message group, key, optional arguments and cause to MXApplicationException.
 */
package psdi.plust.util;

import psdi.util.MXApplicationException;

@SuppressWarnings("serial")
public class PlusTAssetAliasException extends MXApplicationException {

	public PlusTAssetAliasException(String msgGroup, String msgKey) {
		super(msgGroup, msgKey);
	}

	public PlusTAssetAliasException(String msgGroup, String msgKey,
			Object[] arg) {
		super(msgGroup, msgKey, arg);
	}

	public PlusTAssetAliasException(String msgGroup, String msgKey,
			Object[] arg, Throwable cause) {
		super(msgGroup, msgKey, arg, cause);
	}

	public PlusTAssetAliasException(String msgGroup, String msgKey,
			Throwable cause) {
		super(msgGroup, msgKey, cause);
	}

}
