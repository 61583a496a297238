package psdi.plust.webclient.beans.plustvs;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTFilterDriverQualBean extends DataBean
{


    /**
     *   Try to filter resources based on driver qualifications
     *
     */
    public synchronized int execute() throws MXException, RemoteException {
        MboRemote dispatch = app.getAppBean().getMbo();
        if (dispatch != null)
        {
           // "FULLY" requires every unmet qualification to be held; any other value accepts labor
           // holding at least one.
           String qualFilter = getMbo().getString("FILTERACTION");
            
           boolean onlyIncludeOperQual=getMbo().getBoolean("INCLUDEOPERQUAL");
           
           DataBean laborTable = app.getDataBean("select_labor_table");
           MboSetRemote laborSet= laborTable.getMboSet();

           // Cleared first, so an earlier filter does not limit the rows checked below.
           laborSet.setWhere(""); //reset

           StringBuffer sb = new StringBuffer("wonum=:wonum and siteid=:siteid and exists (select 1 from synonymdomain where domainid = 'PLUSTYORN' and maxvalue = 'N' and value = qualdrivermet)");
           
           MboSetRemote qualReqSet=null;
           // With an asset, only qualifications marked as coming from the asset are used. Without
           // one, the current pool resource's asset qualifications are used, if a pool resource is
           // selected.
           if (onlyIncludeOperQual) //with an asset restrict to asset qualifications, otherwise use the plustassetqual relationship of the pool resource
           { 
               //if asset
               if(!dispatch.isNull("assetnum"))
               {                
                     sb.append(" and fromasset=:yes");
               }
               else 
               { //we need the mbo from the pool_resources for the qualdetail relationship
                  MboRemote assetMbo=app.getDataBean("pool_resources").getMbo();
                  if(assetMbo!=null)
                  {
                      qualReqSet=assetMbo.getMboSet("PLUSTASSETQUAL");
                  }
               }
           }

           if(qualReqSet==null)
           {
                qualReqSet = dispatch.getMboSet("$unmetDriverQual","PLUSTWOQUALREQ",sb.toString());
           }
           
           // now loop through the setting the where clause
           if(!laborSet.isEmpty() && !qualReqSet.isEmpty())
           {
               // Both joiners are five characters long, so the trim below works for either one.
               String sumString=" or  ";
               if (qualFilter.equals("FULLY"))
                   sumString=" and ";
               String baseSQL = " exists (select 1 from synonymdomain where domainid = 'QUALSTAT' and maxvalue = 'ACTIVE' and value = (select status from laborqual where laborcode=labor.laborcode and orgid=labor.orgid and qualificationid = ";
               StringBuffer finalWhere = new StringBuffer();
               MboRemote woQualReq = qualReqSet.moveFirst();
               while(woQualReq!=null)
               {
                   // format string
                   finalWhere.append(baseSQL);
                   finalWhere.append("'");
                   // Single quotes are doubled so the ID stays inside the SQL string literal.
                   finalWhere.append(woQualReq.getString("qualificationid").replace("'", "''"));
                   finalWhere.append("'");
                   // The same :1 date marker appears once per qualification, and every one gets
                   // the single work date.
                   finalWhere.append(" and effdate <= :1 and (enddate is null or enddate >= :1)))");
                   finalWhere.append(sumString);
                   woQualReq=qualReqSet.moveNext();
               }
               // Removes the first four characters of the last joiner. " and " leaves a single
               // trailing space, and " or  " does the same.
               finalWhere.delete(finalWhere.length()-5, finalWhere.length()-1); // remove last 'or' or 'and'
               SqlFormat sql = new SqlFormat(finalWhere.toString());
               //set ts - we want to use sched start, but that might be null, try target start as backup
               Date workDate = dispatch.getDate("schedstart");
               if (workDate==null){
                  workDate = dispatch.getDate("targstartdate");
                  if (workDate==null){ //defaulting to current
                      workDate= MXServer.getMXServer().getDate();
                  }
               }
               
               sql.setTimestamp(1, workDate);
               laborSet.setWhere(sql.format());
           } // end if

           // Reset so the table reloads with the new where clause, or with none.
           laborTable.reset();
           
           sessionContext.queueRefreshEvent();
       }
        return 1;
    }

}
