/*
 * Represents a warranty contract header that records whether it is an asset-warranty or
 * item-warranty contract, using two boolean fields. For saved rows, init sets one flag from the
 * internal value of contracttype. New rows keep both flags false until an enter*Mode method is
 * called. initAWC and initIWC write the matching translated contract type. The warranty asset and
 * line objects read these flags to choose defaults, read-only state and validation, and duplicate
 * carries them over to the copy. calculateContractNPFields writes claim and invoice totals into
 * plust* attributes.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.contract.warranty.WarrantyView;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Representa o descendente da classe WarrantyView.<br>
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
public class PlusTWarrantyView extends WarrantyView implements PlusTWarrantyViewRemote //&ETH
{
	  //&ATH
	  private boolean assetWarrantyMode = false;
	  //&ATH
	  private boolean itemWarrantyMode = false;
	  
	  //&STH
	  public boolean isItemWarrantyMode() throws RemoteException
	  {
		return this.itemWarrantyMode;
	  }

	  //&STH
	  public void enterItemWarrantyMode() throws RemoteException, MXException
	  {
		// No method of this class sets either flag back to false, and the two enter methods do not
		// clear each other.
		this.itemWarrantyMode = true;
	  }
	  
	  //&STH
	  public boolean isAssetWarrantyMode() throws RemoteException
	  {
	    return this.assetWarrantyMode;
	  }
    
	  //&STH
	  public void enterAssetWarrantyMode()
	    throws RemoteException, MXException
	  {
	    assetWarrantyMode = true;
	  }

    public PlusTWarrantyView(MboSet ms)
        throws MXException, RemoteException
    {
        super(ms);
    }
    
	//&STH
    public void initAWC()
    	throws MXException, RemoteException
    {
		// The value written is the default external value for ASSETWARRANTY in the CONTRACTTYPE
		// domain, not the internal code.
		setValue("contracttype", getTranslatedAssetContType(), MboConstants.NOACCESSCHECK);
    }
    
	//&STH
    public void initIWC()
    	throws MXException, RemoteException
    {
		setValue("contracttype", this.getTranslatedItemContType(), MboConstants.NOACCESSCHECK);
    }

    public void init()
        throws MXException
    {
    	super.init();
        
        try
        {
	        if (!isNew()){
	            
	            // contracttype holds an external value, so it is translated to its internal value
	            // before the case-insensitive comparison. Any other contract type leaves both
	            // flags false.
	            String contractType = getTranslator().toInternalString("CONTRACTTYPE", this.getString("contracttype"), this);
	            
	            if (contractType.equalsIgnoreCase("assetwarranty"))
	    	    	enterAssetWarrantyMode();
	            else if (contractType.equalsIgnoreCase("itemwarranty"))
	            	enterItemWarrantyMode();
	        }
        }
        catch (RemoteException e)
        {
        	e.printStackTrace();
            // RemoteException is rethrown as an MXException because init declares only that type.
            throw new MXApplicationException("system", "remoteexception");
        }        
    }
    
	public void calculateContractNPFields() throws MXException, RemoteException //&ITH
	{
		double totcost = 0.0;		
		double totclaim = 0.0;		
		double totrecover = 0.0;		
		int outCount = 0;		
		double outtotvalue = 0.0;		
		double outtotcost = 0.0;		
		MboRemote closedClaim = null;		
		MboRemote outSourced = null;		
		String invoiceNum = null;
	
		// Uses the same totalling as the asset version, but over the contract's PLUSTWARRVIEWCLAIM
		// and PLUSTWARRVIEWINVOICE relationships. For example, invoice rows A, B and B give
		// plustoutcount 2, while value and cost add up all three rows.
		MboSetRemote closedClaimSet = getMboSet("PLUSTWARRVIEWCLAIM");
		
		if (!closedClaimSet.isEmpty())
		{
			
			for (closedClaim = closedClaimSet.moveFirst(); closedClaim != null; closedClaim = closedClaimSet.moveNext())
			{
				totcost += closedClaim.getDouble("costamt");
				totclaim += closedClaim.getDouble("claimedamt");
				totrecover += closedClaim.getDouble("recoveredamt");
			}
		}

		MboSetRemote outSourcedSet = getMboSet("PLUSTWARRVIEWINVOICE");
		
		if (!outSourcedSet.isEmpty())
		{
			outSourced = outSourcedSet.moveFirst();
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

		this.setValue("plustcount", closedClaimSet.count(), 11L);
		this.setValue("plusttotcost", totcost, 11L);
		this.setValue("plusttotclaim", totclaim, 11L);
		this.setValue("plusttotrecover", totrecover, 11L);
		this.setValue("plustoutcount", outCount, 11L);
		this.setValue("plustouttotvalue", outtotvalue, 11L);
		this.setValue("plustouttotcost", outtotcost, 11L);
	}
    
	private String getTranslatedContracType(String type) throws RemoteException, MXException //&ITH
	{
		// Translates an internal CONTRACTTYPE value into its default external value. Both public
		// getters pass a fixed internal value to this helper.
		return getTranslator().toExternalDefaultValue("CONTRACTTYPE", type, this);
	}
	
	public String getTranslatedItemContType() throws RemoteException, MXException //&ITH
	{
		return getTranslatedContracType("ITEMWARRANTY");
	}
	
	public String getTranslatedAssetContType() throws RemoteException, MXException //&ITH
	{
		return getTranslatedContracType("ASSETWARRANTY");
	}

	/** Duplica a MBO mantendo na cópia o modo de garantia (item ou ativo).
	 * @return Um MBO.
	 */
	public MboRemote duplicate()
		 throws MXException, RemoteException{
		
		// Item mode is checked first, so if both flags were ever set, only item mode is copied to
		// the duplicate.
		PlusTWarrantyViewRemote mbo = (PlusTWarrantyViewRemote) super.duplicate();
		
		if(this.isItemWarrantyMode())
			mbo.enterItemWarrantyMode();
		else
			if(this.isAssetWarrantyMode())
				mbo.enterAssetWarrantyMode();
		
		return mbo;
	}
}
