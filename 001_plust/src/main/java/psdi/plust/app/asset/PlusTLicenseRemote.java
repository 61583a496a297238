/*
 * Remote interface for PlusTLicense records, adding nothing to MboRemote.
 */
package psdi.plust.app.asset;

import psdi.mbo.MboRemote;

public interface PlusTLicenseRemote extends MboRemote
{
}
