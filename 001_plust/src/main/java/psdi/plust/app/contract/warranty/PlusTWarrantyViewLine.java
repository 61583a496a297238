/*
 * Represents a contract line of a warranty view, whose behaviour depends on the mode of the owning
 * PlusTWarrantyView. init sets required and read-only field flags from the mode and the line's own
 * values. add sets default values. appValidate replaces the parent validation in either warranty
 * mode with checks for an item or component and for duplicate coverage within the same set.
 * canDelete reissues the parent's cancel-line error under the plustawc group in those modes.
 * initRelationship points the set at the warranty view before the parent builds relationships.
 * calculateWarrantyViewLineNPFields adds up transaction and recovered-claim quantities.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.WarrantyViewLine;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Representa o descendente da classe WarrantyViewLine.<br>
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
public class PlusTWarrantyViewLine extends WarrantyViewLine implements PlusTWarrantyViewLineRemote //&ETH
{
    public PlusTWarrantyViewLine(MboSet ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

	//&STH
    public void init()
        throws MXException
    {
    	super.init();
        
        try
        {
        	// Flags are set only when the owner is a warranty view. Any other owner leaves the
        	// field flags as the parent set them.
        	MboRemote mboRemote = getOwner();
        	if (mboRemote != null && mboRemote.isBasedOn("WARRANTYVIEW"))
        	{
           		PlusTWarrantyViewRemote plusTWVmboRemote = (PlusTWarrantyViewRemote)mboRemote;
           		// In asset mode, description is required for both new and saved lines. The flags
           		// below apply only to saved lines.
           		if (plusTWVmboRemote.isAssetWarrantyMode())
           		{
           			//descrição obrigatória
           			setFieldFlag("description", MboConstants.REQUIRED, true);
           		}
            	
                if (!isNew())
                {
                	if (plusTWVmboRemote.isAssetWarrantyMode()){
                		// Full coverage locks both component fields. A line without notification
                		// locks both notice fields.
                		if (getBoolean("plustfullcoverage"))
                		{
                			setFieldFlag("plustcomp", MboConstants.READONLY, true);
                			setFieldFlag("plustchildcomp", MboConstants.READONLY, true);
                		}
                		
                		if (!getBoolean("plustnotification"))
                		{
                			setFieldFlag("plustnoticejpnum", MboConstants.READONLY, true);
                			setFieldFlag("plustnoticelead", MboConstants.READONLY, true);
                		}
                	}
                	else if (plusTWVmboRemote.isItemWarrantyMode()){
                		// In item mode, whichever of component or item is filled locks the other.
                		// When an item exists, conditioncode becomes required if the item is
                		// condition-enabled and read-only otherwise. If no ITEM row is found,
                		// conditioncode is left alone.
                		if (!isNull("plustcomp"))
                			setFieldFlag("itemnum", MboConstants.READONLY, true);
                		else if (!isNull("itemnum"))					
                		{
                			setFieldFlag("plustcomp", MboConstants.READONLY, true);
                			
                			MboRemote item = getMboSet("ITEM").getMbo(0);
                			
                			if (item != null)
                				if (item.getBoolean("conditionenabled"))
                					setFieldFlag("conditioncode", MboConstants.REQUIRED, true);
                				else
                					setFieldFlag("conditioncode", MboConstants.READONLY, true);
                		}
                	}
                }
            }
        }
        catch (RemoteException e)
        {
        	e.printStackTrace();
            throw new MXApplicationException("system", "remoteexception");
        }        
    }
    
	//&STH
	public void add() throws MXException, RemoteException
	{
		super.add();
		
		//Percentual de reembolso
		setValue("PLUSTPCTSERVCOVER", 100, 11L);
		
		PlusTWarrantyViewRemote plusTWVmboRemote = (PlusTWarrantyViewRemote)getOwner();
		
		if (plusTWVmboRemote.isItemWarrantyMode())
		{
			// In item mode, itemnum is unlocked and linetype receives the external default value
			// for ITEM from the LINETYPE domain.
			setFieldFlag("itemnum", MboConstants.READONLY, false);
			//Linha do ItemOuComponente
			setValue("linetype", 	getTranslator().toExternalDefaultValue("LINETYPE", "ITEM", this), 11L);	
		} 
	}
	
	//&STH
	public void appValidate()
		throws MXException, RemoteException
	{
		PlusTWarrantyViewRemote plusTWVmboRemote = (PlusTWarrantyViewRemote)getOwner();
		
		// The parent validation runs only when neither mode is set. Item mode is checked before
		// asset mode.
		boolean isAssetWarranty = plusTWVmboRemote.isAssetWarrantyMode(); 
		boolean isItemWarranty = plusTWVmboRemote.isItemWarrantyMode();
		
		//se não é um caso de garantia de ativo ou item
        if ((!isAssetWarranty) && (!isItemWarranty))
			super.appValidate();
        else
        {
        	if (isItemWarranty)
        	{
            	// confirma se item ou componente eh nulo
            	if (isNull("plustcomp") && isNull("itemnum"))        			
            		throw new MXApplicationException("plustiwc", "needItemOrComponent");
            	else if (!isNull("itemnum"))
            		checkItemConditionCodeCombination();
            	else
            		checkPlustCompConditionCodeCombination();
        	}
        	else if (isAssetWarranty)
        	{
        		// An asset-warranty line must have full coverage or a component.
        		if (!getBoolean("plustfullcoverage") && isNull("plustcomp"))
        			throw new MXApplicationException("plustawc", "needComponentOrFullCov");        			
        	}
        }
	}
	
	//&STH
	public void initRelationship(String relationName, MboSetRemote mboSet)
	    throws MXException, RemoteException
	{  
		// When the owner is not a warranty view, the first PLUSTWARRANTYVIEW row becomes the owner
		// of this set before the parent initialises the relationship.
		if (getOwner() == null || !getOwner().isBasedOn("WARRANTYVIEW"))
			this.getThisMboSet().setOwner(getMboSet("PLUSTWARRANTYVIEW").getMbo(0));
		
		super.initRelationship(relationName, mboSet);
	}
    
	/**
	 * For example, two transactions with quantity 3 and 2 and qtyclaimed 1 and 2 give plustqtyfld
	 * 5 and plustclaimed 3. plustrecovered adds qtyrecovered over every claim of every
	 * transaction, and plustcount is the number of transactions.
	 */
	public void calculateWarrantyViewLineNPFields() throws MXException, RemoteException //&ITH 
	{
		double plustqtyfld = 0.0;
		double plustclaimed = 0.0;
		double plustrecovered = 0.0;
		MboRemote warrTrans = null;
		MboRemote closedClaim = null;

		MboSetRemote warrTransSet = getMboSet("PLUSTWARRVIEWLINETRANS");
				
		if (!warrTransSet.isEmpty())
			for (warrTrans = warrTransSet.moveFirst(); warrTrans != null; warrTrans = warrTransSet.moveNext())
			{
				plustqtyfld += warrTrans.getDouble("quantity");
				plustclaimed += warrTrans.getDouble("qtyclaimed");
				
				MboSetRemote closedClaimSet = warrTrans.getMboSet("PLUSTCLAIM");
				
				if (!closedClaimSet.isEmpty())
					for (closedClaim = closedClaimSet.moveFirst(); closedClaim != null; closedClaim = closedClaimSet.moveNext())
						plustrecovered += closedClaim.getDouble("qtyrecovered");
			}

		this.setValue("plustcount", warrTransSet.count(), 11L);
		this.setValue("plustqtyfld", plustqtyfld, 11L);
		this.setValue("plustclaimed", plustclaimed, 11L);
		this.setValue("plustrecovered", plustrecovered, 11L);
	}

	//&STH
	private void checkItemConditionCodeCombination() throws MXException, RemoteException
	{
		MboSetRemote thisMboSet = getThisMboSet();
		
		MboRemote mboElement;
		int i = 0;
		
		// itemnum and conditioncode are compared with equals, so matching is case-sensitive. The
		// same item on two lines is allowed when their condition codes differ.
		String itemnum = getString("itemnum");
		String elementItemnum;
		
		String conditionCode = getString("conditioncode");
		String elementCondCode;
		
		while(true)
		{
			// Walks the set by index until getMbo returns null, skipping this row by identity and
			// rows marked for deletion. The first other line with the same itemnum and an equal
			// condition code raises doubledItemCoverage naming that line.
			mboElement = thisMboSet.getMbo(i);
			
			if(mboElement == null)
				break;
			
			if(mboElement == this || mboElement.toBeDeleted())
			{
				i++;
				continue;
			}
			
			elementItemnum = mboElement.getString("itemnum");
			
			if(elementItemnum.equals(itemnum))
			{
				elementCondCode = mboElement.getString("conditioncode");
				
				if ((conditionCode == null && elementCondCode == null) || (conditionCode.equals(elementCondCode)))
				{
					String[] params = {mboElement.getString("itemnum"), mboElement.getString("contractlinenum")};
					throw new MXApplicationException("plustiwc", "doubledItemCoverage", params);
				}
			}
			
			i++;
		}
	}
	
	//&STH
	private void checkPlustCompConditionCodeCombination() throws MXException, RemoteException
	{
		MboSetRemote thisMboSet = getThisMboSet();
		
		MboRemote mboElement;
		int i = 0;
		
		// Walks the set the same way as the item check, but keys on plustcomp. A second live line
		// with the same component and condition code raises doubledCompCondCoverage, naming that
		// line's component and contract line number.
		String plustcomp = getString("plustcomp");
		String elementPlusTComp;
		
		String conditionCode = getString("conditioncode");
		String elementCondCode;
		
		while(true)
		{
			mboElement = thisMboSet.getMbo(i);
			
			if(mboElement == null)
				break;
			
			if(mboElement == this || mboElement.toBeDeleted())
			{
				i++;
				continue;
			}
			
			elementPlusTComp = mboElement.getString("plustcomp");
			
			if(elementPlusTComp.equals(plustcomp))
			{
				elementCondCode = mboElement.getString("conditioncode");
				
				if ((conditionCode == null && elementCondCode == null) || (conditionCode.equals(elementCondCode)))
				{
					String[] params = {mboElement.getString("plustcomp"), mboElement.getString("contractlinenum")};
					throw new MXApplicationException("plustiwc", "doubledCompCondCoverage", params);
				}
			}
			
			i++;
		}
	}

	//&STH
	public void canDelete() throws MXException, RemoteException
	{
		// The owner is cast to the concrete PlusTWarrantyView class before the parent check runs.
		PlusTWarrantyView warrantyview = (PlusTWarrantyView)getOwner();
		
		try
		{
			super.canDelete();
		}
		catch (MXException e)
		{			
			// Only the parent's contract/cannotDelCancelLine error is reissued, under the plustawc
			// group, and only in asset or item mode. Every other error, or the same error in
			// another mode, is rethrown unchanged.
			if (e.getErrorGroup().equalsIgnoreCase("contract") && 
				e.getErrorKey().equalsIgnoreCase("cannotDelCancelLine"))
			{
				if (warrantyview.isAssetWarrantyMode() || warrantyview.isItemWarrantyMode())
					throw new MXApplicationException("plustawc", "cannotDelCancelLine");
				else
					throw e;
			}
			else
				throw e;
		}
	}
}
