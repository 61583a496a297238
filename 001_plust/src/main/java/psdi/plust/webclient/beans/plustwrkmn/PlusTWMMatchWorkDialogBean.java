/*
 * Filters the work list of the work manager's match dialog to assignments whose unmet
 * qualification requirements the selected labor meets. execute runs the match list bean and clears
 * the app bean's where clause. Unless FILTERACTION is NONE, nothing is selected or the work list
 * is empty, it then builds a clause that counts, for each assignment, its unmet requirements and
 * the selected labor's active, effective qualifications among them. resetwhere delegates to the
 * match list bean.
 */
package psdi.plust.webclient.beans.plustwrkmn;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.workman.WMMatchWOBean;
import psdi.webclient.system.beans.DataBean;

public class PlusTWMMatchWorkDialogBean extends DataBean
{
	public PlusTWMMatchWorkDialogBean()
	{
	}
	
	public synchronized int execute()
	    throws MXException, RemoteException
	{
		Vector laborSelection = app.getDataBean("select_labor_table").getSelection();
		String qualFilter =  getMbo().getString("FILTERACTION");
		
		// More than one labor row with a qualification filter is refused before the match list
		// runs.
		if ( laborSelection.size() > 1 && !qualFilter.equals("NONE") ) {
			throw new MXApplicationException("plustqual","moreThanOneSelectedLabor");
		}
		DataBean matworklistBean = app.getDataBean("matworklist_table");
		int ret = matworklistBean.execute();
		
		DataBean workBean = app.getAppBean();
		workBean.getMboSet().setWhere("");
		
		if ( laborSelection.size() > 0 &&  !qualFilter.equals("NONE")  && !workBean.isEmpty() )
		{	
			String numberOfReq = " ( select count(1) from plustwoqualreq  where wonum = wmassignment.wonum and siteid = wmassignment.siteid and exists (select 1 from synonymdomain where domainid = 'PLUSTYORN' and maxvalue = 'N' and value = qualassignmet)) ";
			
			String numberOfValidQual = " ( " +
			  	"select count(1) from laborqual where status in ( select value from synonymdomain where domainid = 'QUALSTAT' and maxvalue = 'ACTIVE' ) and qualificationid in (select qualificationid from plustwoqualreq where wonum = wmassignment.wonum and siteid = wmassignment.siteid and exists (select 1 from synonymdomain where domainid = 'PLUSTYORN' and maxvalue = 'N' and value = qualassignmet)) " +
			  	"and ( ( wmassignment.schedstart is not null and effdate <= wmassignment.schedstart and ( enddate is null or enddate >= wmassignment.schedstart ) ) or " +
				"( wmassignment.schedstart is null and wmassignment.targstartdate is not null and effdate <= wmassignment.targstartdate and ( enddate is null or enddate >= wmassignment.targstartdate ) ) or " +
				"( wmassignment.schedstart is null and wmassignment.targstartdate is null and effdate <= :1 and ( enddate is null or enddate >= :1 ) ) ) " +
				"and laborcode =  ";
			// With FULLY the labor's valid count must equal the requirement count; otherwise one
			// valid qualification is enough.
			String sumString = " > 0";
			if (qualFilter.equals("FULLY") )
			{
				sumString = new StringBuffer(" = ").append(numberOfReq).toString();
			}

			StringBuffer finalWhere = new StringBuffer(numberOfReq);
			// Assignments with no unmet requirements always pass. For labor L1 in org O1 with
			// FULLY, the clause reads: (req count) = 0 or ( (valid count ... laborcode = 'L1' and
			// orgid = 'O1' ) = (req count) ).
			finalWhere.append(" = 0 or ( ");
			
			Iterator iter = laborSelection.iterator();
			while (iter.hasNext())
			{
				MboRemote element = (MboRemote)iter.next();
				finalWhere.append(numberOfValidQual);
				finalWhere.append("'");
				finalWhere.append(element.getString("laborcode").replace("'", "''"));
				finalWhere.append("'");
				finalWhere.append(" and orgid = '");
				finalWhere.append(element.getString("orgid").replace("'", "''"));
				// This parenthesis closes the count subquery opened in numberOfValidQual, so
				// sumString compares its result.
				finalWhere.append("' )");
				finalWhere.append(sumString);
				finalWhere.append(" or ");
			}
			// drop the trailing " or", keeping its last blank
			finalWhere.delete(finalWhere.length() - 4, finalWhere.length() - 1);
			finalWhere.append(" )");
			SqlFormat sql = new SqlFormat(finalWhere.toString());
			
			// :1 is used only for assignments with neither a scheduled nor a target start, which
			// are checked against the current server date.
			sql.setTimestamp(1,MXServer.getMXServer().getDate());
			workBean.getMboSet().setWhere(sql.format());
			
		}
		workBean.reset();
		sessionContext.queueRefreshEvent();
		return ret;
	}

	public int resetwhere()
	throws MXException, RemoteException
	{
		return ((WMMatchWOBean)app.getDataBean("matworklist_table")).resetwhere();
	}
	
}
