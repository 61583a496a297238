/* Stand-in for the host's psdi.app.meter.MeterInGroupRemote: plain, written from the add-on's callers. */
package psdi.app.meter;

import psdi.mbo.MboRemote;

/** A METERINGROUP row: a meter of a meter group. */
public interface MeterInGroupRemote extends MboRemote
{
}
