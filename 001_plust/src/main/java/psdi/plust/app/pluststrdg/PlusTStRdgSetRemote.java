package psdi.plust.app.pluststrdg;

import psdi.mbo.MboSetRemote;

/**
 *  Storeroom Reading Set
 */
public interface PlusTStRdgSetRemote extends MboSetRemote
{

}
