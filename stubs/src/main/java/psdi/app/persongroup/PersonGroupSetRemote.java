/* Stand-in for the host's psdi.app.persongroup.PersonGroupSetRemote: plain, written from the add-on's callers. */
package psdi.app.persongroup;

import psdi.mbo.MboSetRemote;

/** Person groups (PERSONGROUP). */
public interface PersonGroupSetRemote extends MboSetRemote
{
}
