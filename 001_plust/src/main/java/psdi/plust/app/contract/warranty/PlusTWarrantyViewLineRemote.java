package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.WarrantyViewLineRemote;
import psdi.util.MXException;

/**
 * Interface remota que representa as possíveis chamadas a classe WarrantyViewLine.<br>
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
public interface PlusTWarrantyViewLineRemote extends WarrantyViewLineRemote //&ETH
{
	/**
	 * Calcula campos NP.
	 */
	public void calculateWarrantyViewLineNPFields() throws MXException, RemoteException; //&ITH
}
