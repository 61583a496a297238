/* Stand-in for the host's psdi.mbo.MboValue: plain, written from the add-on's callers. */
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import psdi.util.BitFlag;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSystemException;
import psdi.util.MaxType;

/**
 * One attribute's value on one row. setValue stores the value, then runs the field classes
 * (validate(), then action()) unless the access modifier says not to. The field classes'
 * initValue() runs when the value is first read (its value, flags, list or field
 * classes); a value set before it is read needs none.
 */
public class MboValue implements MboConstants
{
	private final Mbo mbo;
	private final MboValueInfo info;
	private Object value;
	private Object initialValue;
	private Object previousValue;
	private boolean modified;
	private boolean initPending;
	private final BitFlag flags = new BitFlag();
	private final List<MboValueListener> listeners = new ArrayList<MboValueListener>();

	public MboValue(Mbo mbo, MboValueInfo info)
	{
		this.mbo = mbo;
		this.info = info;
		if (info.required)
			flags.setFlag(REQUIRED, true);
	}

	public Mbo getMbo()
	{
		return mbo;
	}

	public MboValueInfo getMboValueInfo()
	{
		return info;
	}

	public String getName()
	{
		return info.getName();
	}

	public String getAttributeName()
	{
		return info.getName();
	}

	public String getColumnTitle()
	{
		return info.getTitle();
	}

	/** The type as a number (see MboValueInfo.getTypeAsInt). */
	public int getType()
	{
		return info.getTypeAsInt();
	}

	public void addMboValueListener(MboValueListener l)
	{
		listeners.add(l);
	}

	public void removeMboValueListener(MboValueListener l)
	{
		listeners.remove(l);
	}

	/** The field classes; reaching them (for a list, a link or a lookup) is a use of the value. */
	public List<MboValueListener> getMboValueListeners()
	{
		firstUse();
		return listeners;
	}

	/** The value as the row was read or added. */
	void load(Object v)
	{
		value = convert(v);
		initialValue = value;
		previousValue = value;
		modified = false;
	}

	void clean()
	{
		initialValue = value;
		modified = false;
	}

	Object getObject()
	{
		firstUse();
		return value;
	}

	// ---------- reading ----------

	public boolean isNull()
	{
		firstUse();
		return value == null || (value instanceof String && ((String) value).length() == 0);
	}

	public String getString()
	{
		firstUse();
		return new MaxType(value).asString();
	}

	public double getDouble()
	{
		firstUse();
		return new MaxType(value).asDouble();
	}

	public float getFloat()
	{
		return (float) getDouble();
	}

	public int getInt()
	{
		firstUse();
		return new MaxType(value).asInt();
	}

	public long getLong()
	{
		firstUse();
		return new MaxType(value).asLong();
	}

	public boolean getBoolean()
	{
		firstUse();
		return new MaxType(value).asBoolean();
	}

	public Date getDate()
	{
		firstUse();
		return new MaxType(value).asDate();
	}

	public MaxType getCurrentValue()
	{
		firstUse();
		return new MaxType(value);
	}

	public MaxType getInitialValue()
	{
		firstUse();
		return new MaxType(initialValue);
	}

	public MaxType getPreviousValue()
	{
		return new MaxType(previousValue);
	}

	public boolean isModified()
	{
		return modified;
	}

	// ---------- flags ----------

	public void setFlag(long flag, boolean state)
	{
		flags.setFlag(flag, state);
	}

	public boolean isFlagSet(long flag)
	{
		firstUse();
		return flags.isFlagSet(flag);
	}

	public void setReadOnly(boolean state)
	{
		setFlag(READONLY, state);
	}

	public void setRequired(boolean state)
	{
		setFlag(REQUIRED, state);
	}

	/** Read-only through the field's own flag, or its row's, or its set's. */
	public boolean isReadOnly()
	{
		firstUse();
		return flags.isFlagSet(READONLY) || (mbo != null && mbo.readOnlyFlag());
	}

	public boolean isRequired()
	{
		firstUse();
		return flags.isFlagSet(REQUIRED);
	}

	// ---------- writing ----------

	public void setValue(String v) throws MXException
	{
		setValue(v, 0L);
	}

	public void setValue(String v, long accessModifier) throws MXException
	{
		store(v, accessModifier);
	}

	public void setValue(double v) throws MXException
	{
		store(Double.valueOf(v), 0L);
	}

	public void setValue(double v, long accessModifier) throws MXException
	{
		store(Double.valueOf(v), accessModifier);
	}

	public void setValue(int v) throws MXException
	{
		store(Integer.valueOf(v), 0L);
	}

	public void setValue(int v, long accessModifier) throws MXException
	{
		store(Integer.valueOf(v), accessModifier);
	}

	public void setValue(long v, long accessModifier) throws MXException
	{
		store(Long.valueOf(v), accessModifier);
	}

	public void setValue(boolean v) throws MXException
	{
		store(Boolean.valueOf(v), 0L);
	}

	public void setValue(boolean v, long accessModifier) throws MXException
	{
		store(Boolean.valueOf(v), accessModifier);
	}

	public void setValue(Date v) throws MXException
	{
		store(v, 0L);
	}

	public void setValue(Date v, long accessModifier) throws MXException
	{
		store(v, accessModifier);
	}

	public void setValue(MboValue v) throws MXException
	{
		store(v.getObject(), 0L);
	}

	public void setValueNull() throws MXException
	{
		store(null, 0L);
	}

	public void setValueNull(long accessModifier) throws MXException
	{
		store(null, accessModifier);
	}

	/** Stores, then validate() and action() of the field classes unless the modifier skips them. */
	void store(Object v, long accessModifier) throws MXException
	{
		// a value set before it is read is given: there is nothing left to initialize
		initPending = false;
		Object nv = convert(v);
		if (nv == null ? value == null : nv.equals(value))
			return;
		BitFlag m = new BitFlag(accessModifier);
		if (!m.isFlagSet(NOACCESSCHECK) && isReadOnly())
			throw new MXAccessException("access", "readonly", new Object[] { info.getObjectName(), info.getName() });
		Object old = value;
		Object oldPrevious = previousValue;
		previousValue = value;
		value = nv;
		boolean wasModified = modified;
		modified = true;
		mbo.valueChanged(this);
		if (!m.isFlagSet(NOVALIDATION))
		{
			try
			{
				validate();
			}
			catch (MXException e)
			{
				value = old;
				previousValue = oldPrevious;
				modified = wasModified;
				throw e;
			}
		}
		if (mbo != null)
			mbo.propagate(this);
		if (!m.isFlagSet(NOACTION))
			try
			{
				for (MboValueListener l : new ArrayList<MboValueListener>(listeners))
					l.action();
			}
			catch (RemoteException e)
			{
				throw new MXSystemException("system", "remote", e);
			}
			catch (psdi.util.MXApplicationYesNoCancelException e)
			{
				// a question: nothing is done yet, the value goes back until the user answers and sets it again
				value = old;
				previousValue = oldPrevious;
				modified = wasModified;
				throw e;
			}
	}

	/** Runs the field classes' validate(). */
	public void validate() throws MXException
	{
		try
		{
			for (MboValueListener l : new ArrayList<MboValueListener>(listeners))
				l.validate();
		}
		catch (RemoteException e)
		{
			throw new MXSystemException("system", "remote", e);
		}
	}

	/** The list of the first field class that offers one. */
	public MboSetRemote getList() throws MXException, RemoteException
	{
		firstUse();
		for (MboValueListener l : listeners)
			if (l instanceof MboValueAdapter)
			{
				MboSetRemote s = ((MboValueAdapter) l).getList();
				if (s != null)
					return s;
			}
		return null;
	}

	/** The field classes' initValue(), from now on at the value's first use. */
	void initOnFirstUse()
	{
		initPending = !listeners.isEmpty();
	}

	/** A non-persistent value whose initValue() has not run yet. */
	boolean notYetRead()
	{
		return initPending && !info.isPersistent();
	}

	/** At the value's first use, its row runs the field classes' initValue(); an MXException of it reaches the reader as it is. */
	void firstUse()
	{
		if (!initPending)
			return;
		initPending = false;
		try
		{
			mbo.initValueOf(this);
		}
		catch (MXException e)
		{
			throw MboValue.<RuntimeException>rethrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	public void initValue() throws MXException
	{
		initPending = false;
		try
		{
			for (MboValueListener l : new ArrayList<MboValueListener>(listeners))
				l.initValue();
		}
		catch (RemoteException e)
		{
			throw new MXSystemException("system", "remote", e);
		}
	}

	/** The next value of the attribute's autokey (MAXATTRIBUTE.AUTOKEYNAME, else the attribute). */
	public void autoKey() throws MXException
	{
		String key = info.getAutoKeyName() != null ? info.getAutoKeyName() : info.getName();
		store(mbo.getMboServer().nextAutoKey(key, mbo), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	public void generateUniqueID() throws MXException
	{
		store(Long.valueOf(mbo.getMboServer().nextUniqueId(info.getObjectName(), info.getName())),
			NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	/** The value in the attribute's type: Date, Boolean (YORN), Double/Long (numbers) or String. */
	Object convert(Object v)
	{
		if (v == null)
			return null;
		if (v instanceof String && ((String) v).length() == 0)
			return null;
		if (v instanceof java.sql.Timestamp || v instanceof java.sql.Date)
			v = new Date(((Date) v).getTime());
		try
		{
			if (info.isYorn())
				return Boolean.valueOf(new MaxType(v).asBoolean());
			if (info.isDate())
				return v instanceof Date ? v : MXFormat.stringToDate(v.toString());
			if (info.isWhole())
				return Long.valueOf(new MaxType(v instanceof String ? MXFormat.stringToDouble((String) v) : v).asLong());
			if (info.isNumeric())
				return Double.valueOf(new MaxType(v instanceof String ? MXFormat.stringToDouble((String) v) : v).asDouble());
		}
		catch (MXApplicationException e)
		{
			return v.toString();
		}
		String s = v instanceof String ? (String) v : new MaxType(v).asString();
		if (info.getType().equals("UPPER"))
			s = s.toUpperCase();
		return s;
	}
}
