/* Stand-in for the host's psdi.webclient.beans.contpurch.CreateRelPOBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.contpurch;

import java.rmi.RemoteException;

import psdi.app.contract.ContractLineRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * The dialog creating a release PO from a purchase contract (the parent bean's record): a PO of the
 * contract's vendor with a line per row of CREATERELINPUT (CONTRACTLINENUM, the user's choices),
 * each filled by its contract line's copyPurchContractLine; the PO is saved.
 */
public class CreateRelPOBean extends DataBean
{
	public synchronized int execute() throws MXException, RemoteException
	{
		MboRemote contract = parent.getMbo();
		MboSetRemote inputs = contract.getMboSet("CREATERELINPUT");
		MboSetRemote pos = contract.getMboSet("$releasepo", "PO", "1=2");
		MboRemote po = pos.add();
		po.setValue("vendor", contract.getString("vendor"), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
		MboSetRemote poLines = po.getMboSet("POLINE");
		for (MboRemote input = inputs.moveFirst(); input != null; input = inputs.moveNext())
		{
			MboRemote contractLine = contract.getMboSet("$relline" + input.getInt("contractlinenum"), "CONTRACTLINE",
				"contractnum = :contractnum and revisionnum = :revisionnum and orgid = :orgid and contractlinenum = " + input.getInt("contractlinenum")).getMbo(0);
			if (contractLine != null)
				((ContractLineRemote) contractLine).copyPurchContractLine(poLines.add(), input);
		}
		pos.save();
		return 1;
	}
}
