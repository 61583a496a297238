package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.WarrantyAssetRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Interface remota que representa as possíveis chamadas a classe WarrantyAsset.<br>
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
public interface PlusTWarrantyAssetRemote extends WarrantyAssetRemote //&ETH
{
	/**
	 * Calcula campos do app Assets da classe.
	 */
	public void calculateAssAssetsNPFields() throws MXException, RemoteException; //&ITH

	/**
	 * Cria objetos contLineAsset, de acordo com as garantias de ativos vivenciadas.
	 */
	public void createChildrenFromAssetWarranties() throws MXException, RemoteException; //&ITH

	/**
	 * //&ATH
	 */
	public MboSetRemote getContLineAssetSet() throws RemoteException;
}
