/*
 * Remote view of the warranty contract set, exposing the WARRANTYVIEW name constant.
 */
package psdi.plust.app.plusttmplt;

import psdi.mbo.MboSetRemote;

/**
 *  PlusTATWarrantyContract Set
 */
public interface PlusTATWarrantyContractSetRemote extends MboSetRemote
{

    public static final String WARRANTYVIEW = "WARRANTYVIEW";

}
