package psdi.plust.app.pluststrdg;

import psdi.mbo.MboRemote;

/**
 *  Storeroom Reading
 */
public interface PlusTStRdgRemote extends MboRemote
{

}
