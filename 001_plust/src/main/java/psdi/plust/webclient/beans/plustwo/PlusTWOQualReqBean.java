/*
 * Dialog bean listing a work order's qualification requirements. initialize makes the list
 * read-only unless the owner is an open, editable task, and reevaluateQual re-runs the
 * qualification evaluation, saves it, and reloads the dialog.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTWOQualReqBean extends DataBean
{

  protected void initialize()
    throws MXException, RemoteException
  {
    if(mboSetRemote != null)
    {
      MboRemote woRemote = mboSetRemote.getOwner();
      if(woRemote != null)
      {
        String woclass = null;
        MboSetRemote labtransSet = null;
        boolean getWoClass = true;
        // Labor transactions come from the owner directly for work orders; for assignments they
        // come through a query on the referenced work order, named with the owner's unique ID so
        // each assignment has its own set.
        if(woRemote.isBasedOn("WORKORDER"))
        {
          labtransSet = woRemote.getMboSet("LABTRANS");
        } else
        if(woRemote.isBasedOn("WMASSIGNMENT"))
        {
          labtransSet = woRemote.getMboSet("$qualReqDialogLabTrans" + woRemote.getUniqueIDValue(), "LABTRANS", "wonum=:refwo and siteid=:siteid");
        } else
        {
          getWoClass = false;
        }
        if(getWoClass)
          woclass = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("WOCLASS", woRemote.getString("woclass"), woRemote);
        // Read-only when the owner is neither type (woclass stays null, so the null labtransSet is
        // never used), is not a task, has class PLUSTVR, or already has labor transactions.
        if(woclass == null || !woRemote.getBoolean("istask") || woclass.equals("PLUSTVR") || !labtransSet.isEmpty())
          mboSetRemote.setFlag(MboConstants.READONLY, true);
      }
    }
    super.initialize();
  }


  public int reevaluateQual()
    throws MXException, RemoteException
  {
    MboRemote mainMbo = app.getAppBean().getMbo();
    // On the work order app the app record evaluates the dialog owner's qualifications and the
    // bean saves.
    if( mainMbo.isBasedOn("WORKORDER") ){
       PlusTWORemote appMbo = (PlusTWORemote) app.getAppBean().getMbo();
       MboRemote toEval = mboSetRemote.getOwner();
       appMbo.evaluateWOQualifications( toEval );
       save();
    } else {
       PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
       // This is what the temporary mbo points to.
       MboRemote woOwner = qualServ.getWOFromRecord(mainMbo, true);
       // This is the obverse from the temporary mbo - could point to a REL WO, PM WO etc.
       MboRemote correspondingWO = qualServ.getWOFromRecord(mainMbo, false);
       // In other apps the qualification service resolves both the temporary record's work order
       // and its counterpart, and nothing is evaluated or saved unless both exist.
       if( correspondingWO != null  && woOwner != null){
           ((PlusTWORemote) woOwner).evaluateWOQualifications( correspondingWO );
          woOwner.getThisMboSet().save();
       }
     }
     // Reset and refresh run on both paths so the dialog shows the re-evaluated requirements.
     reset();
     sessionContext.queueRefreshEvent();
    return 1;
  }
}
