/*
 * Table-domain field that hands its MboValue to MAXTableDomain and sets no relationship or lookup
 * map here.
 */
package psdi.plust.app.plustvend.virtual;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldGLAccount extends MAXTableDomain {      
    public PlusTFldGLAccount(MboValue mbv) {
        super(mbv);
    }
}
