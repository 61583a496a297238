/*
 * Contract number field that lists approved item warranty contracts only.
 */
package psdi.plust.app.common;

import psdi.mbo.MboValue;

public class PlusTFldItemContractNum extends PlusTFldContractNum
	{


	/**
	*
	*
	* @param mbv MboValue
	*/
	public PlusTFldItemContractNum(MboValue mbv)
		{
		super(mbv, ITEMCONTRACTS);
		}
	}
