/* Stand-in for the host's psdi.mbo.SynonymDomain: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** A field whose value must be an external value of a synonym domain (SYNONYMDOMAIN). */
public class SynonymDomain extends MboValueAdapter
{
	private String domainId;

	public SynonymDomain()
	{
	}

	public SynonymDomain(MboValue mbv)
	{
		super(mbv);
	}

	public void setDomainId(String id)
	{
		domainId = id;
	}

	/** The domain set by the field class, else the attribute's MAXATTRIBUTE.DOMAINID. */
	public String getDomainId()
	{
		return domainId != null ? domainId : getMboValue().getMboValueInfo().getDomainId();
	}

	public void validate() throws MXException, RemoteException
	{
		if (getMboValue().isNull())
			return;
		if (getTranslator().toInternalString(getDomainId(), getMboValue().getString()) == null)
			throw new MXApplicationException("system", "notvalid", new Object[] { getMboValue().getColumnTitle(), getMboValue().getString() });
	}

	public boolean hasList()
	{
		return true;
	}

	/** The domain's rows; callers may narrow it further with setWhere. */
	public MboSetRemote getList() throws MXException, RemoteException
	{
		Mbo mbo = getMboValue().getMbo();
		return MXServer.start().getMboSet("SYNONYMDOMAIN", mbo.getUserInfo(), null, null,
			"domainid = " + SqlFormat.quote(getDomainId()));
	}

	public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
	{
		getMboValue().setValue(sourceMbo.getString("value"), NOACCESSCHECK);
	}
}
