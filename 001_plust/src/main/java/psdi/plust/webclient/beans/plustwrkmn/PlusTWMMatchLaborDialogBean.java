/*
 * Filters the labor list of the work manager's match dialog by the unmet qualification
 * requirements of the first selected assignment. execute first runs the match list bean, then
 * rebuilds the labor set's where clause. With FILTERACTION NONE, or nothing to match, the list is
 * left unfiltered. Otherwise each labor row must hold an active qualification, effective at the
 * work date, for any one requirement, or for all of them with FULLY. resetwhere delegates to the
 * match list bean.
 */
package psdi.plust.webclient.beans.plustwrkmn;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.workman.WMMatchLaborBean;
import psdi.webclient.system.beans.DataBean;

public class PlusTWMMatchLaborDialogBean extends DataBean
{
	public PlusTWMMatchLaborDialogBean()
	{
	}
	
	public synchronized int execute() throws MXException, RemoteException
	{
		Vector assignMentsSelection = app.getAppBean().getSelection();
		String qualFilter = getMbo().getString("FILTERACTION");
		
		// Only the first selected assignment feeds the filter, so a qualification filter over
		// several assignments is refused.
		if ( assignMentsSelection.size() > 1 && !qualFilter.equals("NONE") )
			throw new MXApplicationException("plustqual", "moreThanOneSelectedWork");
		
		DataBean matlabListBean = app.getDataBean("matlablist_table");
		int ret = matlabListBean.execute();
		
		DataBean laborTable = app.getDataBean("select_labor_table");
		
		MboSetRemote laborSet = laborTable.getMboSet();
		
		// Cleared before any test so a filter from an earlier run never carries over.
		laborSet.setWhere("");
		
		if ( assignMentsSelection.size() > 0)
		{
			MboRemote assignMentQualReqOwner = (MboRemote)assignMentsSelection.get(0);
			MboSetRemote woQualReqSet = assignMentQualReqOwner.getMboSet("$unmetAssignQual", "PLUSTWOQUALREQ", "wonum=:wonum and siteid=:siteid and exists (select 1 from synonymdomain where domainid = 'PLUSTYORN' and maxvalue = 'N' and value = qualassignmet)");
			if( !qualFilter.equals("NONE")  && !laborSet.isEmpty() && !woQualReqSet.isEmpty())
			{	
				String sumString = " or  ";
				// Both joiners are five characters long, which the trim after the loop relies on:
				// for requirements Q1 and Q2 with FULLY, the text ends in "...Q2... and " and the
				// trim leaves "...Q2... ".
				if (qualFilter.equals("FULLY") )
					sumString = " and ";
				
				String baseSQL = " exists (select 1 from synonymdomain where domainid = 'QUALSTAT' and maxvalue = 'ACTIVE' and value = (select status from laborqual where laborcode=laborcraftrate.laborcode and orgid=laborcraftrate.orgid and qualificationid = ";
				StringBuffer finalWhere = new StringBuffer();
				for (MboRemote woQualReq = woQualReqSet.moveFirst();woQualReq != null; woQualReq = woQualReqSet.moveNext())
				{
					finalWhere.append(baseSQL);
					finalWhere.append("'");
					finalWhere.append(woQualReq.getString("qualificationid").replace("'", "''"));
					finalWhere.append("'");
					finalWhere.append(" and effdate <= :1 and (enddate is null or enddate >= :1)))");
					finalWhere.append(sumString);
				}
				// drop the trailing joiner, keeping its last blank
				finalWhere.delete(finalWhere.length() - 5, finalWhere.length() - 1);
				SqlFormat sql = new SqlFormat(finalWhere.toString());
				
				// The work date falls back from scheduled start to target start and then to the
				// server's current date.
				Date workDate = assignMentQualReqOwner.getDate("schedstart");
				if (workDate == null)
				{
					workDate = assignMentQualReqOwner.getDate("targstartdate");
					if (workDate == null)
					{
						workDate = MXServer.getMXServer().getDate();
					}
				}
				
				sql.setTimestamp(1,workDate);
				laborSet.setWhere(sql.format());
			}
		}
		laborTable.reset();
		sessionContext.queueRefreshEvent();
		// Returns the match list bean's result, whatever the filter did.
		return ret;
	}

	public int resetwhere()
	throws MXException, RemoteException
	{
		return ((WMMatchLaborBean)app.getDataBean("matlablist_table")).resetwhere();
	}
}
