/*
 * Synonym domain over the PLUSTMTRS values for a reading reference. It refuses INITIAL READING
 * both when validating and in the lookup list.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldNPPlusTRef extends SynonymDomain {

	public PlusTFldNPPlusTRef(MboValue mbv) throws MXException {
		super(mbv);
		setDomainId("PLUSTMTRS");
	}

	/**
	 * Validate that the reference is not INITIAL READING
	 */
	public void validate() throws MXException, RemoteException {
		// An empty reference is accepted without running the domain check.
		if (getMboValue().isNull()) {
			return;
		}
		super.validate();

		// The entered external value is mapped to its internal value first, so any synonym of
		// INITIAL READING is refused too.
		if (getTranslator()
				.toInternalString("PLUSTMTRS", getMboValue().getString())
				.equalsIgnoreCase("INITIAL READING")) {
			throw new MXApplicationException("plustasset", "RefNotAllowed");
		}
	}
	
	public MboSetRemote getList() throws MXException, RemoteException {
		// The condition is appended to the list's existing relationship, which is why it starts
		// with and; rows are excluded by their internal maxvalue.
		String sqlWhere = " and maxvalue not in ('INITIAL READING')";
		MboSetRemote typeSet =  super.getList();
		String relationWhere = typeSet.getRelationship();
		typeSet.setRelationship(new StringBuffer().append(relationWhere).append(sqlWhere).toString());

		return typeSet;
	}

}
