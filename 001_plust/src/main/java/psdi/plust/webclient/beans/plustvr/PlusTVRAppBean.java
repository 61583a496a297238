/*
 * Application bean for a stateful record type that also acts as a meter-reading reference, giving
 * the record's WONUM and a translated reference type. When it starts outside app-link mode, it
 * presets the results list to rows whose istask and historyflag are "no". From the list tab,
 * STATUS cancels the selected records in bulk, or every listed record when none is selected, and
 * reports the ones that failed; on other tabs it uses the parent's status action. plustviewQualReq
 * saves unsaved changes, after asking the user, before the qualification requirements are opened.
 */
package psdi.plust.webclient.beans.plustvr;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.workorder.PlusTVRRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSession;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTVRAppBean extends StatefulAppBean implements PlusTMtrReadingReference
{
    /**
    * get reference id.
    *
    */
    public String getReferenceId() throws MXException, RemoteException{
        MboRemote mbo = getMbo();
        // Any other record type, or no record at all, gives an empty reference id.
        if(mbo != null && mbo instanceof PlusTVRRemote)
            return mbo.getString("WONUM");
        return "";
    }

    /**
    * get reference.
    *
    */
    public String getReference() throws MXException, RemoteException{
        MboRemote mbo = getMbo();
        if(mbo != null && mbo instanceof PlusTVRRemote)
            return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS", "WO", mbo);
        return "";
    }

    public void initializeApp() throws MXException, RemoteException{
        
        if (!app.inAppLinkMode()){
           DataBean resultsBean = app.getResultsBean();
           MXSession mxsession = sessionContext.getMXSession();
           // The QBE uses the display form of "no" for the session locale, so it matches what the
           // list shows in that language; reset then runs the query again with both filters.
           resultsBean.setQbe("istask", "=" + MXFormat.getDisplayNoValue(mxsession.getLocale()));
           resultsBean.setQbe("historyflag", "=" + MXFormat.getDisplayNoValue(mxsession.getLocale()));
           resultsBean.reset();		
       }

       super.initializeApp();
   }
   
   public int STATUS() throws MXException, RemoteException
   {
       // Only the list tab gets the bulk handling.
       if (!app.onListTab()) return super.STATUS();
       
       StringBuffer errors = new StringBuffer();
       MXServer mxs = MXServer.getMXServer();
       Vector selec = app.getResultsBean().getSelection();

       // With nothing selected, every row of the results set is selected and processed.
       if (selec.size() == 0)
       {
           app.getResultsBean().selectAll();
           selec = app.getResultsBean().getSelection();
       }

       if (selec.size() != 0)
       {
           String[] memoParam = {getMXSession().getUserName()};
           for (Iterator iter = selec.iterator(); iter.hasNext(); )
           {
               StatefulMboRemote mbo = (StatefulMboRemote) iter.next();
               // records that cannot be cancelled are collected for a warning
               try
               {
                    // Each record gets status CAN with the server date and a translated memo that
                    // includes the user name. An MXException on one record is caught, so the loop
                    // goes on with the rest.
                    mbo.changeMaxStatus("CAN",
                                        mxs.getDate(),
                                        mbo.getMessage(
                                        new MXApplicationException("plustvr","cancelled",memoParam)));
                }
               catch (MXException e)
               {
                   // The first parameter of each exception is collected, so two failures give a
                   // text like 1001,1002, with a trailing comma.
                   errors.append(e.getParameters()[0]);
                   errors.append(",");
               }
           }

           if (errors.length() > 0)
            {
               
               // Drops the trailing comma, so 1001,1002, becomes 1001,1002 for the cannotCancel
               // warning.
               errors.deleteCharAt(errors.length()-1);
               Vector error = new Vector(1);
               Object[] param = {errors.toString()};
               error.add(new MXApplicationException("plustvr",
                         "cannotCancel", param));
               Utility.addMXWarnings(sessionContext, error);
               Utility.handleMXWarnings(sessionContext);
           }

           // The records that were cancelled are saved even when some others failed.
           app.getResultsBean().save();
           Utility.showMessageBox(sessionContext.getCurrentEvent(), new MXApplicationException("workorder","StatusChangeSuccess"));
           sessionContext.queueRefreshEvent();
       }

       return 1;
   }


   public int plustviewQualReq() throws MXException, RemoteException
   {

       // nextevent becomes 2 when the record has no unsaved changes or is saved here, and stays 1
       // otherwise.
       int input, nextevent = 1;
       boolean saveRecord = false;
       
       MboRemote mbo = getMbo();

       if (mbo == null)
       {
           return nextevent;
       }

       if (mbo.toBeSaved())
       {
           UserInfo userInfo = getMXSession().getUserInfo();

           //if not interactive, assume save record
           if (!userInfo.isInteractive())
           {
                saveRecord = true;
           }
           else
           {
               
                // The stored answer is looked up under a key built from this class and method
                // name.
                input = MXApplicationYesNoCancelException.getUserInput (this.getClass().getName() +
                                    ".plustviewQualReq()", MXServer.getMXServer(),
                                    userInfo);

                // An answer other than 8, 16 or -1 leaves saveRecord false, so nextevent stays 1.
                switch (input)
                {
                    case 16: // no
                        saveRecord = false;
                        break;
                    case 8: // yes
                        saveRecord = true;
                        break;
                    case -1: // no answer yet, ask the user
                        throw new MXApplicationYesNoCancelException(this.getClass().getName() +
                                                                    ".plustviewQualReq()",
                                                                    "plustcommon",
                                                                    "UnsavedNoUsage");
                }
            }

            if (saveRecord)
            {
               SAVE();
               nextevent = 2;
            }
        }
        else
        {
            nextevent = 2;
        }
        return(nextevent);    
   }

}
