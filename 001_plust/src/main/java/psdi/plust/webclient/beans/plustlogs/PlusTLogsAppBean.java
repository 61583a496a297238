package psdi.plust.webclient.beans.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.plustlogs.PlusTLogsRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;

/**
 * A 'PLUSTLOGS' appbean.
 */
public class PlusTLogsAppBean extends AppBean implements PlusTMtrReadingReference
{
    /**
     * This method is used internally to initialize this class.
     */
    @Override
    protected void initialize()
        throws MXException, RemoteException
    {
        MXSession s = getMXSession();
        if (s != null)
        {
            // The quick-find set is built on PLUSTLOGTRIP and tied to the current app before the
            // base initialization runs.
            quickFindRemote = s.getMboSet("PLUSTLOGTRIP");
            // The app id is passed upper-cased.
            quickFindRemote.setApp(sessionContext.getCurrentAppId().toUpperCase());
            if (quickFindRemote != null && appWhere != null)
            {
                try
                {
                    quickFindRemote.setAppWhere(appWhere);
                } catch (RemoteException e)
                {
                    handleRemoteException(e);
                }
            }
        }
        super.initialize();
    }
    
    /**
     * Returns reference id
     * Implementation for PlusTMtrReadingReference
     *
     * @return - reference id
     * @throws MXException
     * @throws RemoteException
     */
    public String getReferenceId()
        throws MXException, RemoteException
    {
        MboRemote mbo = this.getMbo();
        
        // Only log records carry a LOGID; any other record, or none, gives an empty string.
        if (mbo != null && mbo instanceof PlusTLogsRemote)
        {
            return mbo.getString("LOGID");
        }
        
        return "";
    }
    
    /**
     * Gets the reference: the external value of LOG in the PLUSTMTRS domain
     *
     * @return - a string label
     * @throws MXException
     * @throws RemoteException
     */
    public String getReference()
        throws MXException, RemoteException
    {
        MboRemote mbo = this.getMbo();
        
        if (mbo != null && mbo instanceof PlusTLogsRemote)
        {
            return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue(
                "PLUSTMTRS",
                "LOG",
                mbo
            );
        }
        
        return "";
    }

    /**
     * Asks the user for confirmation before saving when a changed log meter
     * belongs to a meter with an item or commodity.
     *
     * @return - return code (1 = event handled, 2 = event un-handled)
     * @throws MXException
     * @throws RemoteException
     */
    @Override
    public int SAVE()
        throws MXException, RemoteException
    {
        // The confirmation applies only when the log meter table is on the page; otherwise the
        // save goes straight to the base class.
        DataBean logMeterTable = app.getDataBean("logmeter_table");
        MboSetRemote logMeterSet;
        MboRemote mrLog;
        MboSetRemote msrMeter;
        MboRemote msrMeterIndiv;
        int ui;
        
        // only when the log meter table is present
        if (logMeterTable != null)
        {
            logMeterSet = logMeterTable.getMboSet();
            // go through the log meter set
            if (!logMeterSet.isEmpty())
            {
                // Rows are read by index, and count() is evaluated again on every pass.
                for(int i = 0; i<logMeterSet.count(); i++)
                {
                    mrLog = logMeterSet.getMbo(i);

                    // skip unchanged or deleted rows
                    if (!(mrLog.toBeSaved()) || mrLog.toBeDeleted())
                    {
                        continue;
                    }
                    else
                    {
                        // Only the first meter row of the relationship is inspected.
                        msrMeter = mrLog.getMboSet("ASSETMETER");
                        
                        if(!msrMeter.isEmpty())
                        {
                            msrMeterIndiv = msrMeter.getMbo(0);
                            // A meter with an item or a commodity needs the user's confirmation
                            // before the save goes on.
                            if (!msrMeterIndiv.isNull("plustitem") || !msrMeterIndiv.isNull("plustcommodity")) 
                            {
                                // SEE IF WANT TO PROCEED, user input
                                ui = MXApplicationYesNoCancelException.getUserInput("PlusTLogsAppBean.SAVE()", MXServer.getMXServer(), logMeterSet.getUserInfo());
                                // -1 means no answer yet, so the question is thrown; the group
                                // string must match the one in the thrown exception.
                                switch (ui)
                                {
                                    // no answer yet: ask the user
                                    case -1:
                                    {
                                        throw new MXApplicationYesNoCancelException("PlusTLogsAppBean.SAVE()", "plustlogs", "purchaseOnly");
                                    }
                                    // 4 stops the whole save and consumes the event, so nothing is
                                    // saved.
                                    case 4:
                                    {
                                        return 1;
                                    }
                                    // Any other answer lets the loop go on to the next row and, at
                                    // the end, to the normal save.
                                    default:
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                    } 
                }
                
            }
        }
        
        // just need to do the super if get through (if not CANCEL)
        return super.SAVE();
    }

}
