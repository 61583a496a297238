package psdi.plust.app.plusttmplt;

import psdi.mbo.MboRemote;

/**
 *  PlusTATMasterPM
 */
public interface PlusTATMasterPMRemote extends MboRemote

{

}
