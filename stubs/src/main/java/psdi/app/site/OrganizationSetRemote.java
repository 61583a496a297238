/* Stand-in for the host's psdi.app.site.OrganizationSetRemote: plain, written from the add-on's callers. */
package psdi.app.site;

import psdi.mbo.MboSetRemote;

public interface OrganizationSetRemote extends MboSetRemote
{
}
