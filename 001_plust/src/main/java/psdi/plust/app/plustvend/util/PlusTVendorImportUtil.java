package psdi.plust.app.plustvend.util;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValueData;
import psdi.util.MXException;

public class PlusTVendorImportUtil
{
	
	/**
	 * Carries quote state between tokens of one line; parse resets it because the single instance
	 * is reused.
	 */
	private boolean append = false;
	
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static PlusTVendorImportUtil util;
	
	private PlusTVendorImportUtil()
	{
		
	}
	
	public static PlusTVendorImportUtil getInstance()
	{
		if(util == null)
			util = new PlusTVendorImportUtil();
		return util;
	}
	
	/**
	 * Longer values are cut to the field length: with length 10, a 15-character value keeps its
	 * first 10 characters.
	 */
	public String fitMessage(MboRemote mbo,String fieldName, String fieldValue) throws RemoteException, MXException
	{
		MboValueData value;
		
		value = mbo.getMboValueData(fieldName);
		
		if(value.getLength() < fieldValue.length())
			return fieldValue.substring(0,value.getLength());
		else
			return fieldValue;		
		    	
	}
	
	/**
	 * Splits one delimited line and handles quoted values. delim is compared whole against
	 * single-character tokens, so it should be one character. Example with ",": "a,,b" gives [a,
	 * "", b], ",a" gives ["", a], "a," gives [a, ""], and "\"x,y\"" gives [x,y].
	 */
	public synchronized ArrayList parse(String oneline, String delim) throws MXException
{
    // Resets state left by the previous line, since the instance is shared.
    append = false;
    // Starts as true so that a leading delimiter adds an empty first value.
    boolean moreThanOneInARow = true;
    ArrayList theReturn = new ArrayList();

    StringTokenizer st = new StringTokenizer (oneline, delim, true);
    while (st.hasMoreTokens())
    {
        String token = st.nextToken();

        if (token.equals (delim))
        {
            //its a seperator and we are appending a quote quoted token.  so add the seperator
            if (append)
            {
                //get the previous one
                String prevToken = (String) theReturn.get (theReturn.size() - 1);
                //set it back to the array with the seperator
                theReturn.set (theReturn.size() - 1, prevToken + delim);

                //keep appending
                append = true;
            }
            else
            {
                // A delimiter directly after another delimiter, or at the start, stands for an
                // empty value.
                if (moreThanOneInARow)
                {
                    theReturn.add ("");
                }

                append = false;
            }

            moreThanOneInARow = true;
        }
        else
        {
            //check the token to see if its one that starts with a "
            introspectToken (token, theReturn);

            moreThanOneInARow = false;
        }
    }

    // StringTokenizer returns nothing after a trailing delimiter, so the empty last value is added
    // here.
    if (oneline.endsWith (delim))
    {
        theReturn.add ("");
    }

    return theReturn;
}

/**
 * private method to introspect each token being passed by the Stringtokenizer
 * Check for 1 or 2 quotes and the existence of the append flag
 *
 * @param            token String token to be introspected
 * @param            dataList ArrayList return object to append or add to
 */
private void introspectToken (String token, List dataList)
{
    String unquotedToken = "";

    //this token starts with or ends with a quote
    if (token.startsWith ("\"") || token.endsWith ("\""))
    {
        // Quote runs at each end decide whether the token opens, closes or fully holds a quoted
        // value. Example: "\"x" has 1 and 0 and opens; "\"x\"" has 1 and 1 and is complete.
        int numStartQ = countStartQuotes (token);
        int numEndQ = countEndQuotes (token);

        //we are not concatenating, so this token starts a new value
        if (! append)
        {
            //starts with an odd number of q, ends with an even number: start appending, get rid of 1 beginnning q, replace duplicates with singles
            if (((numStartQ % 2) != 0) && (((numEndQ % 2) == 0) || (numStartQ == token.length())))
            {
                append = true;
                unquotedToken = token.substring (1);
                // Inside quotes a doubled quote stands for a single literal quote.
                unquotedToken = unquotedToken.replaceAll ("\"\"", "\"");
                dataList.add (unquotedToken);
            }
            else if ((((numStartQ % 2) != 0) && ((numEndQ % 2) != 0)) || (numStartQ == token.length()))
            {
                append = false;

                //ends with at least 1 q
                unquotedToken = token.substring (1, token.length() - 1);

                unquotedToken = unquotedToken.replaceAll ("\"\"", "\"");

                dataList.add (unquotedToken);
            }
            //ends with a quote but does not start with one: not a quoted value
            else if (numStartQ == 0)
            {
                dataList.add (token);
            }
        }
        //we are concatenating
        else
        {
            // An odd number of quotes at the end closes the quoted value; the closing quote itself
            // is dropped.
            if ((numEndQ % 2) != 0)
            {
                //stop appending
                append = false;
                unquotedToken = token.substring (0, token.length() - 1);
                unquotedToken = unquotedToken.replaceAll ("\"\"", "\"");
            }
            //if append is on and string ends with an even number of quotes, replace all ""s with "
            else
            {
                unquotedToken = token.replaceAll ("\"\"", "\"");
            }

            //get the previous one
            String prevToken = (String) dataList.get (dataList.size() - 1);

            //set it back to the array with the token appended
            dataList.set (dataList.size() - 1, prevToken + unquotedToken);
        }
    }
    //the token does not start or end with a quote.  It is not part of a quote quoted string
    else
    {
        //dont append if the p-append flag is off
        if (! append)
        {
            dataList.add (token);
        }
        //I'm appending... so.. lets append it to what we got!
        else
        {
            //get the previous one
            String prevToken = (String) dataList.get (dataList.size() - 1);

            //set it back to the array with the token appended
            dataList.set (dataList.size() - 1, prevToken + token);
        }
    }
}

/**
 * private method to return the number of sequential quotes at the beginning of a string
 *
 * @param            token String token to be introspected
 * @return           number of quotes found
 */
private int countStartQuotes (String token)
{
    if (token == null)
    {
        return 0;
    }

    int i = 0;

    while ((i < token.length()) && (token.charAt (i) == '\"'))
    {
        i++;
    }

    return i;
}

/**
 * private method to return the number of sequential quotes at the end of a string
 *
 * @param            token String token to be introspected
 * @return           number of quotes found
 */
private int countEndQuotes (String token)
{
    if (token == null)
    {
        return 0;
    }

    int i = token.length() - 1;

    while ((i >= 0) && (token.charAt (i) == '\"'))
    {
        i--;
    }

    // Example: for ab"" the loop stops at index 1, so 4 - 1 - 1 = 2 quotes.
    return token.length() - 1 - i;
}

}
