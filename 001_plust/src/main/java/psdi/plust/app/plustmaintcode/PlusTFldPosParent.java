package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
* Field class for the PlusTPos.parent attribute.
* adds some additional validation to the base 
* position code field.
 */
public class PlusTFldPosParent extends PlusTFldPositionCode
{
	public PlusTFldPosParent(MboValue mbv)
	{
		super(mbv);
	}
	

	public void validate() throws MXException, RemoteException
	{
		super.validate();
		
		//if position not blank check if position is same as parent
		if(getMboValue().isNull())
		{
			return;
		}

		String posCode = this.getMboValue("position").getString();
		String parent =  this.getMboValue().getString();
		
		// A position cannot be its own parent. The comparison ignores case, so a parent that
		// differs only in case is still rejected.
		if (parent.equalsIgnoreCase(posCode))
		{
			Object[] params = {posCode};
			throw new MXApplicationException("plustpos", "invalidChildCode", params);
		}
		
        // check for a cyclic chain going up the tree hierarchy
        boolean isCyclic = checkForCyclicParentCode(posCode, parent);
        
        if (isCyclic)
        {
        	Object[] params = {parent};
        	throw new MXApplicationException("plustpos", "cyclicParentCode", params);
        }
     		
	}
	
	/**
	 * Walks up from the proposed parent, one query per level. It returns true once an ancestor
	 * equals the position being edited, and false at the first ancestor with no parent. Example:
	 * editing A with parent B, where B's parent is A, returns true.
	 */
	private boolean checkForCyclicParentCode(String posCode, String parentCode) throws MXException, RemoteException
	{
        // Get current parentCode's parent until no parent found.
		MboRemote plustPos = getParentPosition(parentCode);
		String parent = null;
        while (true) 
        {
            parent = plustPos.getString("parent");

            if (parent == null || parent.length() < 1)
            {
                return false; 
			}
            else
            {                
				if (posCode.equalsIgnoreCase(parent))
                {
					return true;
				}
                
                plustPos = getParentPosition(parent);
            }			
		}
	}

	/**
	 * Finds the position record with the given posCode
	 * @param posCode
	 * @return the first matching position, or null if none exists
	 * @throws MXException
	 * @throws RemoteException
	 */
	 private MboRemote getParentPosition(String posCode) throws MXException, RemoteException
        {
                // There is no status filter here, so draft or inactive ancestors still count when
                // looking for a cycle.
                final String queryString = "position = :1 "; // any status
                MboSetRemote mboSetRemote = null;
                SqlFormat sqlFormat = new SqlFormat(this.getMboValue().getMbo(), queryString);
                sqlFormat.setObject(1, "PLUSTPOS", "POSITION", posCode);
                mboSetRemote = this.getMboValue().getMbo().getMboSet("$plustpos" + posCode, "PLUSTPOS", sqlFormat.format());
                if (mboSetRemote.isEmpty())
                {
                        // Did not find a record at all
                        return null;
                }
                else
                    return mboSetRemote.getMbo(0);
         }
}
