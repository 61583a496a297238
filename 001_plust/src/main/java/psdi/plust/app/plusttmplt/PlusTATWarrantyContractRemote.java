package psdi.plust.app.plusttmplt;

import psdi.mbo.MboRemote;

/**
 *  PlusTATWarrantyContract
 */
public interface PlusTATWarrantyContractRemote extends MboRemote
{


}
