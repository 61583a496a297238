package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.WarrantyAssetSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Representa o descendente da classe WarrantyAssetSet.<br>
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
public class PlusTWarrantyAssetSet extends WarrantyAssetSet implements PlusTWarrantyAssetSetRemote //&ETH
{
    public PlusTWarrantyAssetSet(MboServerInterface ms)
        throws MXException, RemoteException
    {
        super(ms);
    }
    
    //&ITH
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		// Every row of this set is built as PlusTWarrantyAsset, which the casts to the PlusT
		// remote interfaces rely on.
		return new PlusTWarrantyAsset(ms);
	}

	/**
	 * Verifica se a inserção em ativoContratoGarantia deve ser permitida.<br><br>
	 * Verifica se o proprietário do objeto é diferente de null.<br>
	 * Caso seja, também verifica se o proprietário é baseado em WARRANTYVIEW.<br>
	 * Apenas nesse caso que é invocado o método canAdd da classe mãe.
	 */
	public void canAdd() throws MXException
	{
		try
		{
			// Base add checks apply only under a warranty view. With no owner, or another owner
			// such as an asset, adding is always allowed here.
			MboRemote mboOwner = getOwner();
			
			if (mboOwner != null && mboOwner.isBasedOn("WARRANTYVIEW"))
	        	super.canAdd();            
		}
		catch (RemoteException e)
		{
			// canAdd may throw only MXException, so remote failures are rethrown as
			// system/remoteexception.
			throw new MXApplicationException("system", "remoteexception");
		}			
	}
}
