/*
 * Field class for a PO line value that inherits every rule from PlusTFldWPServContractnum.
 */
package psdi.plust.app.po;

import psdi.mbo.MboValue;
import psdi.plust.app.workorder.PlusTFldWPServContractnum;

public class PlusTFldPOLineContractnum extends PlusTFldWPServContractnum
{
	public PlusTFldPOLineContractnum(MboValue mbv)
	{
		super(mbv);
	}
	
}
