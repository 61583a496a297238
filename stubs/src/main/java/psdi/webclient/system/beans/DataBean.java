/* Stand-in for the host's psdi.webclient.system.beans.DataBean: plain, written from the add-on's callers. */
package psdi.webclient.system.beans;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.BitFlag;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * The bean behind a table, a section or a dialog: it holds the MboSet it shows and its current row.
 * The set comes from the parent bean's current record through a relationship, from the parent
 * bean itself, or from the bean's own object. Events reach the bean as calls of its public method
 * named after the event type; a dialog's OK calls execute and its cancel calls cancelDialog.
 */
public class DataBean
{
	protected SessionContext sessionContext;
	protected AppInstance app;
	protected DataBean parent;
	protected MboSetRemote mboSetRemote;
	protected int currentRow;
	/** The first row the table shows. */
	protected int startrow;
	/** The event that opened the bean, and the control it came from. */
	protected WebClientEvent creatingEvent;
	protected ControlHandler creator;
	protected String id;
	/** The attribute a lookup bean returns its value to, and the control it returns it to. */
	protected String returnAttribute;
	protected String returnControlId;
	protected boolean refreshQbe;
	protected boolean resetRemote;
	protected String appWhere;
	private String relationship;
	/** The parent's record the rows were read for: a child table follows its parent's current record. */
	private MboRemote owner;
	private String mboName;
	private String userWhere;
	private final HashMap<String, String> qbe = new HashMap<String, String>();
	private final HashMap<String, String> savedQbe = new HashMap<String, String>();
	private final BitFlag tableStateFlags = new BitFlag();

	public DataBean()
	{
	}

	/** Ties the bean to the session, its app and the event and control that opened it. */
	public void setupBean(SessionContext sc)
	{
		sessionContext = sc;
		if (app == null)
			app = sc.getCurrentApp();
		creatingEvent = sc.getCurrentEvent();
		if (creatingEvent != null)
			creator = creatingEvent.getSourceControl();
		// the app's main record is shown by the app's own control (its id is the app id)
		if (creator == null && app != null && "MAINRECORD".equalsIgnoreCase(getId()))
			creator = app.getAppHandler();
	}

	/** The host's call once the bean is set up: the bean gets its set, then initializes. */
	public void initializeBean() throws MXException, RemoteException
	{
		getMboSet();
		initialize();
	}

	/**
	 * Prepares the bean before it is shown; the table starts on its first row. A non-persistent set
	 * (a dialog's) gets its row from setup().
	 */
	protected void initialize() throws MXException, RemoteException
	{
		MboSetRemote set = getMboSet();
		if (set instanceof NonPersistentMboSetRemote)
			((NonPersistentMboSetRemote) set).setup();
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/** The bean's rows are those of the parent's current record's relationship, or the parent's own when relationship is null. */
	public void setParent(DataBean parent, String relationship)
	{
		this.parent = parent;
		this.relationship = relationship;
		if (parent != null)
		{
			if (app == null)
				app = parent.app;
			if (sessionContext == null)
				sessionContext = parent.sessionContext;
		}
	}

	public DataBean getParent()
	{
		return parent;
	}

	/** The object whose rows the bean shows when it has no parent. */
	public void setMboName(String mboName)
	{
		this.mboName = mboName;
	}

	public ControlHandler getCreator()
	{
		return creator;
	}

	public MXSession getMXSession()
	{
		return sessionContext == null ? null : sessionContext.getMXSession();
	}

	public MboSetRemote getMboSet() throws MXException, RemoteException
	{
		if (mboSetRemote != null && parent != null && relationship != null && parent.getMboOrZombie() != owner)
		{
			mboSetRemote = null;
			currentRow = 0;
		}
		if (mboSetRemote == null)
		{
			mboSetRemote = getMboSetRemote();
			if (mboSetRemote != null)
			{
				if (userWhere != null)
					mboSetRemote.setUserWhere(userWhere);
				if (appWhere != null)
					mboSetRemote.setAppWhere(appWhere);
				for (Map.Entry<String, String> entry : qbe.entrySet())
					mboSetRemote.setQbe(entry.getKey(), entry.getValue());
			}
		}
		return mboSetRemote;
	}

	/**
	 * Builds the bean's set: the parent's relationship set (of its current record, or of its empty
	 * template record while it has none), the parent's set, or the object's set.
	 */
	protected MboSetRemote getMboSetRemote() throws MXException, RemoteException
	{
		if (parent != null && relationship != null)
		{
			owner = parent.getMboOrZombie();
			return owner.getMboSet(relationship);
		}
		if (parent != null && mboName == null)
			return parent.getMboSet();
		if (mboName != null && getMXSession() != null)
			return getMXSession().getMboSet(mboName);
		return null;
	}

	/** The current record: the one at the bean's current row (the set is moved to it). */
	public MboRemote getMbo() throws MXException, RemoteException
	{
		MboSetRemote set = getMboSet();
		return set == null || currentRow < 0 ? null : set.getMbo(currentRow);
	}

	public MboRemote getMbo(int row) throws MXException, RemoteException
	{
		MboSetRemote set = getMboSet();
		return set == null ? null : set.getMbo(row);
	}

	public MboRemote getZombie() throws MXException, RemoteException
	{
		return getMboSet().getZombie();
	}

	/** The current record, or the set's empty template record when there is none. */
	public MboRemote getMboOrZombie() throws MXException, RemoteException
	{
		MboRemote mbo = getMbo();
		return mbo != null ? mbo : getZombie();
	}

	/** Makes the record with that unique id the current one; null when the set does not hold it. */
	public MboRemote getMboForUniqueId(long uniqueId) throws MXException, RemoteException
	{
		MboRemote mbo = getMboSet().getMboForUniqueId(uniqueId);
		if (mbo != null)
			setCurrentRecordData(mbo);
		return mbo;
	}

	/** Makes a record of the set the current one. */
	public void setCurrentRecordData(MboRemote mbo) throws MXException, RemoteException
	{
		MboSetRemote set = getMboSet();
		for (int i = 0; set.getMbo(i) != null; i++)
		{
			if (set.getMbo(i) == mbo)
			{
				setCurrentRow(i);
				return;
			}
		}
	}

	public int getCurrentRow()
	{
		return currentRow;
	}

	public synchronized boolean setCurrentRow(int nRow) throws MXException, RemoteException
	{
		currentRow = nRow;
		MboSetRemote set = getMboSet();
		return set != null && set.moveTo(nRow) != null;
	}

	protected synchronized boolean moveTo(int row) throws MXException, RemoteException
	{
		return setCurrentRow(row);
	}

	public int scrollnext() throws MXException
	{
		try
		{
			if (getMbo(getCurrentRow() + 1) != null)
				moveTo(getCurrentRow() + 1);
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
		return 1;
	}

	public int scrollprev() throws MXException
	{
		try
		{
			if (getCurrentRow() > 0)
				moveTo(getCurrentRow() - 1);
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
		return 1;
	}

	/** Event: makes the row the event names the current one. */
	public int highlightrow() throws MXException, RemoteException
	{
		moveTo(getRowIndexFromEvent(sessionContext.getCurrentEvent()));
		return 1;
	}

	/** Event: selects the record the event names, as in a list. */
	public int selectrecord() throws MXException, RemoteException
	{
		int row = getRowIndexFromEvent(sessionContext.getCurrentEvent());
		if (row >= 0)
			moveTo(row);
		return 1;
	}

	public int getRowIndexFromEvent(WebClientEvent event)
	{
		return event == null ? -1 : event.getRow();
	}

	public int count() throws MXException, RemoteException
	{
		return getMboSet().count();
	}

	public boolean isEmpty() throws MXException, RemoteException
	{
		return getMboSet().isEmpty();
	}

	public boolean toBeSaved() throws MXException, RemoteException
	{
		return getMboSet().toBeSaved();
	}

	public boolean isModifiedRow() throws MXException, RemoteException
	{
		MboRemote mbo = getMbo();
		return mbo != null && mbo.isModified();
	}

	public String getString(String attribute) throws MXException, RemoteException
	{
		MboRemote mbo = getMbo();
		return mbo == null ? "" : mbo.getString(attribute);
	}

	/** Sets an attribute of the current record. */
	public void setValue(String attribute, String value) throws MXException
	{
		setValue(getCurrentRow(), attribute, value, 0L);
	}

	public synchronized void setValue(int nRow, String attribute, String value, long accessModifier) throws MXException
	{
		try
		{
			getMbo(nRow).setValue(attribute, value, accessModifier);
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	/** Sets an attribute of the current record from the record chosen in a lookup. */
	public synchronized void setValue(String attribute, MboRemote mboRemote) throws MXException
	{
		try
		{
			getMbo().setValue(attribute, mboRemote.getString(attribute));
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	/**
	 * Event: the value the user typed into the field the event came from, or the record the user chose in a
	 * lookup opened for the bean's return attribute.
	 */
	public int setvalue() throws MXException, RemoteException
	{
		WebClientEvent event = sessionContext.getCurrentEvent();
		ControlHandler control = event.getSourceControl();
		if (event.getValue() instanceof MboRemote && returnAttribute != null)
			setValue(returnAttribute, (MboRemote) event.getValue());
		else if (control != null && control.getProperties().getString("dataattribute") != null)
			setValue(control.getProperties().getString("dataattribute"), event.getValueString());
		return 1;
	}

	/** The value list of an attribute of a row. */
	public MboSetRemote getList(int nRow, String attribute) throws MXException, RemoteException
	{
		return getMbo(nRow).getList(attribute);
	}

	/** The rows a lookup from this bean offers: the list of the attribute it returns to, else the bean's rows. */
	public MboSetRemote getRemoteForLookup() throws MXException, RemoteException
	{
		MboSetRemote list = returnAttribute == null ? null : getMboOrZombie().getList(returnAttribute);
		return list != null ? list : getMboSet();
	}

	/** Returns a lookup's value to the attribute the lookup was opened for. */
	public void returnLookupValue(String value) throws MXException
	{
		setValue(returnAttribute, value);
	}

	public String getReturnAttribute()
	{
		return returnAttribute;
	}

	public void setReturnAttribute(String returnAttribute)
	{
		this.returnAttribute = returnAttribute;
	}

	public void setReturnControlId(String returnControlId)
	{
		this.returnControlId = returnControlId;
	}

	public Vector getSelection() throws MXException, RemoteException
	{
		return getMboSet().getSelection();
	}

	public void select(int row) throws MXException, RemoteException
	{
		getMbo(row).select();
	}

	public void unselect(int row) throws MXException, RemoteException
	{
		getMbo(row).unselect();
	}

	public void selectAll() throws MXException, RemoteException
	{
		getMboSet().selectAll();
	}

	public void unselectAll() throws MXException, RemoteException
	{
		getMboSet().unselectAll();
	}

	public BitFlag getTableStateFlags()
	{
		return tableStateFlags;
	}

	/** Adds a record to the set and makes it the current one. */
	public synchronized void insert() throws MXException, RemoteException
	{
		setCurrentRecordData(getMboSet().add());
	}

	/** Event: a new row in the table. */
	public int addrow() throws MXException
	{
		try
		{
			insert();
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
		return 1;
	}

	/** Marks a row to be deleted at the next save. */
	public synchronized void delete(int nRow) throws MXException, RemoteException
	{
		getMbo(nRow).delete();
	}

	public void undelete(int nRow) throws MXException, RemoteException
	{
		getMbo(nRow).undelete();
	}

	public void deleteAndRemove(int nRow) throws MXException, RemoteException
	{
		getMboSet().deleteAndRemove(nRow);
	}

	/** Event: marks the current row deleted, or takes the mark off again. */
	public int toggledeleterow() throws MXException
	{
		try
		{
			MboRemote mbo = getMbo();
			if (mbo.toBeDeleted())
				mbo.undelete();
			else
				mbo.delete();
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
		return 1;
	}

	/** Event: deletes the row the event names and saves at once. */
	public int instantdelete() throws MXException
	{
		try
		{
			delete(getRowIndexFromEvent(sessionContext.getCurrentEvent()));
			save();
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
		return 1;
	}

	public void validate() throws MXException, RemoteException
	{
		getMboSet().validate();
	}

	/** Saves the set; a non-persistent set is executed instead. */
	public synchronized void save() throws MXException
	{
		try
		{
			MboSetRemote set = getMboSet();
			if (set instanceof NonPersistentMboSetRemote)
				((NonPersistentMboSetRemote) set).execute();
			else if (set != null)
				set.save();
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	/**
	 * Saves the bean's rows for a record: a dialog's non-persistent set is carried out (a status
	 * dialog on the record changes the status of the record, or of its set's selected records), then
	 * the record's set is saved.
	 */
	public void save(MboRemote mbo) throws MXException, RemoteException
	{
		MboSetRemote set = getMboSet();
		if (set instanceof NonPersistentMboSetRemote)
			((NonPersistentMboSetRemote) set).execute();
		mbo.getThisMboSet().save();
	}

	/** A dialog's OK: saves the bean's rows. */
	public synchronized int execute() throws MXException, RemoteException
	{
		save();
		return 1;
	}

	/** A dialog's cancel: the dialog closes, its rows stay as they are. */
	public int cancelDialog() throws MXException, RemoteException
	{
		return 1;
	}

	/** Calls the public method named after the event's type with no arguments. */
	public int callMethod(WebClientEvent event) throws MXException, NoSuchMethodException, RemoteException
	{
		return callMethod(event, new Class[0], new Object[0]);
	}

	/**
	 * Calls the public method named after the event's type (execute for dialogok, cancelDialog for
	 * dialogcancel) with the given arguments. A bean without the method passes the event up to its
	 * parent bean, then to the app bean. Returns the method's result, 1 for a void method.
	 */
	public int callMethod(WebClientEvent event, Class[] paramTypes, Object[] params) throws MXException, NoSuchMethodException, RemoteException
	{
		String name = event.getType();
		if ("dialogok".equals(name))
			name = "execute";
		else if ("dialogcancel".equals(name))
			name = "cancelDialog";
		Method method;
		try
		{
			method = getClass().getMethod(name, paramTypes);
		}
		catch (NoSuchMethodException e)
		{
			if (parent != null)
				return parent.callMethod(event, paramTypes, params);
			if (app != null && app.getAppBean() != this)
				return app.getAppBean().callMethod(event, paramTypes, params);
			throw e;
		}
		try
		{
			Object ret = method.invoke(this, params);
			return ret instanceof Integer ? ((Integer) ret).intValue() : 1;
		}
		catch (IllegalAccessException e)
		{
			throw new NoSuchMethodException(name);
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof MXException)
				throw (MXException) cause;
			if (cause instanceof RemoteException)
				throw (RemoteException) cause;
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new MXApplicationException("system", "remoteexception", cause);
		}
	}

	/** Reads the rows again from the database, from the first one. */
	public void reset() throws MXException
	{
		try
		{
			MboSetRemote set = getMboSet();
			if (set != null)
				set.reset();
			currentRow = 0;
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	/** Reads again only the selected rows. */
	public void resetWithSelection() throws MXException
	{
		try
		{
			Vector selection = getSelection();
			if (selection.isEmpty())
				return;
			StringBuilder ids = new StringBuilder();
			String idName = null;
			for (Object selected : selection)
			{
				MboRemote mbo = (MboRemote) selected;
				idName = mbo.getUniqueIDName();
				ids.append(ids.length() == 0 ? "" : ",").append(mbo.getUniqueIDValue());
			}
			getMboSet().setWhere(idName + " in (" + ids + ")");
			reset();
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	/** Drops the bean's set; the next use builds it again. */
	public void clearBean() throws MXException
	{
		mboSetRemote = null;
		currentRow = 0;
	}

	/** Redraws the table from the rows the set holds. */
	public void refreshTable() throws MXException
	{
	}

	/** Redraws the table after reading its rows again, unless they hold changes not yet saved. */
	public void reloadTable() throws MXException
	{
		try
		{
			// a non-persistent set's rows cannot be read again: a dialog keeps them
			MboSetRemote set = getMboSet();
			if (set != null && !set.toBeSaved() && !(set instanceof NonPersistentMboSetRemote))
				set.reset();
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
		refreshTable();
	}

	/** Tells the page the bean's values changed; the stand-in has no page to redraw. */
	public void fireDataChangedEvent()
	{
	}

	public void fireDataChangedEvent(DataBean bean)
	{
	}

	/** Tells the page the bean's rows changed; the stand-in has no page to redraw. */
	public void fireStructureChangedEvent()
	{
	}

	public void structureChangedEvent(DataBean bean)
	{
	}

	public void fireChildChangedEvent()
	{
	}

	public void setUserWhere(String where) throws MXException
	{
		userWhere = where;
		try
		{
			if (mboSetRemote != null)
				mboSetRemote.setUserWhere(where);
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	public void setAppWhere(String where) throws MXException
	{
		appWhere = where;
		try
		{
			if (mboSetRemote != null)
				mboSetRemote.setAppWhere(where);
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	/** Sets the query-by-example filter of an attribute; it applies when the rows are next read. */
	public synchronized void setQbe(String attribute, String expression) throws MXException
	{
		qbe.put(attribute, expression);
		try
		{
			if (mboSetRemote != null)
				mboSetRemote.setQbe(attribute, expression);
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	/** Filters an attribute to the values it has in the selected rows of another set. */
	public synchronized void setQbe(String attribute, MboSetRemote expression) throws MXException
	{
		try
		{
			StringBuilder values = new StringBuilder();
			for (Object selected : expression.getSelection())
				values.append(values.length() == 0 ? "=" : ",=").append(((MboRemote) selected).getString(attribute));
			setQbe(attribute, values.toString());
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	public String getQbe(String attribute) throws MXException
	{
		return qbe.get(attribute);
	}

	public void resetQbe() throws MXException
	{
		qbe.clear();
		try
		{
			if (mboSetRemote != null)
				mboSetRemote.resetQbe();
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	public void setQbeExactMatch(boolean exactMatch) throws MXException
	{
		try
		{
			getMboSet().setQbeExactMatch(exactMatch);
		}
		catch (RemoteException e)
		{
			handleRemoteException(e);
		}
	}

	/** Keeps the current filter, for restoreSavedQbeSettings. */
	public void saveCurrentQbeSettings(boolean keep) throws MXException
	{
		savedQbe.clear();
		if (keep)
			savedQbe.putAll(qbe);
	}

	public void restoreSavedQbeSettings() throws MXException
	{
		resetQbe();
		for (Map.Entry<String, String> entry : new HashMap<String, String>(savedQbe).entrySet())
			setQbe(entry.getKey(), entry.getValue());
	}

	/** The stand-in asks for no electronic signature, so every action is authenticated. */
	public void checkESigAuthenticated(String controlId) throws MXException
	{
	}

	public void handleRemoteException(RemoteException e) throws MXException
	{
		throw new MXApplicationException("system", "remoteexception", e);
	}
}
