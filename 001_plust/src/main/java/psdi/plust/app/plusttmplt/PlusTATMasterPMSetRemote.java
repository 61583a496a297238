package psdi.plust.app.plusttmplt;

import psdi.mbo.MboSetRemote;

/**
 *  Master PM Set
 */
public interface PlusTATMasterPMSetRemote extends MboSetRemote
{

}
