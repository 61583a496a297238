/*
 * Maintains a warranty-asset row and extends the WarrantyAsset behaviour.
 * calculateAssAssetsNPFields adds up the claim rows and invoice rows it reaches through two
 * relationships and writes the totals into plust* attributes. createChildrenFromAssetWarranties
 * creates one CONTLINEASSET child for each line of the related warranty view, and adds meter
 * children for matching asset meters. getMboSet caches the CONTLINEASSET set in a field, so
 * getContLineAssetSet returns null until that relationship has been fetched through this object.
 * add, init and canDelete set defaults, read-only state and deletion rules, depending on whether
 * the owner is a warranty view or an asset.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import psdi.app.contract.warranty.WarrantyAsset;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Representa o descendente da classe WarrantyAsset.<br>
 * 
 * Tipos de aviso na classe:<br>
 * <ul>
 * 	<li>//&ETH - Bloco de código adicionado.</li>
 * 	<li>//&ITH - Invocação de método incluída.</li>
 *	<li>//&DTH - Bloco de código comentado.</li>
 *	<li>//&CTH - Declaração de variável incluída.</li>
 *	<li>//&PTH - Modificação/inclusão de parâmetro.</li>
 *	<li>//&STH - Método modificado.</li>
 *	<li>//&ATH - Atributo de Classe incluso.</li>
 * </ul>
 *
 */
public class PlusTWarrantyAsset extends WarrantyAsset implements PlusTWarrantyAssetRemote //&ETH
{
	//&ATH
	private MboSetRemote contLineAssetSet = null;
	
	//&STH
	public MboSetRemote getContLineAssetSet() throws RemoteException {
		// Returns the reference that getMboSet last cached for CONTLINEASSET, or null if that
		// relationship has not been requested yet.
		return contLineAssetSet;
	}
	//&STH
	private void setContLineAssetSet(MboSetRemote arg)
		{ contLineAssetSet = arg; }
	
    public PlusTWarrantyAsset(MboSet ms)
        throws MXException, RemoteException
    {
        super(ms);
    }
    
    /**
     * Calcula campos do app Assets da classe.
     */
	public void calculateAssAssetsNPFields() throws MXException, RemoteException //&ITH
	{
		// Every accumulator starts at zero, so an empty relationship leaves its totals at zero.
		double totcost = 0.0;		
		double totclaim = 0.0;		
		double totrecover = 0.0;		
		int outCount = 0;		
		double outtotvalue = 0.0;		
		double outtotcost = 0.0;		
		MboRemote closedClaim = null;		
		MboRemote outSourced = null;		
		String invoiceNum = null;
	
		// Relationship sets are fetched through this class's getMboSet override, which caches only
		// the CONTLINEASSET set, so these calls leave the cached field unchanged.
		MboSetRemote closedClaimSet = getMboSet("PLUSTWARRASSETCLAIM");
		
		if (!closedClaimSet.isEmpty())
		{
			// Each claim row adds to three separate sums. For example, two claims with costamt 100
			// and 50 give totcost 150.
			for (closedClaim = closedClaimSet.moveFirst(); closedClaim != null; closedClaim = closedClaimSet.moveNext())
			{
				totcost += closedClaim.getDouble("costamt");
				totclaim += closedClaim.getDouble("claimedamt");
				totrecover += closedClaim.getDouble("recoveredamt");
			}
		}

		MboSetRemote outSourcedSet = getMboSet("PLUSTWARRASSETINVOICE");
		
		if (!outSourcedSet.isEmpty())
		{			
			outSourced = outSourcedSet.moveFirst();
			// The Vector records the invoice numbers already seen, so outCount counts distinct
			// invoices while value and cost add up every row. For example, rows for invoices A, A
			// and B give outCount 2, and outtotvalue is the sum of all three rows.
			Vector invoiceNums = new Vector();
			
			while (outSourced != null)
			{
				invoiceNum = outSourced.getString("invoicenum");
				outtotvalue += outSourced.getDouble("plustwarrvalue");
				outtotcost += outSourced.getDouble("linecost");
				
				if(!invoiceNums.contains(invoiceNum))
				{
					invoiceNums.addElement(invoiceNum);
					outCount = outCount + 1;
				}
				
				outSourced = outSourcedSet.moveNext();
			}	
		}
		
		// All seven attributes are written on every call, even when both sets are empty, so
		// earlier totals are replaced. plustcount is the number of claim rows, not a count of
		// distinct values.
		this.setValue("plustcount", closedClaimSet.count(), 11L);
		this.setValue("plusttotcost", totcost, 11L);
		this.setValue("plusttotclaim", totclaim, 11L);
		this.setValue("plusttotrecover", totrecover, 11L);
		this.setValue("plustoutcount", outCount, 11L);
		this.setValue("plustouttotvalue", outtotvalue, 11L);
		this.setValue("plustouttotcost", outtotcost, 11L);	
	}
	
	/**
	 * Cria objetos contLineAsset, de acordo com as garantias de ativos vivenciadas.
	 */
	public void createChildrenFromAssetWarranties() throws MXException, RemoteException //&ITH
	{
		// The first PLUSTWARRANTYVIEW row is the source contract. When there is no such row, the
		// method does nothing.
		MboRemote owner = getMboSet("PLUSTWARRANTYVIEW").getMbo(0);
		
		if (owner != null)
		{
			owner.getThisMboSet().setOwner(null);
			
			MboSetRemote warrantyViewLineSetRemote = owner.getMboSet("WARRANTYVIEWLINE");
			// The current owner of this set is kept for two reasons: it supplies ASSETMETER inside
			// the loop, and it is put back at the end. In between, the set is owned by the
			// warranty view, so relationships fetched next are built with the view as owner.
			MboRemote previousOwner = this.getThisMboSet().getOwner();
			this.getThisMboSet().setOwner(owner);
			
			// This call goes through the override, so the set that receives the new children is
			// also cached for getContLineAssetSet.
			MboSetRemote contLineAssetSetRemote = this.getMboSet("CONTLINEASSET");
			
			MboRemote warrantyViewLine = warrantyViewLineSetRemote.moveFirst();
			String measureunit = null;
			while (warrantyViewLine != null) {
				MboSetRemote contLineMeterSet = warrantyViewLine.getMboSet("CONTLINEMETER");
				
				// One child is added per warranty-view line. A view with three lines produces
				// three new CONTLINEASSET rows. The cast requires the set to create
				// PlusTContLineAssetRemote objects.
				PlusTContLineAssetRemote contLineAsset = (PlusTContLineAssetRemote)contLineAssetSetRemote.add();
				
				contLineAsset.setValue("duration", warrantyViewLine.getString("duration"), 11L);
				// timeunit is written with NOACCESSCHECK, while the neighbouring copies use the
				// 11L flags.
				contLineAsset.setValue("timeunit", warrantyViewLine.getString("timeunit"), MboConstants.NOACCESSCHECK);
				contLineAsset.setValue("description", warrantyViewLine.getString("description"), 11L);
				contLineAsset.setValue("contractlinenum", warrantyViewLine.getString("contractlinenum"), 11L);
				contLineAsset.setValue("coverschildren", warrantyViewLine.getBoolean("coverschildren"), 11L);
				contLineAsset.setValue("plustcomp", warrantyViewLine.getString("plustcomp"), 11L);		
				contLineAsset.setValue("plustfullcoverage", warrantyViewLine.getBoolean("plustfullcoverage"), 11L);
				contLineAsset.setValue("plustchildcomp", warrantyViewLine.getBoolean("plustchildcomp"), 11L);							
				contLineAsset.setValue("plustnotification", warrantyViewLine.getBoolean("plustnotification"), 11L);
				contLineAsset.setValue("plustjobplanid", warrantyViewLine.getString("plustjobplanid"), 11L);

				// The three calculations run only after every copied value has been set on the new
				// child.
				contLineAsset.calculateDurationSection();
				contLineAsset.calculateNoticeDate();
				contLineAsset.calculateRemainingDays();
				
                // The asset meters come from the owner this set had before it was reassigned. They
                // are fetched again for each view line.
                MboSetRemote assetMeterSetRemote = previousOwner.getMboSet("ASSETMETER");
				
			    MboSetRemote contAssetMeterSet = contLineAsset.getMboSet("CONTASSETMETER");
			    
			    MboRemote contLineMeter;
			    MboRemote assetMeterRemote;
			    
				// Maps each upper-cased measure unit to its line meter. Because the key is
				// upper-cased, matching ignores case. If a later line meter has the same unit, it
				// replaces the earlier one.
				HashMap validMeasureUnits = new HashMap();
				contLineMeter = contLineMeterSet.moveFirst();
				
				while (contLineMeter != null) {
					validMeasureUnits.put(contLineMeter.getString("measureunit").toUpperCase(), contLineMeter);
					contLineMeter = contLineMeterSet.moveNext();
				}
				
	            assetMeterRemote = assetMeterSetRemote.moveFirst();
				
				// Each asset meter whose unit is in the map produces one CONTASSETMETER row. For
				// example, asset meters in KM and HOURS against a single line meter in km produce
				// one row. That row carries the asset meter's name and its unit as stored, and the
				// line meter's meterduration.
				while (assetMeterRemote != null) {				
					measureunit = assetMeterRemote.getString("measureunitid").toUpperCase();
					
					if (validMeasureUnits.containsKey(measureunit)) {
						contLineMeter = (MboRemote)validMeasureUnits.get(measureunit);
						
					    MboRemote contAssetMeter = contAssetMeterSet.add();
					    contAssetMeter.setValue("metername", 		assetMeterRemote.getString("metername"), 11L);
					    contAssetMeter.setValue("measureunit", 		assetMeterRemote.getString("measureunitid"), 11L);
					    contAssetMeter.setValue("contractlinenum",  contLineAsset.getString("contractlinenum"), MboConstants.NOACCESSCHECK);
					    contAssetMeter.setValue("meterduration", contLineMeter.getString("meterduration"), MboConstants.NOACCESSCHECK);
					}
					
					assetMeterRemote = assetMeterSetRemote.moveNext();
				}				
				warrantyViewLine = warrantyViewLineSetRemote.moveNext();
			}
			
			// The previous owner is restored only after every line has been processed. An
			// exception thrown earlier skips this step.
			this.getThisMboSet().setOwner(previousOwner);
		}		
	}  

	/**
	 * Insere uma garantia associada a um ativo ou a apóliceGarantia.<br>
	 * Uma garantia de ativo determina alguns valores de contrato, tal como o site de acordo com o ativo.<br>
	 * 
	 */
	public void add() throws MXException, RemoteException //&STH
	{
		// With no owner, nothing is set and the parent add is not called.
		MboRemote owner = getOwner();

		if (owner != null)
		{			
			if (owner.isBasedOn("WARRANTYVIEW"))
			{
				// For a warranty-view owner, the parent defaults are applied first. orgid is then
				// copied only when the view is in asset or item warranty mode.
				super.add();
				
				if (((PlusTWarrantyViewRemote)owner).isAssetWarrantyMode() || ((PlusTWarrantyViewRemote)owner).isItemWarrantyMode())
					this.setValue("orgid", owner.getString("orgid"));
			}
			else if (owner.isBasedOn("ASSET"))
			{
				// For an asset owner, the parent add is skipped and the asset's identifiers are
				// copied directly, with revisionnum set to 0. Any other owner type leaves the row
				// untouched.
				this.setValue("assetid", 	 owner.getInt("assetid"), 11L);
				this.setValue("assetnum", 	 owner.getString("assetnum"), 11L);
				this.setValue("orgid", 		 owner.getString("orgid"));
				this.setValue("siteid", 	 owner.getString("siteid"), 11L);
				this.setValue("assettype", 	 owner.getString("assettype"), 11L);
				this.setValue("revisionnum", 0, 11L);
			}			
		}
	}

	/**
	 * Obtém o MboSet passado com parâmetro e caso seja contLineAsset realiza um set do atributo.
	 */
	public MboSetRemote getMboSet(String name) throws MXException, RemoteException //&STH
	{
		MboSetRemote hold = super.getMboSet(name);
		// The comparison ignores case, and every fetch of the relationship replaces the cached
		// reference.
		if (name.equalsIgnoreCase("CONTLINEASSET"))
			setContLineAssetSet(hold);
		return hold;
	}

	/**
	 * Verifica se é possível deletar o objeto garantia de ativo.<br>	
	 */
	public void canDelete() throws MXException, RemoteException //&STH
	{
		// The parent checks run first, and any exception they throw stops this method before the
		// claim check.
		super.canDelete();
		
		MboSetRemote checkIfAssocioatedToClaimSet = null;
		
		//it cannot be deleted if there are claims for the asset and contract
		checkIfAssocioatedToClaimSet = getMboSet("$assetClaims", "PLUSTCLAIM", "orgid = :orgid and contractnum = :contractnum and :assetid = " +
				"(select assetid from asset where asset.assetnum = plustclaim.assetnum and asset.siteid = plustclaim.siteid) " +
				"and status not in (select value from synonymdomain where domainid = 'PLUSTCLAIMSTATUS' and maxvalue ='CANCEL')");
		
		// Any claim in the same org and contract, for this asset, whose status does not map to
		// CANCEL in PLUSTCLAIMSTATUS blocks deletion.
		if (!checkIfAssocioatedToClaimSet.isEmpty())
			throw new MXApplicationException("plustawc", "cannotDeleteWarrantyAsset");
	}
	
	public void init() throws MXException //&STH
	{
		super.init();
		
		try
		{
			// New rows are never locked here. For saved rows, the owner is replaced by the first
			// PLUSTWARRANTYVIEW row when it is missing or is not a warranty view.
			if (!isNew())
			{
				MboRemote owner = getOwner();
				if (owner == null || !owner.isBasedOn("WARRANTYVIEW"))
					owner = 	getMboSet("PLUSTWARRANTYVIEW").getMbo(0);
				
				if (owner != null && ((PlusTWarrantyViewRemote)owner).isAssetWarrantyMode())
				{
					// In asset warranty mode the whole row becomes read-only, and the 4L flag is
					// then cleared.
					setFlag(MboConstants.READONLY, true);
					setFlag(4L, false);
				}
			}
		}
		catch (RemoteException e)
		{
			// init declares only MXException, so a RemoteException is rethrown as the system
			// remoteexception error.
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}
	}
}
