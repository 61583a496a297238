/* Stand-in for the host's psdi.mbo.Mbo: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.txn.MXTransaction;
import psdi.util.BitFlag;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import psdi.util.MaxType;
import psdi.util.Resolver;
import psdi.util.logging.MXLogger;

/**
 * One row of an object. Its values are MboValues holding the attribute's field classes; its
 * related sets are cached per relationship name and saved with it.
 */
public class Mbo implements MboRemote, MboConstants
{
	/** The translator; it keeps no state, so rows share one. */
	static final Translate TRANSLATOR = new Translate();

	private MboSet thisSet;
	private final Map<String, MboValue> values = new LinkedHashMap<String, MboValue>();
	private final Map<String, MboSet> related = new LinkedHashMap<String, MboSet>();
	private final BitFlag flags = new BitFlag();
	private boolean toBeAdded;
	private boolean toBeDeleted;
	private boolean modified;
	private boolean zombie;
	private boolean selected;
	private boolean initialized;
	private Map<String, Object> checkpoint;
	private boolean propagateKey = true;
	private boolean esigFieldModified;

	public Mbo(MboSet ms) throws RemoteException
	{
		thisSet = ms;
		if (ms != null && ms.getMboSetInfo() != null)
			for (MboValueInfo mvi : ms.getMboSetInfo().attributes.values())
				values.put(mvi.getName(), new MboValue(this, mvi));
	}

	// ---------- life cycle (driven by the set) ----------

	private boolean fieldsAttached;

	/** Attaches the field classes named in MAXATTRIBUTE.CLASSNAME, once: a read row has them before its values load. */
	void attachFields() throws MXException, RemoteException
	{
		if (fieldsAttached)
			return;
		fieldsAttached = true;
		for (MboValue mv : values.values())
		{
			String[] td = mv.getMboValueInfo().tableDomain;
			if (td != null)
			{
				MAXTableDomain d = new MAXTableDomain(mv);
				d.setRelationship(td[0], td[1]);
				d.setListCriteria(td[2]);
				mv.addMboValueListener(d);
			}
			String cls = mv.getMboValueInfo().getClassName();
			if (cls == null || cls.length() == 0)
				continue;
			try
			{
				Object o = Class.forName(cls).getConstructor(MboValue.class).newInstance(mv);
				mv.addMboValueListener((MboValueListener) o);
			}
			catch (java.lang.reflect.InvocationTargetException e)
			{
				if (e.getCause() instanceof MXException)
					throw (MXException) e.getCause();
				throw new MXSystemException("system", "fieldclass", new Object[] { cls }, e.getCause());
			}
			catch (Exception e)
			{
				throw new MXSystemException("system", "fieldclass", new Object[] { cls }, e);
			}
		}
	}

	void loadValue(String attr, Object v)
	{
		MboValue mv = values.get(attr);
		if (mv != null)
			mv.load(v);
	}

	/** Field classes' init(), then the row's init(); a value's initValue() waits for its first use. */
	void initialize() throws MXException, RemoteException
	{
		attachFields();
		for (MboValue mv : new ArrayList<MboValue>(values.values()))
			for (MboValueListener l : new ArrayList<MboValueListener>(mv.getMboValueListeners()))
				l.init();
		for (MboValue mv : values.values())
			mv.initOnFirstUse();
		init();
		initialized = true;
		modified = false;
		for (MboValue mv : values.values())
			if (!toBeAdded)
				mv.clean();
	}

	/** A value's first use runs its initValue(); on a row read from the database, what that sets is no change to save. */
	void initValueOf(MboValue mv) throws MXException
	{
		if (toBeAdded)
		{
			mv.initValue();
			return;
		}
		boolean rowModified = modified;
		List<MboValue> unchanged = new ArrayList<MboValue>();
		for (MboValue v : values.values())
			if (!v.isModified())
				unchanged.add(v);
		mv.initValue();
		for (MboValue v : unchanged)
			v.clean();
		modified = rowModified;
	}

	void setNewMbo(boolean b)
	{
		toBeAdded = b;
	}

	void setZombie(boolean b)
	{
		zombie = b;
	}

	/** A change of a persistent value; one made while the row initializes is saved only if its init() saves the set. */
	void valueChanged(MboValue mv)
	{
		if (mv.getMboValueInfo().isPersistent())
			modified = true;
	}

	/** After a commit: the row is as the database holds it. */
	void committed()
	{
		toBeAdded = false;
		modified = false;
		for (MboValue mv : values.values())
			mv.clean();
	}

	/**
	 * The row, or its set, is read-only. A row's READONLY (7) with its 4 bit cleared (setFlag(7L, true) then
	 * setFlag(4L, false), as PlusTVR/PlusTWarrantyAsset.init do before a delete may come) is read-only but can be deleted.
	 */
	boolean readOnlyFlag()
	{
		return flags.isFlagSet(READONLY & ~4L) || (thisSet != null && thisSet.readOnlyFlag());
	}

	/**
	 * A value this row's related sets are linked through (a :attr of their relationship) changed:
	 * their rows get propagateKeyValue(attr, value).
	 */
	void propagate(MboValue mv) throws MXException
	{
		if (!propagateKey || related.isEmpty())
			return;
		java.util.regex.Pattern p = java.util.regex.Pattern.compile(":" + mv.getName() + "\\b", java.util.regex.Pattern.CASE_INSENSITIVE);
		try
		{
			for (MboSet s : new ArrayList<MboSet>(related.values()))
			{
				String rel = s.getRelationship();
				if (rel == null || !p.matcher(rel).find())
					continue;
				for (int i = 0; i < s.mboVec.size(); i++)
					((MboRemote) s.mboVec.get(i)).propagateKeyValue(mv.getName(), mv.getString());
			}
		}
		catch (RemoteException e)
		{
			throw new MXSystemException("system", "remote", e);
		}
	}

	boolean isDeletedFlag()
	{
		return toBeDeleted;
	}

	Map<String, MboSet> getRelatedSets()
	{
		return related;
	}

	Map<String, MboValue> getValues()
	{
		return values;
	}

	// ---------- hooks ----------

	/** Runs when the row is read or added, after its values are in. */
	public void init() throws MXException
	{
	}

	/** Runs when the row is added, after init(). */
	public void add() throws MXException, RemoteException
	{
	}

	/** Runs for each row to be saved before the set writes it; rows added here are saved too. */
	protected void save() throws MXException, RemoteException
	{
	}

	public void canDelete() throws MXException, RemoteException
	{
	}

	public void appValidate() throws MXException, RemoteException
	{
	}

	/** Required fields, then appValidate(); a non-persistent value not yet read is passed over, so the check runs no initValue(). */
	public void validate() throws MXException, RemoteException
	{
		if (toBeDeleted)
			return;
		for (MboValue mv : values.values())
			if (!mv.notYetRead() && mv.isRequired() && mv.isNull())
				throw new MXApplicationException("system", "null", new Object[] { mv.getColumnTitle() });
		appValidate();
	}

	public void initRelationship(String relationName, MboSetRemote mboSet) throws MXException, RemoteException
	{
	}

	public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException
	{
	}

	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
	{
		return false;
	}

	public void setCopyDefaults() throws MXException, RemoteException
	{
	}

	// ---------- identity ----------

	public MboSetRemote getThisMboSet()
	{
		return thisSet;
	}

	public MboSet getOwnSet()
	{
		return thisSet;
	}

	public MboRemote getOwner()
	{
		return thisSet == null ? null : thisSet.getOwner();
	}

	public String getName()
	{
		return thisSet.name();
	}

	public MboSetInfo getMboSetInfo()
	{
		return thisSet == null ? null : thisSet.info();
	}

	/** True for the row's object and the objects it extends (MAXOBJECT.EXTENDSOBJECT). */
	public boolean isBasedOn(String objectName)
	{
		return getMboSetInfo() != null ? getMboSetInfo().isBasedOn(objectName) : getName().equalsIgnoreCase(objectName);
	}

	public MboServerInterface getMboServer()
	{
		return thisSet.getMboServer();
	}

	public UserInfo getUserInfo() throws RemoteException
	{
		return thisSet.getUserInfo();
	}

	public String getUserName() throws MXException
	{
		return thisSet.getUserInfo() == null ? null : thisSet.getUserInfo().getUserName();
	}

	public ProfileRemote getProfile() throws MXException, RemoteException
	{
		return getMboServer().getProfile(getUserInfo());
	}

	public Translate getTranslator()
	{
		return TRANSLATOR;
	}

	public Locale getClientLocale()
	{
		return Locale.getDefault();
	}

	public MXLogger getMboLogger()
	{
		return new MXLogger(getName());
	}

	public MXTransaction getMXTransaction() throws RemoteException
	{
		return thisSet.getMXTransaction();
	}

	public String getUniqueIDName() throws MXException
	{
		return getMboSetInfo().getUniqueIDName();
	}

	public long getUniqueIDValue() throws MXException
	{
		String n = getUniqueIDName();
		return n == null ? 0 : read(n).asLong();
	}

	public KeyValue getKeyValue() throws MXException
	{
		String n = getUniqueIDName();
		return new KeyValue(new String[] { n }, new String[] { n == null ? "" : read(n).asString() });
	}

	/** The site when the row has one, else the organization. */
	public String getInsertSite() throws MXException, RemoteException
	{
		if (values.containsKey("SITEID") && !isNull("SITEID"))
			return getString("SITEID");
		MboRemote owner = getOwner();
		if (owner != null)
			return owner.getInsertSite();
		return getProfile().getInsertSite();
	}

	public String getInsertOrganization() throws MXException, RemoteException
	{
		if (values.containsKey("ORGID") && !isNull("ORGID"))
			return getString("ORGID");
		MboRemote owner = getOwner();
		if (owner != null)
			return owner.getInsertOrganization();
		return getProfile().getInsertOrg();
	}

	public String getInsertOrg() throws MXException, RemoteException
	{
		return getInsertOrganization();
	}

	/** The row's site and organization: {siteid, orgid} (null where the row has none). */
	public String[] getSiteOrg() throws MXException
	{
		String site = values.containsKey("SITEID") && !values.get("SITEID").isNull() ? values.get("SITEID").getString() : null;
		String org = values.containsKey("ORGID") && !values.get("ORGID").isNull() ? values.get("ORGID").getString() : null;
		return new String[] { site, org };
	}

	/** The site or organization the named maxvar is read for. */
	public String getOrgSiteForMaxvar(String varName) throws MXException, RemoteException
	{
		String level = getMboServer().getMaxVar().getVarLevel(varName);
		if ("SITE".equals(level) && values.containsKey("SITEID"))
			return getString("SITEID");
		if (("ORG".equals(level) || "SITE".equals(level)) && values.containsKey("ORGID"))
			return getString("ORGID");
		return null;
	}

	// ---------- messages ----------

	public String getMessage(String group, String key)
	{
		return Resolver.getResolver().resolveMessage(group, key, null);
	}

	public String getMessage(String group, String key, Object param)
	{
		return Resolver.getResolver().resolveMessage(group, key, new Object[] { param });
	}

	public String getMessage(String group, String key, Object[] params)
	{
		return Resolver.getResolver().resolveMessage(group, key, params);
	}

	public String getMessage(MXException e)
	{
		return e.getMessage();
	}

	public MaxMessage getMaxMessage(String group, String key) throws MXException
	{
		return new MaxMessage(group, key, getMessage(group, key));
	}

	// ---------- state ----------

	public boolean toBeAdded()
	{
		return toBeAdded;
	}

	public boolean isNew() throws RemoteException
	{
		return toBeAdded;
	}

	public boolean toBeDeleted()
	{
		return toBeDeleted;
	}

	public boolean toBeUpdated()
	{
		return modified && !toBeAdded && !toBeDeleted;
	}

	public boolean toBeSaved()
	{
		return toBeAdded || toBeDeleted || modified;
	}

	public boolean toBeValidated()
	{
		return toBeSaved();
	}

	public boolean isModified()
	{
		return modified;
	}

	public boolean isModified(String attr) throws MXException
	{
		return getMboValue(attr).isModified();
	}

	public boolean isZombie()
	{
		return zombie;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void select() throws MXException
	{
		selected = true;
	}

	public void unselect() throws MXException
	{
		selected = false;
	}

	public void setFlag(long flag, boolean state)
	{
		flags.setFlag(flag, state);
	}

	public boolean isFlagSet(long flag)
	{
		return flags.isFlagSet(flag);
	}

	/** An attribute the row lacks is passed over: the component field flags PLUSTPOS on warranty lines too. */
	public void setFieldFlag(String attr, long flag, boolean state)
	{
		try
		{
			getMboValue(attr).setFlag(flag, state);
		}
		catch (MXException e)
		{
		}
	}

	/** The attribute's value; an unknown name is a programming error here (IllegalArgumentException). */
	private MboValue value(String attr)
	{
		try
		{
			return getMboValue(attr);
		}
		catch (MXException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public void setFieldFlag(String[] attrs, long flag, boolean state)
	{
		for (int i = 0; i < attrs.length; i++)
			setFieldFlag(attrs[i], flag, state);
	}

	/** With inclusive false, the flag goes on every attribute except the ones named. */
	public void setFieldFlag(String[] attrs, boolean inclusive, long flag, boolean state)
	{
		if (inclusive)
		{
			setFieldFlag(attrs, flag, state);
			return;
		}
		java.util.Set<String> skip = new java.util.HashSet<String>();
		for (int i = 0; i < attrs.length; i++)
			skip.add(attrs[i].toUpperCase());
		for (MboValue mv : values.values())
			if (!skip.contains(mv.getName()))
				mv.setFlag(flag, state);
	}

	/** The flag; the exception is the reason a caller would be shown (kept by the caller here). */
	public void setFieldFlag(String attr, long flag, boolean state, MXException reason)
	{
		setFieldFlag(attr, flag, state);
	}

	public void setFieldFlag(String[] attrs, long flag, boolean state, MXException reason)
	{
		setFieldFlag(attrs, flag, state);
	}

	public void setFieldFlag(String[] attrs, boolean inclusive, long flag, boolean state, MXException reason)
	{
		setFieldFlag(attrs, inclusive, flag, state);
	}

	public void setFlag(long flag, boolean state, MXException reason)
	{
		setFlag(flag, state);
	}

	public boolean isFieldFlagSet(String attr, long flag) throws MXException
	{
		return getMboValue(attr).isFlagSet(flag);
	}

	// ---------- values ----------

	/** The value of an attribute of this row, or of the first row of a relationship ("REL.ATTR"). */
	public MboValue getMboValue(String attr) throws MXException
	{
		int dot = attr.indexOf('.');
		if (dot > 0)
		{
			MboRemote m = relatedRow(attr.substring(0, dot), false);
			if (m == null)
				return null;
			return ((Mbo) m).getMboValue(attr.substring(dot + 1));
		}
		MboValue mv = values.get(attr.toUpperCase());
		if (mv == null)
			throw new MXSystemException("system", "noattribute", new Object[] { getName(), attr });
		return mv;
	}

	private MboRemote relatedRow(String rel, boolean create) throws MXException
	{
		try
		{
			MboSetRemote s = getMboSet(rel);
			MboRemote m = s.getMbo(0);
			if (m == null && create)
				m = s.add();
			return m;
		}
		catch (RemoteException e)
		{
			throw new MXSystemException("system", "remote", e);
		}
	}

	private MaxType read(String attr) throws MXException
	{
		MboValue mv = getMboValue(attr);
		return new MaxType(mv == null ? null : mv.getObject());
	}

	public String getString(String attr) throws MXException, RemoteException
	{
		return read(attr).asString();
	}

	public double getDouble(String attr) throws MXException, RemoteException
	{
		return read(attr).asDouble();
	}

	public float getFloat(String attr) throws MXException, RemoteException
	{
		return (float) read(attr).asDouble();
	}

	public int getInt(String attr) throws MXException, RemoteException
	{
		return read(attr).asInt();
	}

	public long getLong(String attr) throws MXException, RemoteException
	{
		return read(attr).asLong();
	}

	public boolean getBoolean(String attr) throws MXException, RemoteException
	{
		return read(attr).asBoolean();
	}

	public Date getDate(String attr) throws MXException, RemoteException
	{
		return read(attr).asDate();
	}

	public boolean isNull(String attr) throws MXException, RemoteException
	{
		MboValue mv = getMboValue(attr);
		return mv == null || mv.isNull();
	}

	public MaxType getMboInitialValue(String attr) throws MXException
	{
		return getMboValue(attr).getInitialValue();
	}

	private MboValue target(String attr) throws MXException
	{
		int dot = attr.indexOf('.');
		if (dot > 0)
			return ((Mbo) relatedRow(attr.substring(0, dot), true)).target(attr.substring(dot + 1));
		return getMboValue(attr);
	}

	public void setValue(String attr, String v) throws MXException, RemoteException
	{
		target(attr).store(v, 0L);
	}

	public void setValue(String attr, String v, long accessModifier) throws MXException, RemoteException
	{
		target(attr).store(v, accessModifier);
	}

	public void setValue(String attr, double v) throws MXException, RemoteException
	{
		target(attr).store(Double.valueOf(v), 0L);
	}

	public void setValue(String attr, double v, long accessModifier) throws MXException, RemoteException
	{
		target(attr).store(Double.valueOf(v), accessModifier);
	}

	public void setValue(String attr, float v, long accessModifier) throws MXException, RemoteException
	{
		target(attr).store(Double.valueOf(v), accessModifier);
	}

	public void setValue(String attr, int v) throws MXException, RemoteException
	{
		target(attr).store(Integer.valueOf(v), 0L);
	}

	public void setValue(String attr, int v, long accessModifier) throws MXException, RemoteException
	{
		target(attr).store(Integer.valueOf(v), accessModifier);
	}

	public void setValue(String attr, long v) throws MXException, RemoteException
	{
		target(attr).store(Long.valueOf(v), 0L);
	}

	public void setValue(String attr, long v, long accessModifier) throws MXException, RemoteException
	{
		target(attr).store(Long.valueOf(v), accessModifier);
	}

	public void setValue(String attr, boolean v) throws MXException, RemoteException
	{
		target(attr).store(Boolean.valueOf(v), 0L);
	}

	public void setValue(String attr, boolean v, long accessModifier) throws MXException, RemoteException
	{
		target(attr).store(Boolean.valueOf(v), accessModifier);
	}

	public void setValue(String attr, Date v) throws MXException, RemoteException
	{
		target(attr).store(v, 0L);
	}

	public void setValue(String attr, Date v, long accessModifier) throws MXException, RemoteException
	{
		target(attr).store(v, accessModifier);
	}

	public void setValue(String attr, MboRemote source) throws MXException, RemoteException
	{
		target(attr).store(((Mbo) source).getMboValue(attr).getObject(), 0L);
	}

	public void setValue(String attr, byte[] v) throws MXException, RemoteException
	{
		target(attr).store(v, 0L);
	}

	public void setValue(String attr, byte[] v, long accessModifier) throws MXException, RemoteException
	{
		target(attr).store(v, accessModifier);
	}

	/** The value of the same attribute in the set's current row (else its first). */
	public void setValue(String attr, MboSetRemote source) throws MXException, RemoteException
	{
		MboRemote m = source.getMbo() != null ? source.getMbo() : source.getMbo(0);
		target(attr).store(m == null ? null : ((Mbo) m).getMboValue(attr).getObject(), 0L);
	}

	public void setValueNull(String attr) throws MXException
	{
		target(attr).store(null, 0L);
	}

	public void setValueNull(String attr, long accessModifier) throws MXException
	{
		target(attr).store(null, accessModifier);
	}

	/** Copies the source row's attributes into this row's (same names when dst is null). */
	public void copyValue(MboRemote source, String[] src, String[] dst, long accessModifier) throws MXException
	{
		for (int i = 0; i < src.length; i++)
		{
			MboValue from = ((Mbo) source).getMboValue(src[i]);
			target(dst == null ? src[i] : dst[i]).store(from == null ? null : from.getObject(), accessModifier);
		}
	}

	public void copyValue(MboRemote source, String src, String dst, long accessModifier) throws MXException
	{
		copyValue(source, new String[] { src }, new String[] { dst }, accessModifier);
	}

	public void generateAutoKey() throws MXException, RemoteException
	{
		for (MboValue mv : values.values())
			if ("&AUTOKEY&".equalsIgnoreCase(mv.getMboValueInfo().getDefaultValue()))
				mv.autoKey();
	}

	/** The list a field class offers for the attribute. */
	public MboSetRemote getList(String attr) throws MXException, RemoteException
	{
		for (MboValueListener l : getMboValue(attr).getMboValueListeners())
			if (l instanceof MboValueAdapter)
			{
				MboSetRemote s = ((MboValueAdapter) l).getList();
				if (s != null)
					return s;
			}
		return null;
	}

	public MboValueData getMboValueData(String attr, boolean ignoreFieldFlags) throws MXException
	{
		return getMboValueData(attr);
	}

	/** A value in a language: the stand-in keeps one language. */
	public String getString(String attr, String langCode) throws MXException, RemoteException
	{
		return getString(attr);
	}

	public MboValueData getMboValueData(String attr) throws MXException
	{
		return new MboValueData(getMboValue(attr));
	}

	public MboValueData[] getMboValueData(String[] attrs) throws MXException
	{
		MboValueData[] d = new MboValueData[attrs.length];
		for (int i = 0; i < attrs.length; i++)
			d[i] = getMboValueData(attrs[i]);
		return d;
	}

	public MboData getMboData(String[] attrs)
	{
		MboValueData[] d = new MboValueData[attrs.length];
		for (int i = 0; i < attrs.length; i++)
			d[i] = new MboValueData(value(attrs[i]));
		return new MboData(this, d);
	}

	public MboValueInfoStatic getMboValueInfoStatic(String attr) throws MXException
	{
		return new MboValueInfoStatic(getMboValue(attr).getMboValueInfo());
	}

	public MboValueInfoStatic[] getMboValueInfoStatic(String[] attrs) throws MXException
	{
		MboValueInfoStatic[] r = new MboValueInfoStatic[attrs.length];
		for (int i = 0; i < attrs.length; i++)
			r[i] = getMboValueInfoStatic(attrs[i]);
		return r;
	}

	// ---------- related sets ----------

	/** The set of a MAXRELATIONSHIP row, through the 3-argument getMboSet. */
	public MboSetRemote getMboSet(String name) throws MXException, RemoteException
	{
		MboSet cached = related.get(name.toUpperCase());
		if (cached != null)
		{
			if (cached.isStale())
				cached.reset();
			return cached;
		}
		RelationInfo ri = getMboSetInfo().getRelationInfo(name);
		if (ri == null)
			throw new MXSystemException("system", "norelationship", new Object[] { getName(), name });
		return getMboSet(name, ri.getDest(), ri.getSqlExpr());
	}

	/**
	 * A set of the object related to this row through the where clause, cached under the name;
	 * asked again with another object or clause, it is set up again and re-queried.
	 */
	public MboSetRemote getMboSet(String name, String objectName, String relationship) throws MXException, RemoteException
	{
		String key = name.toUpperCase();
		MboSet s = related.get(key);
		if (s != null && s.getName().equalsIgnoreCase(objectName))
		{
			String old = s.getRelationship();
			if (!(old == null ? "" : old).equals(relationship == null ? "" : relationship))
			{
				s.setRelationship(relationship);
				s.reset();
			}
			else if (s.isStale())
				s.reset();
			return s;
		}
		s = (MboSet) psdi.server.MXServer.start().getMboSet(objectName, getUserInfo(), this, name, relationship);
		related.put(key, s);
		initRelationship(name, s);
		return s;
	}

	public MboSetRemote getMboSet(String name, String objectName) throws MXException, RemoteException
	{
		RelationInfo ri = getMboSetInfo().getRelationInfo(name);
		return getMboSet(name, objectName, ri == null ? "" : ri.getSqlExpr());
	}

	/** The related set under the name if this row already made it, else null. */
	public MboSetRemote getInstanciatedMboSet(String name)
	{
		return related.get(name.toUpperCase());
	}

	// ---------- delete, copy ----------

	public void delete() throws MXException, RemoteException
	{
		delete(0L);
	}

	/** Marks the row deleted after canDelete(); the set's save removes it. */
	public void delete(long accessModifier) throws MXException, RemoteException
	{
		if (!new BitFlag(accessModifier).isFlagSet(NOACCESSCHECK))
		{
			if (isFlagSet(READONLY) || thisSet.isFlagSet(READONLY))
				throw new MXAccessException("access", "readonly", new Object[] { getName() });
			canDelete();
		}
		toBeDeleted = true;
	}

	public void undelete() throws MXException, RemoteException
	{
		toBeDeleted = false;
	}

	/** A copy of this row added to its own set. */
	public MboRemote copy() throws MXException, RemoteException
	{
		return copy(thisSet);
	}

	public MboRemote copy(MboSetRemote target) throws MXException, RemoteException
	{
		return copy(target, 0L);
	}

	/** A new row of the target set with this row's values, non-persistent ones too (not the unique id, not skipped fields). */
	public MboRemote copy(MboSetRemote target, long accessModifier) throws MXException, RemoteException
	{
		Mbo n = (Mbo) target.add(accessModifier);
		for (MboValue mv : values.values())
		{
			MboValueInfo mvi = mv.getMboValueInfo();
			if (mvi.getName().equals(getUniqueIDName()) || skipCopyField(mvi))
				continue;
			MboValue to = n.values.get(mvi.getName());
			if (to != null && !(n.getName().equals(getName()) && mvi.getName().equals(n.getUniqueIDName())))
				to.store(mv.getObject(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
		// a copy into a related set keeps the keys its relationship takes from the set's owner ("attr = :ownerattr")
		MboRemote owner = target.getOwner();
		String rel = ((MboSet) target).getRelationship();
		if (owner instanceof Mbo && rel != null && target != thisSet)
		{
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)\\s*=\\s*:(\\w+)").matcher(rel);
			while (m.find())
			{
				MboValue to = n.values.get(m.group(1).toUpperCase());
				MboValue from = ((Mbo) owner).values.get(m.group(2).toUpperCase());
				if (to != null && from != null)
					to.store(from.getObject(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			}
		}
		return n;
	}

	/**
	 * A copy of this row with its copy defaults. Duplicating is the host object's own: a row whose
	 * class extends Mbo or StatefulMbo directly cannot be duplicated here (such a class copies itself,
	 * as PlusTAssetTemplate.duplicate does after calling this).
	 */
	public MboRemote duplicate() throws MXException, RemoteException
	{
		if (getClass().getSuperclass() == Mbo.class || getClass().getSuperclass() == StatefulMbo.class)
			throw new MXApplicationException("system", "noduplicate");
		MboRemote n = copy();
		((Mbo) n).setCopyDefaults();
		return n;
	}

	// ---------- checkpoints ----------

	public void startCheckpoint() throws MXException
	{
		checkpoint = new HashMap<String, Object>();
		for (MboValue mv : values.values())
			checkpoint.put(mv.getName(), mv.getObject());
	}

	public void rollbackToCheckpoint() throws MXException
	{
		if (checkpoint == null)
			return;
		for (Iterator<Map.Entry<String, Object>> i = checkpoint.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry<String, Object> e = i.next();
			values.get(e.getKey()).store(e.getValue(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
		checkpoint = null;
	}

	// ---------- the rest of the row's surface (forwarded by PlusTWOCommon) ----------

	/** A copy into the target set, without the row's copy rules. */
	public MboRemote blindCopy(MboSetRemote target) throws MXException, RemoteException
	{
		return copy(target);
	}

	/** Every method may be called here. */
	public void checkMethodAccess(String methodName) throws MXException, RemoteException
	{
	}

	/** Empties every value but the unique id. */
	public void clear() throws MXException, RemoteException
	{
		String uid = getUniqueIDName();
		for (MboValue mv : values.values())
			if (!mv.getName().equals(uid))
				mv.store(null, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	/** A new communication log row for this record (COMMLOG: OWNERTABLE, OWNERID). */
	public MboRemote createComm() throws MXException, RemoteException
	{
		MboSetRemote logs = getMboSet("$commlog", "COMMLOG", "ownertable = '" + getName() + "' and ownerid = " + getUniqueIDValue());
		MboRemote log = logs.add();
		log.setValue("ownertable", getName(), NOACCESSCHECK);
		log.setValue("ownerid", getUniqueIDValue(), NOACCESSCHECK);
		return log;
	}

	public boolean excludeObjectForPropagate(String name) throws MXException, RemoteException
	{
		return false;
	}

	public byte getByte(String attr) throws MXException, RemoteException
	{
		return (byte) read(attr).asInt();
	}

	public byte[] getBytes(String attr) throws MXException, RemoteException
	{
		Object o = getMboValue(attr).getObject();
		return o instanceof byte[] ? (byte[]) o : o == null ? null : read(attr).asString().getBytes();
	}

	/** The value as the database holds it (as read, or null for a new row). */
	public Object getDatabaseValue(String attr) throws MXException, RemoteException
	{
		return toBeAdded ? null : getMboValue(attr).getInitialValue().asObject();
	}

	/** The attached documents (DOCLINKS: OWNERTABLE, OWNERID) when the host keeps them. */
	public int getDocLinksCount() throws MXException, RemoteException
	{
		if (psdi.server.MXServer.start().getMboSetInfo("DOCLINKS") == null)
			return 0;
		return getMboSet("$doclinks", "DOCLINKS", "ownertable = '" + getName() + "' and ownerid = " + getUniqueIDValue()).count();
	}

	public long getFlags() throws RemoteException
	{
		return flags.getFlags();
	}

	public void setFlags(long f) throws MXException, RemoteException
	{
		flags.setFlag(~0L, false);
		flags.setFlag(f, true);
	}

	public void setFieldFlags(String attr, long f) throws RemoteException
	{
		try
		{
			MboValue mv = getMboValue(attr);
			mv.setFlag(~0L, false);
			mv.setFlag(f, true);
		}
		catch (MXException e)
		{
			throw new RemoteException(attr, e);
		}
	}

	private String orgColumn(String column) throws MXException, RemoteException
	{
		String org = getInsertOrganization();
		MboSetRemote s = getMboSet("$org_" + column, "ORGANIZATION", "orgid = '" + (org == null ? "" : org.replace("'", "''")) + "'");
		MboRemote o = s.getMbo(0);
		return o == null || ((Mbo) o).getMboSetInfo().getMboValueInfo(column) == null ? null : o.getString(column);
	}

	public String getInsertCompanySetId() throws MXException, RemoteException
	{
		return orgColumn("COMPANYSETID");
	}

	public String getInsertItemSetId() throws MXException, RemoteException
	{
		return orgColumn("ITEMSETID");
	}

	/** A plain row has no lines relationship. */
	public String getLinesRelationship() throws MXException, RemoteException
	{
		return null;
	}

	/** The attribute of this row matching one of another object: the same name. */
	public String getMatchingAttr(String sourceObjectName, String attr) throws MXException, RemoteException
	{
		return attr;
	}

	public String getMatchingAttr(String attr) throws MXException, RemoteException
	{
		return attr;
	}

	public Object[] getMatchingAttrs(String sourceName, String targetAttr) throws MXException, RemoteException
	{
		return new Object[] { targetAttr };
	}

	/** The related rows' data, one MboData per row. */
	public Vector getMboDataSet(String relationship) throws MXException, RemoteException
	{
		Vector v = new Vector();
		MboSetRemote s = getMboSet(relationship);
		for (int i = 0; s.getMbo(i) != null; i++)
		{
			Mbo m = (Mbo) s.getMbo(i);
			String[] attrs = m.values.keySet().toArray(new String[0]);
			v.add(m.getMboData(attrs));
		}
		return v;
	}

	public String getOrgForGL(String attr) throws MXException, RemoteException
	{
		return getInsertOrganization();
	}

	public boolean getPropagateKeyFlag() throws MXException, RemoteException
	{
		return propagateKey;
	}

	public void setPropagateKeyFlag(boolean flag) throws MXException, RemoteException
	{
		propagateKey = flag;
	}

	public void setPropagateKeyFlag(String[] objectNames, boolean flag) throws MXException, RemoteException
	{
		propagateKey = flag;
	}

	public String getRecordIdentifer() throws MXException, RemoteException
	{
		return getName() + " " + getUniqueIDValue();
	}

	public String getStringInBaseLanguage(String attr) throws MXException, RemoteException
	{
		return getString(attr);
	}

	public String getStringInSpecificLocale(String attr, Locale l, java.util.TimeZone tz) throws MXException, RemoteException
	{
		return getString(attr);
	}

	public String getStringTransparent(String attr, String langCode) throws MXException, RemoteException
	{
		return getString(attr);
	}

	public void setMLValue(String attr, String langCode, String value, long accessModifier) throws MXException, RemoteException
	{
		setValue(attr, value, accessModifier);
	}

	public boolean hasHierarchyLink() throws MXException, RemoteException
	{
		return false;
	}

	public boolean isAutoKeyed(String attr) throws MXException, RemoteException
	{
		return "&AUTOKEY&".equalsIgnoreCase(getMboValue(attr).getMboValueInfo().getDefaultValue());
	}

	public void setESigFieldModified(boolean b) throws RemoteException
	{
		esigFieldModified = b;
	}

	/** Refuses the option when the set has an application and the user's groups are not granted it. */
	public void sigOptionAccessAuthorized(String option) throws MXException, RemoteException
	{
		String app = thisSet.getApp();
		if (app != null && !getProfile().getAppOptionAuth(app, option, getInsertSite()))
			throw new MXAccessException("access", "notauthorized", new Object[] { app, option });
	}

	private MboValueAdapter field(String attr) throws MXException
	{
		for (MboValueListener l : getMboValue(attr).getMboValueListeners())
			if (l instanceof MboValueAdapter)
				return (MboValueAdapter) l;
		return null;
	}

	/** The field's smartFind; with exactly one row found, the value is taken from it. */
	public MboSetRemote smartFill(String attr, String value, boolean exact) throws MXException, RemoteException
	{
		MboValueAdapter f = field(attr);
		MboSetRemote s = f == null ? null : f.smartFind(value, exact);
		if (s != null && s.count() == 1)
			f.setValueFromLookup(s.getMbo(0));
		return s;
	}

	public MboSetRemote smartFind(String attr, String value, boolean exact) throws MXException, RemoteException
	{
		MboValueAdapter f = field(attr);
		return f == null ? null : f.smartFind(value, exact);
	}

	public MboSetRemote smartFind(String objectName, String attr, String value, boolean exact) throws MXException, RemoteException
	{
		MboValueAdapter f = field(attr);
		return f == null ? null : f.smartFind(objectName, value, exact);
	}

	public MboSetRemote smartFindByObjectName(String sourceObj, String targetAttr, String value, boolean exact, String[][] keyMap)
		throws MXException, RemoteException
	{
		return smartFind(sourceObj, targetAttr, value, exact);
	}

	public MboSetRemote smartFindByObjectName(String sourceObj, String targetAttr, String value, boolean exact) throws MXException, RemoteException
	{
		return smartFind(sourceObj, targetAttr, value, exact);
	}

	public MboSetRemote smartFindByObjectNameDirect(String sourceObj, String targetAttr, String value, boolean exact) throws MXException, RemoteException
	{
		return smartFind(sourceObj, targetAttr, value, exact);
	}

	/** Each attribute whose field classes refuse its value now, with the refusal. */
	public java.util.Hashtable validateAttributes() throws RemoteException
	{
		java.util.Hashtable<String, MXException> r = new java.util.Hashtable<String, MXException>();
		for (MboValue mv : values.values())
		{
			try
			{
				mv.validate();
			}
			catch (MXException e)
			{
				r.put(mv.getName(), e);
			}
		}
		return r;
	}

	List<MboValue> valueList()
	{
		return new ArrayList<MboValue>(values.values());
	}
}
