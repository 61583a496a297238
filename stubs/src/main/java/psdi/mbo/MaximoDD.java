/* Stand-in for the host's psdi.mbo.MaximoDD: plain, written from the add-on's callers. */
package psdi.mbo;

import psdi.server.MXServer;

/** The data dictionary: object metadata and the translator. */
public class MaximoDD
{
	private final MXServer server;

	public MaximoDD(MXServer server)
	{
		this.server = server;
	}

	public Translate getTranslator()
	{
		return Mbo.TRANSLATOR;
	}

	public MboSetInfo getMboSetInfo(String objectName)
	{
		return server.getMboSetInfo(objectName);
	}

	/** The organization of a site. */
	public String getOrgId(String siteid)
	{
		return server.getOrgForSite(siteid);
	}
}
