/*
 * Lookup domain on SYNONYMDOMAIN for a reading reference. It matches the field against the value
 * column under the field's own attribute name, and lists the PLUSTMTRS values other than INITIAL
 * READING and METER CHANGE.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldReference extends MAXTableDomain {

	public PlusTFldReference(MboValue mbv) throws MXException {
		super(mbv);

		String thisAttrName = getMboValue().getAttributeName();
		setRelationship("SYNONYMDOMAIN",
				new StringBuffer().append("value=:").append(thisAttrName)
						.toString());
		// Picking a list row copies its value column back into this field.
		setLookupKeyMapInOrder(new String[] { thisAttrName },
				new String[] { "value" });
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		setListCriteria("domainid='PLUSTMTRS' and value not in ('INITIAL READING', 'METER CHANGE')");
		return super.getList();
	}
}
