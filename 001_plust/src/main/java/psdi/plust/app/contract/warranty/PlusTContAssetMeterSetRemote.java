/*
 * Remote interface for the contract asset meter set; it adds no methods.
 */
package psdi.plust.app.contract.warranty;

import psdi.app.contract.warranty.ContAssetMeterSetRemote;

public interface PlusTContAssetMeterSetRemote extends ContAssetMeterSetRemote
{
}
