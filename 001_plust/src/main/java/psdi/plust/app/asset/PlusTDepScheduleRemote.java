/*
 * Remote interface for depreciation schedule rows; declares no methods.
 */
package psdi.plust.app.asset;

import psdi.mbo.MboRemote;

public interface PlusTDepScheduleRemote extends MboRemote
{

}//end interface
