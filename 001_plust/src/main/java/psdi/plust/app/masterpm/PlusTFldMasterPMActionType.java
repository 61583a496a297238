package psdi.plust.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMasterPMActionType extends MAXTableDomain {
	/**
	 * Constructs a PlusTFldMasterPMActionType object based on the specified
	 * MboValue. This class will set up this domain against the
	 * SYNONYMDOMAIN table, using the MboValue's attribute name
	 * as the table's key.
	 * 
	 * @param mv
	 *            MboValue for which to be based.
	 */
	public PlusTFldMasterPMActionType(MboValue mv) {
		super(mv);

		String attributeName = getMboValue().getAttributeName();

		// set the domain relationship and other related code
		setRelationship("SYNONYMDOMAIN", "value = :" + attributeName);
		setLookupKeyMapInOrder(new String[] { attributeName }, new String[] { "value" });
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		MboValue mbv = getMboValue();
		Mbo pmAction = mbv.getMbo();
		// A PM related to itself may only take ACTIVATE or INACTIVATE; otherwise any PLUSTPMREL
		// value is offered. This matches the relpm list, which excludes the own PM for other
		// actions.
		if (!pmAction.isNull("relpm") && pmAction.getString("relpm").equals(pmAction.getString("pmnum"))) {
			setListCriteria("domainid = 'PLUSTPMREL' and maxvalue in ('ACTIVATE', 'INACTIVATE')");
		}
		else {
			setListCriteria("domainid = 'PLUSTPMREL'");
		}
		return super.getList();
	}

}
