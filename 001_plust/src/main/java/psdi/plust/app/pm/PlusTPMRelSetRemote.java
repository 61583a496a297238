/*
 * Remote interface for PM relation sets, holding the PLUSTRELPM name constant.
 */
package psdi.plust.app.pm;

import psdi.mbo.MboSetRemote;

public interface PlusTPMRelSetRemote extends MboSetRemote
{

    public static final String PLUSTRELPM = "PLUSTRELPM";
}
