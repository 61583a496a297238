/* Stand-in for the host's psdi.mbo.MboSet: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.txn.MXTransaction;
import psdi.util.BitFlag;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * The rows of one object: read lazily, at the first access after reset(), with
 * select * from table where (relationship) and (where) and (user where) and (app where) and
 * (qbe) order by (order by); the relationship's :attr come from the owner row at that time.
 * save() writes the rows, and the rows of the related sets they made, in one transaction.
 */
public abstract class MboSet implements MboSetRemote, MboConstants
{
	private MboServerInterface server;
	private MboSetInfo info;
	private UserInfo userInfo;
	private MboRemote owner;
	private String relationName;
	private String relationship;
	private String where = "";
	private String userWhere = "";
	private String appWhere = "";
	private String orderBy;
	private final Map<String, String> qbe = new LinkedHashMap<String, String>();
	private boolean qbeExactMatch;
	private String app;
	private final BitFlag flags = new BitFlag();
	private final List<MXException> warnings = new ArrayList<MXException>();
	private MXTransaction transaction;
	private boolean autoKey = true;
	private boolean fetched;
	private int current = -1;
	private Mbo zombie;
	private String fetchedWhere;
	private final Map<String, MboSetRemote> shared = new java.util.HashMap<String, MboSetRemote>();
	private final Map<String, Object[]> subQbe = new java.util.HashMap<String, Object[]>();
	/** Rows deleted and taken out of the set; their deletes are written at save. */
	final List<Mbo> removed = new ArrayList<Mbo>();

	/** The rows read and added (subclasses may fill it themselves). */
	protected Vector mboVec = new Vector();

	public MboSet(MboServerInterface ms) throws RemoteException
	{
		server = ms;
		MXServer.SetContext c = MXServer.takeSetContext();
		if (c != null)
		{
			info = c.info;
			userInfo = c.userInfo;
			owner = c.owner;
			relationName = c.relationName;
			relationship = c.relationship;
		}
	}

	/** The user, then the set's own init(). */
	public void init(UserInfo ui) throws MXException, RemoteException
	{
		if (ui != null)
			userInfo = ui;
		init();
	}

	/** A set of another object kept by this set for its rows to share, one per object and clause. */
	public MboSetRemote getSharedMboSet(String objectName, String relationship) throws MXException, RemoteException
	{
		String key = objectName.toUpperCase() + "|" + relationship;
		MboSetRemote s = shared.get(key);
		if (s == null)
		{
			s = MXServer.start().getMboSet(objectName, userInfo, null, null, relationship);
			shared.put(key, s);
		}
		return s;
	}

	/** The organization new rows of this set belong to: the owner's, else the user's. */
	public String getInsertOrg() throws MXException, RemoteException
	{
		if (owner != null)
			return owner.getInsertOrganization();
		return getProfile().getInsertOrg();
	}

	public String getInsertSite() throws MXException, RemoteException
	{
		if (owner != null)
			return owner.getInsertSite();
		return getProfile().getInsertSite();
	}

	/** A value of the current row ("" when there is none). */
	public String getString(String attr) throws MXException, RemoteException
	{
		MboRemote m = getMbo();
		return m == null ? "" : m.getString(attr);
	}

	public String getUserName() throws MXException, RemoteException
	{
		return userInfo == null ? null : userInfo.getUserName();
	}

	/** Sets a value of the current row. */
	public void setValue(String attr, String value, long accessModifier) throws MXException, RemoteException
	{
		MboRemote m = getMbo();
		if (m == null)
			throw new MXApplicationException("system", "nocurrentrecord");
		m.setValue(attr, value, accessModifier);
	}

	public void setValue(String attr, String value) throws MXException, RemoteException
	{
		setValue(attr, value, 0L);
	}

	/** True when there is no current row or its value is null. */
	public boolean isNull(String attr) throws MXException, RemoteException
	{
		MboRemote m = getMbo();
		return m == null || m.isNull(attr);
	}

	/** No electronic signature is taken here. */
	public String getESigTransactionId()
	{
		return null;
	}

	/** Groups the qbe terms of the attributes: they are joined by the operator, and the group with the others by and. */
	public void addSubQbe(String name, String[] attrs, String operator) throws MXException
	{
		subQbe.put(name.toUpperCase(), new Object[] { attrs, operator });
	}

	/** A hook to adjust the object's metadata, run once the set is built, before init(). */
	public void initDataDictionary()
	{
	}

	/** The set's own preparation, after the server has built it. */
	public void init() throws MXException, RemoteException
	{
	}

	/** Makes one row object; each object's set class returns its own Mbo class. */
	protected abstract Mbo getMboInstance(MboSet ms) throws MXException, RemoteException;

	// ---------- identity ----------

	/** getName() for the stand-in's own callers (a set's name never fails locally). */
	String name()
	{
		try
		{
			return getName();
		}
		catch (RemoteException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String getName() throws RemoteException
	{
		return info == null ? null : info.getObjectName();
	}

	/** True for the set's object and the objects it extends (MAXOBJECT.EXTENDSOBJECT). */
	public boolean isBasedOn(String objectName)
	{
		return info != null ? info.isBasedOn(objectName) : objectName.equalsIgnoreCase(name());
	}

	public MboSetInfo getMboSetInfo()
	{
		return info;
	}

	boolean readOnlyFlag()
	{
		return flags.isFlagSet(READONLY);
	}

	MboSetInfo info()
	{
		return info;
	}

	protected void setMboSetInfo(MboSetInfo info)
	{
		this.info = info;
	}

	public MboServerInterface getMboServer()
	{
		return server;
	}

	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	public void setUserInfo(UserInfo ui)
	{
		userInfo = ui;
	}

	public ProfileRemote getProfile() throws MXException, RemoteException
	{
		return server.getProfile(userInfo);
	}

	public Translate getTranslator()
	{
		return Mbo.TRANSLATOR;
	}

	public MboRemote getOwner()
	{
		return owner;
	}

	/** A set taken from its owner (null) keeps its relationship as bound from that owner's values. */
	public void setOwner(MboRemote mbo) throws MXException, RemoteException
	{
		if (mbo == null && owner != null && relationship != null && relationship.indexOf(':') >= 0)
			relationship = new SqlFormat(owner, relationship).format();
		owner = mbo;
	}

	public String getRelationName() throws MXException
	{
		return relationName;
	}

	public void setRelationName(String name) throws MXException
	{
		relationName = name;
	}

	public String getRelationship()
	{
		return relationship;
	}

	public void setRelationship(String where) throws MXException
	{
		relationship = where;
	}

	public String getApp()
	{
		return app;
	}

	public void setApp(String app)
	{
		this.app = app;
	}

	public MXTransaction getMXTransaction() throws RemoteException
	{
		if (transaction == null)
			transaction = owner != null ? owner.getMXTransaction() : new MXTransaction();
		return transaction;
	}

	public void setMXTransaction(MXTransaction t)
	{
		transaction = t;
	}

	public void setFlag(long flag, boolean state)
	{
		flags.setFlag(flag, state);
	}

	public boolean isFlagSet(long flag)
	{
		return flags.isFlagSet(flag);
	}

	public void setAutoKeyFlag(boolean b)
	{
		autoKey = b;
	}

	// ---------- query ----------

	public void setWhere(String w) throws MXException
	{
		where = w == null ? "" : w;
	}

	public String getWhere() throws MXException
	{
		return where;
	}

	public void setUserWhere(String w) throws MXException
	{
		userWhere = w == null ? "" : w;
	}

	public String getUserWhere() throws MXException
	{
		return userWhere;
	}

	public void setAppWhere(String w) throws MXException
	{
		appWhere = w == null ? "" : w;
	}

	public String getAppWhere() throws MXException
	{
		return appWhere;
	}

	public void setOrderBy(String o) throws MXException
	{
		orderBy = o;
	}

	public String getOrderBy() throws MXException
	{
		return orderBy;
	}

	public void setQbe(String attr, String expr) throws MXException
	{
		if (expr == null || expr.length() == 0)
			qbe.remove(attr.toUpperCase());
		else
			qbe.put(attr.toUpperCase(), expr);
	}

	public String getQbe(String attr) throws MXException
	{
		String v = qbe.get(attr.toUpperCase());
		return v == null ? "" : v;
	}

	/** The qbe as rows of {attribute, value}; null when there is none. */
	public String[][] getQbe() throws MXException
	{
		if (qbe.isEmpty())
			return null;
		String[][] r = new String[qbe.size()][];
		int i = 0;
		for (Map.Entry<String, String> e : qbe.entrySet())
			r[i++] = new String[] { e.getKey(), e.getValue() };
		return r;
	}

	public void resetQbe() throws MXException
	{
		qbe.clear();
	}

	public void setQbeExactMatch(boolean exact) throws MXException
	{
		qbeExactMatch = exact;
	}

	public void setQbeExactMatch(String exact) throws MXException
	{
		qbeExactMatch = "true".equalsIgnoreCase(exact);
	}

	/** One qbe value: =V exact, &gt;=V, &lt;=V, &gt;V, &lt;V, !=V compared, else exact when asked, else contains (case ignored). */
	private String qbeTerm(String attr, String v)
	{
		// a yes/no attribute matches its display values Y and N (stored 1 and 0)
		MboValueInfo mvi = info == null ? null : info.getMboValueInfo(attr);
		String yn = v.startsWith("=") ? v.substring(1) : v;
		if (mvi != null && "YORN".equals(mvi.getType()) && yn.matches("(?i)[yn]"))
			return attr + " = " + (yn.equalsIgnoreCase("Y") ? 1 : 0);
		if (v.startsWith("="))
			return attr + " = '" + v.substring(1).replace("'", "''") + "'";
		java.util.regex.Matcher op = java.util.regex.Pattern.compile("(>=|<=|!=|>|<)(.*)").matcher(v);
		if (op.matches())
			return attr + " " + ("!=".equals(op.group(1)) ? "<>" : op.group(1)) + " '" + op.group(2).trim().replace("'", "''") + "'";
		if (qbeExactMatch)
			return attr + " = '" + v.replace("'", "''") + "'";
		return "upper(" + attr + ") like '%" + v.toUpperCase().replace("'", "''") + "%'";
	}

	private String qbeWhere()
	{
		// the terms of a sub-qbe's attributes are joined by its operator, and stand as one term
		Map<Object[], StringBuffer> groups = new java.util.LinkedHashMap<Object[], StringBuffer>();
		StringBuffer b = new StringBuffer();
		for (Map.Entry<String, String> e : qbe.entrySet())
		{
			// a list "A,B" matches any of its values
			String[] parts = e.getValue().split(",");
			StringBuffer t = new StringBuffer("(");
			for (int i = 0; i < parts.length; i++)
				t.append(i > 0 ? " or " : "").append(qbeTerm(e.getKey(), parts[i].trim()));
			t.append(")");
			Object[] sub = null;
			for (Object[] s : subQbe.values())
				for (String a : (String[]) s[0])
					if (a.equalsIgnoreCase(e.getKey()))
						sub = s;
			StringBuffer g = sub == null ? b : groups.get(sub);
			if (g == null)
				groups.put(sub, g = new StringBuffer());
			g.append(g.length() > 0 ? (g == b ? " and " : " " + sub[1] + " ") : "").append(t);
		}
		for (StringBuffer g : groups.values())
			b.append(b.length() > 0 ? " and " : "").append("(").append(g).append(")");
		return b.toString();
	}

	/** The relationship (bound from the owner), where, user where, app where and qbe, joined by and. */
	public String getCompleteWhere() throws MXException, RemoteException
	{
		StringBuffer b = new StringBuffer();
		String rel = relationship;
		if (rel != null && rel.trim().length() > 0 && owner != null)
			rel = new SqlFormat(owner, rel).format();
		// the set's own where takes :yes and :no too
		String[] parts = { rel, new SqlFormat(where).format(), userWhere, appWhere, qbeWhere() };
		for (int i = 0; i < parts.length; i++)
			if (parts[i] != null && parts[i].trim().length() > 0)
				b.append(b.length() > 0 ? " and " : "").append("(").append(parts[i]).append(")");
		return b.toString();
	}

	/** Read already, unchanged, and its owner's values now bind to another clause. */
	boolean isStale() throws MXException, RemoteException
	{
		return fetched && fetchedWhere != null && !toBeSaved() && !getCompleteWhere().equals(fetchedWhere);
	}

	/** Drops the rows; the next access reads them again. */
	public void reset() throws MXException, RemoteException
	{
		mboVec.clear();
		fetched = false;
		current = -1;
	}

	public void clear() throws MXException, RemoteException
	{
		mboVec.clear();
		fetched = true;
		current = -1;
	}

	public void cleanup() throws MXException, RemoteException
	{
		reset();
	}

	public void close() throws MXException, RemoteException
	{
		reset();
	}

	private void ensureFetched() throws MXException, RemoteException
	{
		if (!fetched)
		{
			fetched = true;
			fetchMbos(Integer.MAX_VALUE);
		}
	}

	/** Reads the rows from the table. */
	public void fetchMbos(int toPosition) throws MXException, RemoteException
	{
		if (info == null || !info.isPersistent())
			return;
		String w;
		try
		{
			w = getCompleteWhere();
		}
		catch (IllegalArgumentException e)
		{
			throw new MXSystemException("system", "sql", new Object[] { getName() + ": " + e.getMessage() }, e);
		}
		fetchedWhere = w;
		// a view reads only its rows of the table (MAXVIEW.VIEWWHERE): one more term of the read, not of the set's where
		if (info.viewWhere != null && info.viewWhere.trim().length() > 0)
			w = "(" + info.viewWhere + ")" + (w.length() > 0 ? " and " + w : "");
		String sql = "select * from " + info.getEntityName() + (w.length() > 0 ? " where " + w : "")
			+ (orderBy != null && orderBy.trim().length() > 0 ? " order by " + orderBy : "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		try
		{
			Connection con = MXServer.start().getConnection();
			Statement st = con.createStatement();
			try
			{
				ResultSet rs = st.executeQuery(sql);
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next())
				{
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (int c = 1; c <= md.getColumnCount(); c++)
						row.put(md.getColumnLabel(c).toUpperCase(), rs.getObject(c));
					rows.add(row);
				}
			}
			finally
			{
				st.close();
			}
		}
		catch (java.sql.SQLException e)
		{
			throw new MXSystemException("system", "sql", new Object[] { sql + ": " + e.getMessage() }, e);
		}
		for (Map<String, Object> row : rows)
		{
			Mbo m = getMboInstance(this);
			m.attachFields();
			for (Map.Entry<String, Object> e : row.entrySet())
				m.loadValue(e.getKey(), e.getValue());
			for (MboValue mv : m.valueList())
				if (!mv.getMboValueInfo().isPersistent() && mv.getMboValueInfo().getDefaultValue() != null
					&& !mv.getMboValueInfo().getDefaultValue().startsWith("&"))
					mv.load(mv.getMboValueInfo().getDefaultValue());
			// the row is in the set while it initializes (an init may read the set's first row)
			mboVec.add(m);
			m.initialize();
		}
	}

	// ---------- reading rows ----------

	public MboRemote getMbo(int i) throws MXException, RemoteException
	{
		ensureFetched();
		if (i < 0 || i >= mboVec.size())
			return null;
		current = i;
		return (MboRemote) mboVec.get(i);
	}

	/** The current row. */
	public MboRemote getMbo() throws RemoteException
	{
		return current >= 0 && current < mboVec.size() ? (MboRemote) mboVec.get(current) : null;
	}

	public MboRemote moveFirst() throws MXException, RemoteException
	{
		ensureFetched();
		current = 0;
		return getMbo();
	}

	public MboRemote moveNext() throws MXException, RemoteException
	{
		ensureFetched();
		if (current < mboVec.size())
			current++;
		return getMbo();
	}

	public MboRemote movePrev() throws MXException, RemoteException
	{
		ensureFetched();
		if (current >= 0)
			current--;
		return getMbo();
	}

	public MboRemote moveLast() throws MXException, RemoteException
	{
		ensureFetched();
		current = mboVec.size() - 1;
		return getMbo();
	}

	public MboRemote moveTo(int i) throws MXException, RemoteException
	{
		return getMbo(i);
	}

	public int getCurrentPosition()
	{
		return current;
	}

	public MboRemote fetchNext() throws MXException, RemoteException
	{
		return moveNext();
	}

	public int count() throws MXException, RemoteException
	{
		ensureFetched();
		return mboVec.size();
	}

	/** With COUNT_DELETED, the rows marked to be deleted (count() less it: the live rows); otherwise every row. */
	public int count(int mode) throws MXException, RemoteException
	{
		if (mode != COUNT_DELETED)
			return count();
		int n = 0;
		for (int i = 0; i < count(); i++)
			if (((MboRemote) mboVec.get(i)).toBeDeleted())
				n++;
		return n;
	}

	public int getSize() throws MXException, RemoteException
	{
		return count();
	}

	public boolean isEmpty() throws MXException, RemoteException
	{
		return count() == 0;
	}

	public MboRemote getMboForUniqueId(long id) throws MXException, RemoteException
	{
		ensureFetched();
		for (int i = 0; i < mboVec.size(); i++)
		{
			MboRemote m = (MboRemote) mboVec.get(i);
			if (m.getUniqueIDValue() == id)
				return m;
		}
		return null;
	}

	public double sum(String attr) throws MXException, RemoteException
	{
		double s = 0;
		for (int i = 0; i < count(); i++)
		{
			MboRemote m = (MboRemote) mboVec.get(i);
			if (!m.toBeDeleted())
				s += m.getDouble(attr);
		}
		return s;
	}

	public double max(String attr) throws MXException, RemoteException
	{
		Double r = null;
		for (int i = 0; i < count(); i++)
		{
			MboRemote m = (MboRemote) mboVec.get(i);
			if (!m.toBeDeleted() && !m.isNull(attr) && (r == null || m.getDouble(attr) > r.doubleValue()))
				r = Double.valueOf(m.getDouble(attr));
		}
		return r == null ? 0 : r.doubleValue();
	}

	public double min(String attr) throws MXException, RemoteException
	{
		Double r = null;
		for (int i = 0; i < count(); i++)
		{
			MboRemote m = (MboRemote) mboVec.get(i);
			if (!m.toBeDeleted() && !m.isNull(attr) && (r == null || m.getDouble(attr) < r.doubleValue()))
				r = Double.valueOf(m.getDouble(attr));
		}
		return r == null ? 0 : r.doubleValue();
	}

	public MboValueData[][] getMboValueData(int start, int rows, String[] attrs) throws MXException, RemoteException
	{
		List<MboValueData[]> r = new ArrayList<MboValueData[]>();
		for (int i = start; i < start + rows; i++)
		{
			MboRemote m = getMbo(i);
			if (m == null)
				break;
			r.add(m.getMboValueData(attrs));
		}
		return r.toArray(new MboValueData[r.size()][]);
	}

	public Vector getSelection() throws MXException, RemoteException
	{
		ensureFetched();
		Vector v = new Vector();
		for (int i = 0; i < mboVec.size(); i++)
			if (((MboRemote) mboVec.get(i)).isSelected())
				v.add(mboVec.get(i));
		return v;
	}

	public void selectAll() throws MXException, RemoteException
	{
		for (int i = 0; i < count(); i++)
			((MboRemote) mboVec.get(i)).select();
	}

	public void unselectAll() throws MXException, RemoteException
	{
		for (int i = 0; i < count(); i++)
			((MboRemote) mboVec.get(i)).unselect();
	}

	/** A row not in the set, with the object's attributes, for defaults and lookups. */
	public MboRemote getZombie() throws RemoteException
	{
		if (zombie == null)
		{
			try
			{
				zombie = getMboInstance(this);
			}
			catch (MXException e)
			{
				throw new IllegalStateException(e);
			}
			zombie.setZombie(true);
		}
		return zombie;
	}

	public String getDefaultValue(String attr) throws MXException, RemoteException
	{
		MboValueInfo mvi = info.getMboValueInfo(attr);
		return mvi == null ? null : mvi.getDefaultValue();
	}

	// ---------- adding and removing rows ----------

	public void canAdd() throws MXException
	{
	}

	/** A new row at the top of the set. */
	public MboRemote add() throws MXException, RemoteException
	{
		return addAtIndex(0L, 0);
	}

	public MboRemote add(long accessModifier) throws MXException, RemoteException
	{
		return addAtIndex(accessModifier, 0);
	}

	public MboRemote addAtEnd() throws MXException, RemoteException
	{
		return addAtEnd(0L);
	}

	public MboRemote addAtEnd(long accessModifier) throws MXException, RemoteException
	{
		ensureFetched();
		return addAtIndex(accessModifier, mboVec.size());
	}

	public MboRemote addAtIndex(int index) throws MXException, RemoteException
	{
		return addAtIndex(0L, index);
	}

	/** Defaults, unique id, field classes' init/initValue, the row's init(), then its add(). */
	public MboRemote addAtIndex(long accessModifier, int index) throws MXException, RemoteException
	{
		if (!new BitFlag(accessModifier).isFlagSet(NOACCESSCHECK))
			canAdd();
		ensureFetched();
		Mbo m = getMboInstance(this);
		m.setNewMbo(true);
		String uid = info.getUniqueIDName();
		for (MboValue mv : m.valueList())
		{
			MboValueInfo mvi = mv.getMboValueInfo();
			String d = mvi.getDefaultValue();
			if (mvi.getName().equals(uid))
				mv.load(Long.valueOf(server.nextUniqueId(info.getObjectName(), uid)));
			else if (d == null)
				continue;
			else if (d.equalsIgnoreCase("&AUTOKEY&"))
			{
				if (autoKey)
					mv.load(server.nextAutoKey(mvi.getAutoKeyName() != null ? mvi.getAutoKeyName() : mvi.getName(), owner));
			}
			else if (d.equalsIgnoreCase("&SYSDATE&"))
				mv.load(MXServer.start().getDate());
			else if (d.equalsIgnoreCase("&USERNAME&"))
				mv.load(userInfo == null ? null : userInfo.getUserName());
			else
				mv.load(d);
		}
		// a new row's site and organization: the owner's, else the user's
		MboValue site = m.getValues().get("SITEID");
		MboValue org = m.getValues().get("ORGID");
		if (site != null && site.isNull())
			site.load(owner != null ? owner.getInsertSite() : getProfile().getInsertSite());
		if (org != null && org.isNull())
			org.load(owner != null ? owner.getInsertOrganization()
				: site != null && !site.isNull() ? MXServer.start().getOrgForSite(site.getString()) : getProfile().getInsertOrg());
		if (index < 0 || index > mboVec.size())
			index = mboVec.size();
		mboVec.add(index, m);
		current = index;
		m.initialize();
		m.add();
		return m;
	}

	public void remove() throws MXException, RemoteException
	{
		remove(current);
	}

	/** Takes the row out of the set without deleting it. */
	public void remove(int i) throws MXException, RemoteException
	{
		ensureFetched();
		if (i >= 0 && i < mboVec.size())
			mboVec.remove(i);
	}

	public void remove(MboRemote m) throws MXException, RemoteException
	{
		ensureFetched();
		mboVec.remove(m);
	}

	public void deleteAll() throws MXException, RemoteException
	{
		deleteAll(0L);
	}

	public void deleteAll(long accessModifier) throws MXException, RemoteException
	{
		for (int i = 0; i < count(); i++)
			((MboRemote) mboVec.get(i)).delete(accessModifier);
	}

	public void undeleteAll() throws MXException, RemoteException
	{
		for (int i = 0; i < count(); i++)
			((MboRemote) mboVec.get(i)).undelete();
	}

	/** Deletes the row and takes it out of the set now (index = count is tolerated). */
	public void deleteAndRemove(int i) throws MXException, RemoteException
	{
		deleteAndRemove(getMbo(i), 0L);
	}

	public void deleteAndRemove(MboRemote m, long accessModifier) throws MXException, RemoteException
	{
		if (m == null)
			return;
		m.delete(accessModifier);
		if (!m.toBeAdded() && m instanceof Mbo && ((Mbo) m).getOwnSet() == this)
			removed.add((Mbo) m);
		mboVec.remove(m);
	}

	public void deleteAndRemoveAll() throws MXException, RemoteException
	{
		deleteAndRemoveAll(0L);
	}

	public void deleteAndRemoveAll(long accessModifier) throws MXException, RemoteException
	{
		while (count() > 0)
			deleteAndRemove((MboRemote) mboVec.get(0), accessModifier);
	}

	/** Adds a copy of each row to the target set. */
	public void copy(MboSetRemote target) throws MXException, RemoteException
	{
		copy(target, 0L);
	}

	public void copy(MboSetRemote target, long accessModifier) throws MXException, RemoteException
	{
		for (int i = 0; i < count(); i++)
		{
			MboRemote m = (MboRemote) mboVec.get(i);
			if (!m.toBeDeleted())
				m.copy(target, accessModifier);
		}
	}

	/** Copies the named attributes of each row into a new row of the target set. */
	public void copy(MboSetRemote target, String[] src, String[] dst) throws MXException, RemoteException
	{
		for (int i = 0; i < count(); i++)
		{
			MboRemote m = (MboRemote) mboVec.get(i);
			if (!m.toBeDeleted())
				target.add().copyValue(m, src, dst, NOACCESSCHECK);
		}
	}

	// ---------- warnings ----------

	public void addWarning(MXException e)
	{
		warnings.add(e);
	}

	public void addWarnings(MXException[] e)
	{
		for (int i = 0; e != null && i < e.length; i++)
			warnings.add(e[i]);
	}

	/** The warnings so far; reading them clears them. */
	public MXException[] getWarnings()
	{
		MXException[] r = warnings.toArray(new MXException[warnings.size()]);
		warnings.clear();
		return r;
	}

	public boolean hasWarnings()
	{
		return !warnings.isEmpty();
	}

	public void clearWarnings()
	{
		warnings.clear();
	}

	// ---------- saving ----------

	public boolean toBeSaved()
	{
		for (int i = 0; i < mboVec.size(); i++)
		{
			Mbo m = (Mbo) mboVec.get(i);
			if (m.toBeSaved())
				return true;
			for (MboSet s : m.getRelatedSets().values())
				if (s.toBeSaved())
					return true;
		}
		return false;
	}

	/** Each row's validate() (the rows to save); save() runs it for this set and for each related set. */
	public void validate() throws MXException, RemoteException
	{
		for (int i = 0; i < mboVec.size(); i++)
		{
			Mbo m = (Mbo) mboVec.get(i);
			if (m.toBeSaved())
				m.validate();
		}
	}

	public void save() throws MXException, RemoteException
	{
		save(0L);
	}

	/** Validates, runs each row's save(), then writes everything in one transaction. */
	public void save(long flags) throws MXException, RemoteException
	{
		if (isFlagSet(NOSAVE))
			return;
		// this set and each related set its rows made (and theirs) with something to save: each set's validate()
		List<Mbo> toValidate = new ArrayList<Mbo>();
		List<MboSet> setsToValidate = new ArrayList<MboSet>();
		collectRows(toValidate, setsToValidate);
		for (MboSet s : setsToValidate)
			if (s == this || s.toBeSaved())
				s.validate();
		// each row's save() hook; rows it adds (here or in related sets) get theirs too
		java.util.Set<Mbo> hooked = new java.util.HashSet<Mbo>();
		List<Mbo> rows;
		List<MboSet> sets;
		while (true)
		{
			rows = new ArrayList<Mbo>();
			sets = new ArrayList<MboSet>();
			collectRows(rows, sets);
			boolean more = false;
			for (Mbo m : rows)
				if (m.toBeSaved() && hooked.add(m))
				{
					m.save();
					more = true;
				}
			if (!more)
				break;
		}
		List<psdi.server.event.EventMessage> events = new ArrayList<psdi.server.event.EventMessage>();
		Connection con = MXServer.start().getConnection();
		synchronized (con)
		{
			try
			{
				con.setAutoCommit(false);
				for (MboSet s : sets)
					for (Mbo m : s.removed)
						write(con, m, events);
				for (Mbo m : rows)
					write(con, m, events);
				for (psdi.server.event.EventMessage em : events)
					MXServer.getEventTopicTree().eventAction(em);
				con.commit();
			}
			catch (java.sql.SQLException e)
			{
				rollback(con);
				throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
			}
			catch (MXException e)
			{
				rollback(con);
				throw e;
			}
			catch (RuntimeException e)
			{
				rollback(con);
				throw e;
			}
			finally
			{
				try
				{
					con.setAutoCommit(true);
				}
				catch (java.sql.SQLException e)
				{
					// the connection stays usable
				}
			}
		}
		for (MboSet s : sets)
		{
			s.removed.clear();
			s.committed();
		}
		for (psdi.server.event.EventMessage em : events)
			MXServer.getEventTopicTree().postCommitEventAction(em);
	}

	private static void rollback(Connection con)
	{
		try
		{
			con.rollback();
		}
		catch (java.sql.SQLException e)
		{
			// nothing more to undo
		}
	}

	/** The insert, update or delete of one row (nothing for a non-persistent object). */
	private static void write(Connection con, Mbo m, List<psdi.server.event.EventMessage> events) throws java.sql.SQLException, MXException, RemoteException
	{
		MboSetInfo si = m.getMboSetInfo();
		if (si == null || !si.isPersistent() || m.isZombie())
			return;
		String table = si.getEntityName();
		String uid = si.getUniqueIDName();
		String topic = "maximo." + si.getObjectName().toLowerCase() + ".";
		List<Object> args = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		if (m.toBeDeleted())
		{
			if (m.toBeAdded())
				return;
			sql.append("delete from ").append(table).append(" where ").append(uid).append(" = ?");
			args.add(m.getMboValue(uid).getObject());
			events.add(new psdi.server.event.EventMessage(topic + "delete", m));
		}
		else if (m.toBeAdded())
		{
			// every value written is read before any is: a first read may run a field's initValue()
			for (MboValue mv : m.valueList())
				if (mv.getMboValueInfo().isPersistent())
					mv.firstUse();
			StringBuffer q = new StringBuffer();
			for (MboValue mv : m.valueList())
				if (mv.getMboValueInfo().isPersistent())
				{
					sql.append(args.isEmpty() ? "" : ", ").append(mv.getName());
					q.append(args.isEmpty() ? "?" : ", ?");
					args.add(mv.getObject());
				}
			sql.insert(0, "insert into " + table + " (").append(") values (").append(q).append(")");
			events.add(new psdi.server.event.EventMessage(topic + "add", m));
		}
		else if (m.isModified())
		{
			for (MboValue mv : m.valueList())
				if (mv.getMboValueInfo().isPersistent() && mv.isModified())
				{
					sql.append(args.isEmpty() ? "" : ", ").append(mv.getName()).append(" = ?");
					args.add(mv.getObject());
				}
			if (args.isEmpty())
				return;
			sql.insert(0, "update " + table + " set ").append(" where ").append(uid).append(" = ?");
			args.add(m.getMboValue(uid).getObject());
			events.add(new psdi.server.event.EventMessage(topic + "update", m));
			if (si.getMboValueInfo("STATUS") != null && m.getMboValue("STATUS").isModified())
				events.add(new psdi.server.event.EventMessage(topic + "statuschange." + m.getString("STATUS").toLowerCase(), m));
		}
		else
			return;
		java.sql.PreparedStatement ps = con.prepareStatement(sql.toString());
		try
		{
			for (int i = 0; i < args.size(); i++)
			{
				Object a = args.get(i);
				if (a instanceof Boolean)
					a = Integer.valueOf(((Boolean) a).booleanValue() ? 1 : 0);
				else if (a instanceof java.util.Date)
					a = new java.sql.Timestamp(((java.util.Date) a).getTime());
				ps.setObject(i + 1, a);
			}
			ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	/** This set's rows, then those of its rows' related sets, depth first. */
	void collectRows(List<Mbo> rows, List<MboSet> sets)
	{
		if (sets.contains(this) || flags.isFlagSet(NOSAVE))
			return;
		sets.add(this);
		for (int i = 0; i < mboVec.size(); i++)
		{
			Mbo m = (Mbo) mboVec.get(i);
			if (m.getOwnSet() != this)
				continue;
			rows.add(m);
			for (MboSet s : new ArrayList<MboSet>(m.getRelatedSets().values()))
				s.collectRows(rows, sets);
		}
	}

	/** After the commit: deleted rows go, the rest are clean. */
	void committed()
	{
		for (int i = mboVec.size() - 1; i >= 0; i--)
		{
			Mbo m = (Mbo) mboVec.get(i);
			if (m.getOwnSet() != this)
				continue;
			if (m.isDeletedFlag())
				mboVec.remove(i);
			else
				m.committed();
		}
	}

	Enumeration elements()
	{
		return mboVec.elements();
	}
}
