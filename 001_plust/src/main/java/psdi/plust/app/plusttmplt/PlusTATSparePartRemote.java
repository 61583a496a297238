package psdi.plust.app.plusttmplt;

import psdi.mbo.MboRemote;

/**
 *  PlusTATSparePart
 */
public interface PlusTATSparePartRemote extends MboRemote
{

}
