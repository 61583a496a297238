/* Stand-in for the host's psdi.mbo.MboValueAdapter: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/** Base of the field classes: hooks that do nothing until a field class fills them. */
public class MboValueAdapter implements MboValueListener, MboConstants
{
	private MboValue mbv;

	public MboValueAdapter()
	{
	}

	public MboValueAdapter(MboValue mbv)
	{
		this.mbv = mbv;
	}

	public MboValue getMboValue()
	{
		return mbv;
	}

	public void setMboValue(MboValue mbv)
	{
		this.mbv = mbv;
	}

	/** Another value of the same row. */
	public MboValue getMboValue(String attr) throws MXException, RemoteException
	{
		return mbv.getMbo().getMboValue(attr);
	}

	public Translate getTranslator()
	{
		return Mbo.TRANSLATOR;
	}

	public void init() throws MXException, RemoteException
	{
	}

	public void initValue() throws MXException, RemoteException
	{
	}

	public void validate() throws MXException, RemoteException
	{
	}

	public void action() throws MXException, RemoteException
	{
	}

	/** The rows the value may be chosen from; none for a plain field. */
	public MboSetRemote getList() throws MXException, RemoteException
	{
		return null;
	}

	public boolean hasList()
	{
		return false;
	}

	public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException
	{
		return null;
	}

	public MboSetRemote smartFind(String object, String value, boolean exact) throws MXException, RemoteException
	{
		return smartFind(value, exact);
	}

	/** Takes the value from the row chosen in a lookup (same attribute name). */
	public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
	{
		mbv.setValue(sourceMbo.getString(mbv.getName()), NOACCESSCHECK);
	}

	public String[] getAppLink() throws MXException, RemoteException
	{
		return null;
	}
}
