/*
 * Position-code business object: a stateful, hierarchical record whose status list is
 * PLUSTPOSSTATUS, changed through PlusTPosStatusHandler, with history read from PLUSTPOSDUMSTAT.
 * New records start in DRAFT, and a record created under another position takes that position as
 * its parent and flags both sides. init captures the owner that add and inChildSubSet rely on.
 * Deletion is refused while children exist or while any job plan, asset, open work order, actual,
 * or open purchasing or invoice line refers to the position. Status changes report success or
 * failure as warnings on the set rather than throwing.
 */
package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.HierarchicalMboRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTPositionCode extends StatefulMbo implements PlusTPositionCodeRemote, MboRemote, HierarchicalMboRemote
{
	/**
	 * Captured in init; null when the set has no owning mbo.
	 */
	private MboRemote owningMbo = null;
	
	public PlusTPositionCode(final MboSet ms) throws RemoteException
	{
		super(ms);
	}

	@Override
	public void init() throws MXException
	{
		super.init();
		owningMbo = this.getOwner();
		// With status read-only, the value changes through changeStatus and the status handler
		// rather than by direct edits.
		this.setFieldFlag("status", MboConstants.READONLY, true);
	}
	
	@Override
	public void add() throws MXException, RemoteException
	{
		// Uses the external default of DRAFT so the stored value matches whatever synonym the site
		// maps to DRAFT.
		this.setValue("status",  getTranslator().toExternalDefaultValue("PLUSTPOSSTATUS", "DRAFT", this), 11L);
		// The parent link is filled from the owner, and the owner's haschildren flag is set at
		// once, so both sides show the hierarchy before anything is saved.
		if(this.inChildSubSet())
		{
			//Set relationship values
			this.setValue("parent", owningMbo.getString("position"),11L);
			owningMbo.setValue("haschildren", true, 11L);
			this.setValue("hasparent", true, 11L);
		}
	}
	/**
	 * True only when the owner is another position code; the instanceof test alone already yields
	 * false for a null owner.
	 */
	boolean inChildSubSet() throws MXException, RemoteException
	{
		return ((this.owningMbo!=null && this.owningMbo instanceof PlusTPositionCodeRemote));
	}
	public void canDelete() throws MXException, RemoteException
	{
		// A record not yet saved cannot be referenced anywhere, so it can be deleted without the
		// lookups below.
		if (this.toBeAdded()) return;
		//Don't allow delete if there are child relationships
		MboSetRemote childSet = this.getMboSet("PLUSTPOS_CHILDREN");
		if (!childSet.isEmpty()) throw new MXApplicationException("plustpos","subrelation");
		//Don't allow delete if there are cross class relationships
		MboSetRemote mboSetRemote = null;
		// :position binds to this record's own position attribute when the where clause is applied
		// to the related set.
		String queryString = "plustpos=:position";
		// The cancelled and closed (or completed, or paid) statuses are looked up as external
		// values, so documents in those states no longer count as references.
		String wostatCan            = getTranslator().toExternalDefaultValue("WOSTATUS",   "CAN",    this);
		String wostatClose          = getTranslator().toExternalDefaultValue("WOSTATUS",   "CLOSE",  this);
		String postatCan            = getTranslator().toExternalDefaultValue("POSTATUS",   "CAN",    this);
		String postatClose          = getTranslator().toExternalDefaultValue("POSTATUS",   "CLOSE",  this);
		String prstatCan            = getTranslator().toExternalDefaultValue("PRSTATUS",   "CAN",    this);
		String prstatComp           = getTranslator().toExternalDefaultValue("PRSTATUS",   "COMP",   this);
		String rfqstatCan           = getTranslator().toExternalDefaultValue("RFQSTATUS",  "CAN",    this);
		String rfqstatClose         = getTranslator().toExternalDefaultValue("RFQSTATUS",  "CLOSE",  this);
		String invstatCancel        = getTranslator().toExternalDefaultValue("IVSTATUS",   "CANCEL", this);
		String invstatPaid          = getTranslator().toExternalDefaultValue("IVSTATUS",   "PAID",   this);

		StringBuffer queryWO = new StringBuffer();
		// This clause is reused for WORKORDER, WPLABOR, WPITEM and INVRESERVE, which all carry
		// wonum.
		queryWO.append("plustpos=:position and wonum in (select wonum from workorder where status");
		queryWO.append(" not in (" + "'" + wostatCan + "'" + "," + "'" + wostatClose + "'");
		queryWO.append("))");

		StringBuffer queryActuals = new StringBuffer();
		// Labor, material and tool actuals point to their work order through refwo, so they get a
		// separate clause on that column.
		queryActuals.append("plustpos=:position and refwo in (select wonum from workorder where status");
		queryActuals.append(" not in (" + "'" + wostatCan + "'" + "," + "'" + wostatClose + "'");
		queryActuals.append("))");

		StringBuffer queryPOLine = new StringBuffer();
		queryPOLine.append("plustpos=:position and ponum in (select ponum from po where status");
		queryPOLine.append(" not in (" + "'" + postatCan + "'" + "," + "'" + postatClose + "'");
		queryPOLine.append("))");

		StringBuffer queryPRLine = new StringBuffer();
		queryPRLine.append("plustpos=:position and prnum in (select prnum from pr where status");
		queryPRLine.append(" not in (" + "'" + prstatCan + "'" + "," + "'" + prstatComp + "'");
		queryPRLine.append("))");

		StringBuffer queryRFQLine = new StringBuffer();
		queryRFQLine.append("plustpos=:position and rfqnum in (select rfqnum from rfq where status");
		queryRFQLine.append(" not in (" + "'" + rfqstatCan + "'" + "," + "'" + rfqstatClose + "'");
		queryRFQLine.append("))");

		StringBuffer queryInvLine = new StringBuffer();
		queryInvLine.append("plustpos=:position and invoicenum in (select invoicenum from invoice where status");
		queryInvLine.append(" not in (" + "'" + invstatCancel + "'" + "," + "'" + invstatPaid + "'");
		queryInvLine.append("))");

		// The && chain stops at the first non-empty set. For example, with no job plan, task,
		// labor, item or asset references but one open work order, the WORKORDER test is false and
		// control falls through to the throw.
		if ((mboSetRemote = getMboSet("$jobplan", "JOBPLAN",queryString)).isEmpty() &&
				(mboSetRemote = getMboSet("$jobtask", "JOBTASK",queryString)).isEmpty() &&
				(mboSetRemote = getMboSet("$joblabor", "JOBLABOR",queryString)).isEmpty() &&
				(mboSetRemote = getMboSet("$jobitem", "JOBITEM",queryString)).isEmpty() &&
				(mboSetRemote = getMboSet("$asset", "ASSET",queryString)).isEmpty() &&
				(mboSetRemote = getMboSet("$workorder", "WORKORDER", queryWO.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$wplabor", "WPLABOR", queryWO.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$wpitem", "WPITEM", queryWO.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$invreserve", "INVRESERVE", queryWO.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$labtrans","LABTRANS",queryActuals.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$matusetrans","MATUSETRANS", queryActuals.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$tooltrans","TOOLTRANS", queryActuals.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$poline","POLINE",queryPOLine.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$prline","PRLINE",queryPRLine.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$rfqline","RFQLINE",queryRFQLine.toString())).isEmpty() &&
				(mboSetRemote = getMboSet("$invoiceline","INVOICELINE",queryInvLine.toString())).isEmpty()) 
		{
			return;
		}
		// The same message is used as for existing children, so the user is not told which table
		// holds the reference.
		throw new MXApplicationException("plustpos","subrelation");
	}

	@Override
	public String getStatusListName()
	{
		return "PLUSTPOSSTATUS";
	}
	
	@Override
	  protected StatusHandler getStatusHandler()
	  {
	    // A fresh handler bound to this record is built on each call.
	    return new PlusTPosStatusHandler(this);
	  }
	
	@Override
	public void changeStatus(final String status, final Date date, final String memo, final long accessModifier) throws MXException, RemoteException
	{
		MXException caughtException         = null;
		// Cast to MboSet because addWarning is called on it below.
		MboSet thisMboSet             = (MboSet) this.getThisMboSet();

		Object[] params =
			{ this.getString("POSITION"), status };

		boolean hasexception          = false;
		//Allow normal status changing processing to occur, then report
		//the outcome as a warning on the set.
		try
		{
			// Any Throwable from the normal status change becomes a PlusTPosStatusChangeFailure
			// warning with the cause attached, so the caller gets no exception; for example, a
			// veto from canChangeStatus surfaces only as a warning naming the position and status.
			super.changeStatus(status, date, memo, accessModifier);
		}
		catch (Throwable thrownObject)
		{
			caughtException = new MXApplicationException("plustpos", "PlusTPosStatusChangeFailure", params, thrownObject);
			thisMboSet.addWarning(caughtException);
			hasexception = true;
		}
		if (!hasexception)
		{
			// Reached only when no exception was caught, so each call adds exactly one outcome
			// warning.
			thisMboSet.addWarning(new MXApplicationException("plustpos", "PlusTPosStatusChangeSuccess",params));
		}
	}

	  protected MboSetRemote getStatusHistory()
	            throws MXException, RemoteException
	  {
	    return this.getMboSet("PLUSTPOSDUMSTAT");
	  }

	public boolean isTop() throws MXException, RemoteException
	{
		// A position is top-level exactly when its parent field is null; no query is run.
		return this.isNull("parent");
	}

	public boolean hasChildren() throws MXException, RemoteException
	{
		// Uses the PLUSTPOSACTCHILD relationship, not the PLUSTPOS_CHILDREN set that canDelete
		// checks.
		MboSetRemote childSet = this.getMboSet("PLUSTPOSACTCHILD");
		return !childSet.isEmpty();
	}

	
	public boolean hasParents() throws MXException, RemoteException
	{
		// Derived from the parent field through isTop, so it needs no database lookup.
		return !this.isTop();
	}
	
	public MboSetRemote getParents() throws MXException, RemoteException
	{
		return this.getMboSet("PLUSTPOS_PARENT");
	}

}
