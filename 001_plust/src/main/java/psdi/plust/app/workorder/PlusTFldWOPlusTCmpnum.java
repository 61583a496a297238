/*
 * Looks up work orders by the number held in this attribute. The pick list is narrowed to work
 * orders whose work type equals the one the owning set reports.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldWOPlusTCmpnum extends MAXTableDomain
{

	public PlusTFldWOPlusTCmpnum(MboValue mbv)
	{
		super(mbv);
		String s = getMboValue().getAttributeName();
		// The attribute name is read at runtime, so the lookup works whichever attribute this
		// field is bound to.
		setRelationship("WORKORDER", (new StringBuffer()).append("wonum = :").append(s).toString());
	}

	public MboSetRemote getList() throws MXException, RemoteException
	{
		// The cast requires the mbo's own set to be a PlusTWOSetRemote.
		String workType = ((PlusTWOSetRemote) getMboValue().getMbo().getThisMboSet()).getPlusTWORKTYPECMP();
		SqlFormat sql = new SqlFormat(getMboValue().getMbo(), "worktype = :1");
		sql.setObject(1, "WORKORDER", "WORKTYPE", workType);
		return getMboSet(sql.format());
	}
}
