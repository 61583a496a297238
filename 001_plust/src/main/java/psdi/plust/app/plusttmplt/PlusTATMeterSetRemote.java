/*
 * Remote view of the meter set; METER matches the relationship name getTheMeter reads.
 */
package psdi.plust.app.plusttmplt;

import psdi.mbo.MboSetRemote;

public interface PlusTATMeterSetRemote extends MboSetRemote
{

    public static final String METER = "METER";

}
