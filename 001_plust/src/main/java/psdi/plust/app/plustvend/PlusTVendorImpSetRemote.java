/*
 * Remote interface for the template column set, adding one object-name constant and no methods.
 */
package psdi.plust.app.plustvend;

import psdi.mbo.MboSetRemote;

public interface PlusTVendorImpSetRemote extends MboSetRemote {

    public static final String MAXATTRIBUTE = "MAXATTRIBUTE";
}
