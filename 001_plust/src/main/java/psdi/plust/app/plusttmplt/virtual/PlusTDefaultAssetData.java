/*
 * Non-persistent default-data row under an asset template that holds shared asset values and fills
 * a preview set with generated asset numbers. add copies the template's site and clearFields
 * blanks the entry fields. generateAssetsPreview turns prefix, start number, suffix and quantity
 * into rows of the PlusTPreviewGenAssetSet it is given, then clears those four inputs. The preview
 * set decides which numbers are eligible, while this class builds them and enforces the ASSETNUM
 * length.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.mbo.NonPersistentMbo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTDefaultAssetData extends NonPersistentMbo implements PlusTDefaultAssetDataRemote
{
    public PlusTDefaultAssetData(MboSet ms)
            throws MXException, RemoteException
        {
            super(ms);
        }

        /**
         * @override: add site id from parent
         */
        public void add() throws MXException, RemoteException
        {
        	// Site is copied only when the owner is a PLUSTTEMPLATE row. NOACCESSCHECK lets the
        	// write through even if siteid is read-only here.
        	MboRemote owner = getOwner();
            if (owner != null && owner.isBasedOn("PLUSTTEMPLATE"))
            {
            	setValue("siteid", owner.getString("siteid"), NOACCESSCHECK); 
            }
        }

        /**
         * clear the values of the default asset data fields
         */
        public void clearFields() throws RemoteException, MXException
        {
            // Each of these 13 attributes is nulled with NOACCESSCHECK, including the four
            // generation inputs.
            String[] attributes =
            {
                "location", "status", "installdate", "serialnum", "warrstartdate", "meterstartdate",
                "deprstartdate", "pmstartdate", "pmstoreroom", "quantity", "startnum",
                "prefix", "suffix"
            };

            for (int i = 0; i < attributes.length; i++)
            {
            	setValueNull(attributes[i], NOACCESSCHECK);
            }
        } 
        
    /**
     * Generate a set of eligible assets, base on:<br>
     *    - Prefix<br>
     *    - Suffix<br>
     *    - Quantity<br>
     *    - Start Number<br>
     * @param previewGeneratedAssetSet
     * @throws RemoteException
     * @throws MXException
     */
    public void generateAssetsPreview(PlusTPreviewGenAssetSetRemote previewGeneratedAssetSet)
            throws RemoteException, MXException
    {
        // Quantity and start number must both be set; otherwise QuantityAndStartNumRequired is
        // thrown and nothing is generated.
        if (!isNull("quantity") && !isNull("startnum"))
        {
            //Assets to generate
            MboValueInfo mboValueInfo = MXServer.getMXServer().getMaximoDD().getMboSetInfo("ASSET").getMboValueInfo("ASSETNUM");
            int maxLength = mboValueInfo.getLength();   // Max length of assetnum 
            String prefix = getString("prefix");
            String suffix = getString("suffix");
            int quantity = getInt("quantity");
         
            String assetNums[] = new String[quantity];

            int currentPosition = 0;
            StringBuffer tempAssetNum = new StringBuffer();
            
            String str = getString("startnum");
            
            // Leading zeros of the start text are counted here because getInt drops them, and they
            // are re-added as padding.
            int leadingZerosQuantity = 0;
            
            int size = str.length();
            int i = 0;
            // Count how many leading zeros the start number has
            for (i = 0; i < size; i++) 
            {
                char c = str.charAt(i);
                if(c == '0'){
                    leadingZerosQuantity = leadingZerosQuantity + 1;
                }else{
                    break;
                }                
            }
            
            // The padding shrinks by one each time the number gains a digit. For startnum 007
            // there are 2 zeros and the limit is 2, so 7, 8 and 9 print as 007, 008 and 009. At 10
            // the length reaches 2, so the padding drops to 1 zero and the limit rises to 3,
            // giving 010; 100 later prints with no zeros.
            int limitToDeleteOneLeadingZero = size - leadingZerosQuantity + 1;
            
            int nextNum = getInt("startnum");
            String stringNextNum = null;
            
            while (currentPosition < quantity)
            {           
                tempAssetNum.append(prefix);
                stringNextNum = Integer.toString(nextNum);
                
                int length = stringNextNum.length();
                if(leadingZerosQuantity >0 && length == limitToDeleteOneLeadingZero){
                    --leadingZerosQuantity;
                    ++limitToDeleteOneLeadingZero;                    
                }
                
                for (i = 0; i < leadingZerosQuantity; i++) 
                {
                    tempAssetNum.append('0');
                }
                tempAssetNum.append(nextNum);
                tempAssetNum.append(suffix);
                
                // The whole candidate, prefix and suffix included, must fit the ASSETNUM length.
                // Otherwise AssetNumOverflow aborts the preview before any row is added.
                if (tempAssetNum.length() > maxLength) 
                {
                    throw new MXApplicationException("plusttmplt", "AssetNumOverflow");
                }                
                
                String assetNum = tempAssetNum.toString();
                // Numbers the preview set rejects are skipped while nextNum still advances. Only
                // eligible numbers fill the quantity slots, so the sequence can have gaps.
                if (previewGeneratedAssetSet.isAEligibleAssetNum(assetNum, false)) 
                {
                    assetNums[currentPosition] = assetNum;
                    currentPosition++;
                }                
                
                // reset the string 
                if (tempAssetNum.length() > 0)
                {
                    tempAssetNum.delete(0, tempAssetNum.length());
                }
                               
                nextNum = nextNum + 1;
            }             
            
            // Rows are added only after all the numbers are found, in ascending order. REQUIRED is
            // set on assetnum before the value is assigned.
            for (int index = 0; index < assetNums.length; index++) {
                MboRemote generatedAsset = previewGeneratedAssetSet.addAtEnd();        
                generatedAsset.setFieldFlag("assetnum", MboConstants.REQUIRED, true);
                generatedAsset.setValue("assetnum", assetNums[index]);
            }  

            //clear 
            setValueNull("quantity", MboConstants.NOVALIDATION_AND_NOACTION);
            // The four inputs are nulled with NOVALIDATION_AND_NOACTION, so clearing them fires no
            // field validation or action, and the other default fields keep their values.
            setValueNull("startnum", MboConstants.NOVALIDATION_AND_NOACTION);
            setValueNull("prefix", MboConstants.NOVALIDATION_AND_NOACTION);
            setValueNull("suffix", MboConstants.NOVALIDATION_AND_NOACTION);
        }
        else
        {
            throw new MXApplicationException("plusttmplt", "QuantityAndStartNumRequired");
        }
    }
}
