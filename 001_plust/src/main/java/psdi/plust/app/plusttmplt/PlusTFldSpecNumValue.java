/*
 * Looks up a numeric spec value in NUMERICDOMAIN by value, and rejects the entry when the spec's
 * data type is not NUMERIC.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldSpecNumValue extends MAXTableDomain {

	public PlusTFldSpecNumValue(MboValue mbv) {
		super(mbv);

		String attribute = getMboValue().getAttributeName();
		// NUMERICDOMAIN key: domainid, value; 
		setRelationship("NUMERICDOMAIN", "");
		setLookupKeyMapInOrder(new String[] { attribute },
				new String[] { "value" });
	}

	public void validate() throws MXException, RemoteException {
		super.validate();

		PlusTATSpecRemote theMbo = (PlusTATSpecRemote) getMboValue().getMbo();

		// The type check runs after the base domain validation. Because the null check comes
		// later, even an empty value on a non-NUMERIC spec raises the error.
		if (!theMbo.getDataType().equals("NUMERIC")) {
			Object[] params = { theMbo.getString("assetattrid") };
			throw new MXApplicationException("assetTemplates",
					"incorrectlySetNumValue", params);
		}
		if (getMboValue().isNull())
			return;
	}

}
