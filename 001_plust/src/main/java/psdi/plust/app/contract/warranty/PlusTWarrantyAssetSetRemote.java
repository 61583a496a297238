package psdi.plust.app.contract.warranty;

import psdi.app.contract.warranty.WarrantyAssetSetRemote;

/**
 * Interface remota que representa as possíveis chamadas a classe.<br>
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
public interface PlusTWarrantyAssetSetRemote extends WarrantyAssetSetRemote //&ETH
{
	/**
	 * Nomes das relações e do objeto.
	 */
	public static final String PLUSTWARRASSETCLAIM = "PLUSTWARRASSETCLAIM";//&CTH
	/**
	 * The asset class passes these relationship names as literals, so renaming a constant here
	 * does not change those calls.
	 */
	public static final String PLUSTWARRASSETINVOICE = "PLUSTWARRASSETINVOICE";//&CTH
	public static final String PLUSTWARRANTYASSET = "PLUSTWARRANTYASSET";//&CTH
}
