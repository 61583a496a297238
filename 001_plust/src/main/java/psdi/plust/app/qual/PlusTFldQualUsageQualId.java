/*
 * Lookup for a qualification field on a record owned by a labor transaction, limiting the list to
 * qualifications the transaction's labor holds in an active status on its start date.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plust.app.common.PlusTFldQualificationID;
import psdi.util.MXException;

	public class PlusTFldQualUsageQualId extends PlusTFldQualificationID
	{

		public PlusTFldQualUsageQualId(MboValue mbv)
		{
			super(mbv);
		}
		
		public MboSetRemote getList() throws MXException, RemoteException {
			String status = "ACTIVE";
			
			// A qualification passes if the laborqual row's status maps to ACTIVE in QUALSTAT, its
			// effdate is on or before the start date, and its enddate is null or not earlier; both
			// :3 markers take the one timestamp.
			SqlFormat sql = new SqlFormat("exists " +
					"(select 1 from synonymdomain where domainid = 'QUALSTAT' and maxvalue = " +
					"'" + status + "' and " +
					"value = (select status from laborqual where laborcode=:1 and orgid=:2 and " +
					"qualificationid=qualification.qualificationid and effdate <= :3 and " +
					"(enddate is null or enddate >= :3)))");
			// The owner must be present, because its laborcode, orgid and startdate are read with
			// no null check.
			MboRemote labtrans = this.getMboValue().getMbo().getOwner();
			sql.setObject(1, "LABOR", "LABORCODE", labtrans.getString("laborcode"));
			sql.setObject(2, "ORGANIZATION", "ORGID", labtrans.getString("orgid"));
			sql.setTimestamp(3, this.getMboValue().getMbo().getOwner().getDate("startdate"));
			this.setListCriteria(sql.format());
			return super.getList();
		}
		
	} //class
