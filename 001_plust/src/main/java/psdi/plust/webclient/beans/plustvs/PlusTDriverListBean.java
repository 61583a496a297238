/*
 * Table bean for labor records. A QBE on laborqual.qualificationid also adds a where clause that
 * keeps only labor whose laborqual status maps to ACTIVE in QUALSTAT and is in effect on the main
 * record's target start date.
 */
package psdi.plust.webclient.beans.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTDriverListBean extends DataBean
{


	/**
    * some further filtering
    *
    */
   public synchronized void setQbe(String attribute, String expression) throws MXException
   {
       super.setQbe(attribute, expression);
       // Other attributes get only the normal QBE.
       if (attribute.equalsIgnoreCase("laborqual.qualificationid"))
       {
          try
          {
             //this filter filters out labors that do not meet qualification requirements
             if (expression !=null && !expression.equals("")){
                 MboRemote dispatch = app.getAppBean().getMbo();
                 if (dispatch != null)
                 {
                     SqlFormat sql = new SqlFormat("exists (select 1 from synonymdomain where domainid = 'QUALSTAT' and maxvalue = 'ACTIVE' and value = (select status from laborqual where laborcode=labor.laborcode and orgid=labor.orgid and effdate <= :1 and ( enddate is null or enddate >= :1 )))");  
                     // Both :1 placeholders get this timestamp, so the qualification must start on
                     // or before the date and either have no end date or end on or after it.
                     sql.setTimestamp(1, dispatch.getDate("targstartdate"));
                     mboSetRemote.setWhere(sql.format());
                 }
              }
              else mboSetRemote.setWhere("");
          }
          catch (RemoteException e) { handleRemoteException(e); }
      }
   }

}
