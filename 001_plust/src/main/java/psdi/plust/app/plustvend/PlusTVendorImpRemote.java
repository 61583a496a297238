/*
 * Remote interface for PlusTVendorImp records; it adds nothing to MboRemote.
 */
package psdi.plust.app.plustvend;

import psdi.mbo.MboRemote;

public interface PlusTVendorImpRemote extends MboRemote {
}
