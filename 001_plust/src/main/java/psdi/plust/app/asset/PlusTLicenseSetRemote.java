/*
 * Remote interface for PlusTLicenseSet, adding nothing to MboSetRemote.
 */
package psdi.plust.app.asset;

import psdi.mbo.MboSetRemote;

public interface PlusTLicenseSetRemote extends MboSetRemote
{
}
