/* Stand-in for the host's psdi.mbo.MAXTableDomain: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * A field whose value must name a row of another object: the relationship (object, where with
 * :attr from this row) finds the rows; validate() refuses a value that finds none. The list
 * offers the object's rows that meet the list criteria and the conditional clauses.
 */
public class MAXTableDomain extends MboValueAdapter
{
	private String domainId;
	private String objectName;
	private String whereClause;
	private String listCriteria;
	private String errorGroup;
	private String errorKey;
	private String[] targetKeys;
	private String[] sourceKeys;
	private final List<String[]> conditionalWhere = new ArrayList<String[]>();

	public MAXTableDomain(MboValue mbv)
	{
		super(mbv);
	}

	public void setRelationship(String objectName, String whereClause)
	{
		this.objectName = objectName;
		this.whereClause = whereClause;
	}

	public String getObjectName()
	{
		return objectName;
	}

	public String getRelationship()
	{
		return whereClause;
	}

	/** The domain's values are the rows of SYNONYMDOMAIN under the id (VALUE is this field's value). */
	public void setDomainId(String id)
	{
		domainId = id;
		setRelationship("SYNONYMDOMAIN", "domainid = " + SqlFormat.quote(id) + " and value = :" + getMboValue().getAttributeName());
		setListCriteria("domainid = " + SqlFormat.quote(id));
		setLookupKeyMapInOrder(new String[] { getMboValue().getAttributeName() }, new String[] { "value" });
	}

	public String getDomainId()
	{
		return domainId != null ? domainId : getMboValue().getMboValueInfo().getDomainId();
	}

	public void setListCriteria(String criteria)
	{
		listCriteria = criteria;
	}

	public String getListCriteria()
	{
		return listCriteria;
	}

	public void setErrorMessage(String group, String key)
	{
		errorGroup = group;
		errorKey = key;
	}

	/** Which attributes of this row (target) take which of the chosen row (source). */
	public void setLookupKeyMapInOrder(String[] target, String[] source)
	{
		targetKeys = target;
		sourceKeys = source;
	}

	public void setKeyMap(String objectName, String[] target, String[] source)
	{
		setLookupKeyMapInOrder(target, source);
	}

	/** Adds the clause to the list when the attribute's condition value is met (kept as given). */
	public void addConditionalListWhere(String attr, String condition, String where)
	{
		conditionalWhere.add(new String[] { attr, condition, where });
	}

	public void clearConditionalListWhere()
	{
		conditionalWhere.clear();
	}

	private MboSetRemote newSet(String where) throws MXException, RemoteException
	{
		Mbo mbo = getMboValue().getMbo();
		return MXServer.start().getMboSet(objectName, mbo.getUserInfo(), mbo, null, where);
	}

	/** The rows the relationship finds for this row. */
	public MboSetRemote getMboSet() throws MXException, RemoteException
	{
		return newSet(whereClause);
	}

	public MboSetRemote getMboSet(String where) throws MXException, RemoteException
	{
		return newSet(where);
	}

	public MboSetRemote getMboSet(String where, String name) throws MXException, RemoteException
	{
		return newSet(where);
	}

	public boolean hasList()
	{
		return true;
	}

	public MboSetRemote getList() throws MXException, RemoteException
	{
		StringBuffer w = new StringBuffer(listCriteria == null ? "" : listCriteria);
		for (String[] c : conditionalWhere)
			w.append(w.length() > 0 ? " and " : "").append("(").append(c[2]).append(")");
		return newSet(w.toString());
	}

	public void validate() throws MXException, RemoteException
	{
		if (getMboValue().isNull() || objectName == null)
			return;
		if (getMboSet().isEmpty())
		{
			if (errorKey != null)
				throw new MXApplicationException(errorGroup, errorKey, new Object[] { getMboValue().getString() });
			throw new MXApplicationException("system", "notvalid", new Object[] { getMboValue().getColumnTitle(), getMboValue().getString() });
		}
	}

	public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException
	{
		MboSetRemote s = getList();
		String key = sourceKeys != null && sourceKeys.length > 0 ? sourceKeys[0] : getMboValue().getName();
		s.setQbeExactMatch(exact);
		s.setQbe(key, value);
		s.reset();
		return s;
	}

	public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
	{
		if (targetKeys == null)
		{
			super.setValueFromLookup(sourceMbo);
			return;
		}
		Mbo mbo = getMboValue().getMbo();
		for (int i = 0; i < targetKeys.length; i++)
			mbo.setValue(targetKeys[i], sourceMbo.getString(sourceKeys[i]), NOACCESSCHECK);
	}
}
