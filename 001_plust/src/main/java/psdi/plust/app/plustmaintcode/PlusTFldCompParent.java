package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Mbo value validation for Parent code used in Component code app
 */
public class PlusTFldCompParent extends PlusTFldComponentCode {

    public PlusTFldCompParent(MboValue mbv) {
        super(mbv);
    }
    
    /* (non-Javadoc)
     * @see psdi.mbo.MboValueAdapter#validate()
     */
    public void validate() throws MXException, RemoteException {
        super.validate();
        
        // An empty parent makes the component top-level, so there is nothing more to check.
        if (getMboValue().isNull())
            return;
        
        String compCode = getMboValue("component").getString();
        String parent   = getMboValue().getString();
        
        // Case is ignored, so a parent of "abc" on component "ABC" is rejected as a
        // self-reference.
        if (parent.equalsIgnoreCase(compCode))
        {
            Object params[] = {compCode};
            throw new MXApplicationException("plustcomp", "invalidChildCode", params);
        }
        
        /* Parent component code cannot reference the child or any of its 
         * children (direct or indirect).
         * 
         *  A --> B(Parent)
         *  A(Child,if Parent:=B)---> Child cannot point to B as parent
         *   
         *  Steps:
         *      B(Parent)
         *      C := Get Parent of B
         *      IF C is the Child code(A) return error
         *      Else do same steps for C
         */
        boolean isCyclic = checkForCyclicParentCode(compCode,parent);
        if(isCyclic)
        {
            Object params[] = {parent};
            throw new MXApplicationException("plustcomp", "cyclicParentCode", params);
        }
    }

    /**
     * Walks up from the chosen parent one level at a time. It returns true as soon as an ancestor
     * is the component being edited, and false at an ancestor with no parent. For example, editing
     * A with parent B, where B's parent is C and C's parent is A, returns true when it reaches C.
     */
    private boolean checkForCyclicParentCode(String compCode, String parentCode) 
            throws MXException, RemoteException
    {
        MboRemote plustComp = getParentComponent(parentCode);
        String parent = null;
        
        while(true)
        {
            parent = plustComp.getString("parent");
            if(parent == null  || parent.length() < 1) 
            {
                return false;
            }
            else if(compCode.equalsIgnoreCase(parent))
            {
                return true;
            }
            
            plustComp = getParentComponent(parent);
        }
    }
    private MboRemote getParentComponent(String compCode) 
            throws MXException, RemoteException
    {
        String queryString = "component = :1 " ;
        
        MboSetRemote mboSetRemote = null;
        SqlFormat sqlFormat = new SqlFormat(getMboValue().getMbo(), queryString);
        sqlFormat.setObject(1, "PLUSTCOMP", "COMPONENT", compCode);
        mboSetRemote = getMboValue().getMbo().getMboSet("$plustcomp" + compCode, "PLUSTCOMP", sqlFormat.format());
        
        // Returns null when no component has this code. Otherwise only the first row is used.
        if(mboSetRemote.isEmpty())
        {
            return null;
        }
        
        return mboSetRemote.getMbo(0);
    }
}
