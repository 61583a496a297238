/*
 * Holds the shared where-clause fragments used by the conflict queries in PlusTVS.
 */
package psdi.plust.app.plustvs;

import psdi.plust.app.workorder.PlusTVRSetRemote;

public interface PlusTVSSetRemote extends PlusTVRSetRemote {
   
   /**
    * Matches other work orders whose scheduled or actual window contains this record's target
    * start or completion date, and whose status maps to none of COMP, CAN, CLOSE or HISTEDIT. The
    * leading space lets it follow an "and".
    */
   public static final String WOCONFLICTWHERE = " wonum != :wonum and ( ( ( :targstartdate >= schedstart and :targstartdate <= schedfinish)" +
                                                                        " or ( :targstartdate >= actstart and :targstartdate <= actfinish )" + 
                                                                        " or ( :targcompdate >= schedstart and :targcompdate <= schedfinish)" +
                                                                        " or ( :targcompdate >= actstart and :targcompdate <= actfinish ) )" + 
                                                   " and status not in (select value from synonymdomain where domainid='WOSTATUS' and" +
                                                                      " maxvalue in ('COMP','CAN','CLOSE','HISTEDIT')) )" ;

   public static final String DISPCLASS = "(select value from synonymdomain where domainid='WOCLASS' and maxvalue= 'PLUSTVR')";
   /**
    * Also excludes work order classes that map to PLUSTVR.
    */
   public static final String WONOTDISPATCHCONFLICT = WOCONFLICTWHERE + " and woclass not in " + DISPCLASS;
   public static final String PLUSTVS = "PLUSTVS";

}
