/*
 * Manages a count book's selection criteria rows. Before a row is added, the set's field
 * permissions are set from the parent's selection type. A delete is refused when the row is the
 * set's only row, or when the parent's status isn't the external WAPPR value. It is also refused
 * when the row's selection type is empty or matches the external ALL, CNTFREQ or ROTATING value.
 */
package psdi.plust.webclient.beans.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.plustcount.PlusTCountBookRemote;
import psdi.plust.app.plustcount.PlusTCountBookSelSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTCountBookSelBean extends DataBean
{
	
   public int addrow()
        throws MXException
    {
        try
        {
          PlusTCountBookRemote cb = (PlusTCountBookRemote)parent.getMbo();
          String type = cb.getString("selectiontype");
          PlusTCountBookSelSetRemote mboSetRemote = (PlusTCountBookSelSetRemote)getMboSetRemote();
          // The permissions are set before super.addrow(), so they are in place when the new row
          // is created.
          mboSetRemote.setFieldsPermission(type);
          super.addrow();

        }
        catch(RemoteException e)
        {
            // A RemoteException goes to handleRemoteException, and the method returns 1 in either
            // case.
            handleRemoteException(e);
        }
        return 1;
    }



    public synchronized void delete(int nRow)		 
    	throws MXException, RemoteException
    {
		MboRemote mboRemote = getMbo(nRow);
		MboRemote parentMboRemote = parent.getMbo();
        int mboCt = getMboSet().count();
        // A count of 1 means this row is the last criterion, so the delete is refused with
        // lastSelCriteria.
        if(mboCt == 1)
        {
          throw new MXApplicationException("plustcb", "lastSelCriteria");
        }
		
		String wapprStatus = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTCB_STATUS", "WAPPR", mboRemote);

		String curStatus = parentMboRemote.getString("status");
		if (!curStatus.equalsIgnoreCase(wapprStatus)){
		  throw new MXApplicationException("plustcb","deleteNotAllowedForStatus",new String[] {curStatus});	
		}
        
        MXServer.getMXServer().getMaximoDD();

        String selCriteria;
		String all = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTCB_SELTYP", "ALL", mboRemote);
        String countfreq = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTCB_SELTYP", "CNTFREQ", mboRemote);
        String rotable = MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTCB_SELTYP", "ROTATING", mboRemote);
		selCriteria = mboRemote.getString("selectiontype");
        // A null selection type is refused along with the three listed types.
        if (selCriteria == null || selCriteria.equalsIgnoreCase(all) ||
            selCriteria.equalsIgnoreCase(countfreq)||
            selCriteria.equalsIgnoreCase(rotable))
		  throw new MXApplicationException("plustcb","deleteNotAllowed");
        
		// The row is deleted only after the count, status and type checks have all passed.
		super.delete(nRow);

    }
    
}
