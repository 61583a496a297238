package psdi.plust.app.asset;

import psdi.mbo.MboValue;
import psdi.mbo.NumRangeDomain;

/**
 * Numeric range domain for the asset year field
 */
public class PlusTFldAssetPlusTYear extends NumRangeDomain {

    /**
     * The range bounds are not set here. This class only binds NumRangeDomain to the field.
     */
    public PlusTFldAssetPlusTYear(MboValue mboValue) {
        super(mboValue);
    }

}
