/*
 * When a meter row's primary flag is set to true, scans the bean's meters for one already marked
 * primary and, for an interactive user, asks whether to clear it before the new value is written.
 * The question is raised by throwing a yes/no/cancel exception, and the answer is read back when
 * the same setValue call runs again.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTAssetMeterBean extends DataBean {
	
    public PlusTAssetMeterBean()
    {
    }
    
    public synchronized void setValue(int nRow, String attribute, String value, long accessModifier) throws MXException
    {
        if(attribute.equalsIgnoreCase("plustprimeter") && value.equalsIgnoreCase("true"))
        {
            try
            {
                MboSetRemote assetMeters = mboSetRemote;
                // Walks the whole meter set. The edited row is not yet changed here, because
                // super.setValue runs only after the loop.
                for(MboRemote assetMeter = assetMeters.moveFirst(); assetMeter != null;)
                {
                    if(assetMeter.getBoolean("plustprimeter"))
                    {
                        UserInfo userInfo = getMbo().getUserInfo();
                        // Non-interactive users get no prompt, and existing primary flags are left
                        // as they are.
                        if(userInfo.isInteractive())
                        {
                            int userInput = MXApplicationYesNoCancelException.getUserInput("priMeterAlreadyExists", MXServer.getMXServer(), userInfo);
                            switch(userInput)
                            {
                            // A yes answer clears the old flag with NOACTION, and the loop goes
                            // on. If several meters are primary, each one is cleared on the same
                            // answer.
                            case 8:
                                assetMeter.setValue("plustprimeter", false, MboConstants.NOACTION);
                                break;

                            case 16:
                                // A no answer returns before super.setValue, so the new primary
                                // value is dropped.
                                return;

                            case -1:
                                // No answer is recorded yet, so this throws to ask the user.
                                throw new MXApplicationYesNoCancelException("priMeterAlreadyExists", "plustasset", "priMeterAlreadyExists");
                            default:
                                break;
                            }
                        }
                    }
                    assetMeter = assetMeters.moveNext();
                }
            }
            catch(RemoteException e)
            {
                handleRemoteException(e);
            }
        }
        // Also reached for every other attribute and for false values, so those are written
        // unchecked.
        super.setValue(nRow, attribute, value, accessModifier);
    }
}
