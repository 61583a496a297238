/*
 * Splits one delimited text line into a list of column values, keeping double-quoted fields that
 * contain the delimiter or doubled quotes together, and can shorten text to fit an attribute's
 * length. parse walks the tokens of a StringTokenizer that also returns the delimiters, and passes
 * each non-delimiter token to introspectToken. The append field carries across these calls whether
 * the last list entry is an open quoted value that is still being extended. The single shared
 * instance comes from getInstance, and parse resets append each time it starts.
 */
package psdi.plust.webclient.beans.plustvend.util;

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
	 * True while a quoted value has been opened but its closing quote has not been seen yet, so
	 * later tokens and delimiters are joined onto the last list entry instead of starting a new
	 * one.
	 */
	private boolean append=false;
	private static PlusTVendorImportUtil util;

	/**
	* Class Constructor
	*
	*/
	private PlusTVendorImportUtil()
	{

	}


	/**
	* Gets a instance reference of the parser
	*
	*/
	public static PlusTVendorImportUtil getInstance()
	{
		if ( util == null )
			util = new PlusTVendorImportUtil();

		return util;
	}


	/**
	* Truncates the value if it is longer than the attribute's length
	*
	*/
	public String fitMessage(MboRemote mbo, String attributeName, String curValue)throws RemoteException,MXException
	{
		
		// The limit is the attribute's length from its MboValueData, so with a length of 5 the
		// value ABCDEFG becomes ABCDE, and shorter values come back unchanged.
		MboValueData curValueData = mbo.getMboValueData(attributeName);
		int maxlen = curValueData.getLength();
		if (maxlen < curValue.length())
		{			
			return curValue.substring(0,maxlen);
		}
		else
			return curValue;
	}


	/**
	* Column Parsing Routine
	*
	*/
	public synchronized ArrayList parse(String oneline, String delim) throws MXException
	{
		append = false;
		// Starts true so that a leading delimiter yields an empty first column, so ",a" gives ["",
		// a].
		boolean moreThanOneInARow = true;		
		ArrayList theReturn = new ArrayList();
		// Each delimiter comes back as a token of its own and is compared with the whole delim
		// string, so delim is expected to be one character.
		StringTokenizer st = new StringTokenizer(oneline, delim, true);
		while(st.hasMoreTokens())
		{
			String token = st.nextToken();
			if(token.equals(delim))
			{
				// Inside an open quoted value the delimiter is data and is added to the last
				// entry; for a,"b,c",d the entry b becomes "b," before c" closes it, giving [a,
				// b,c, d].
				if(append)
				{
				    String prevToken = (String)theReturn.get(theReturn.size()-1);
				    theReturn.set(theReturn.size()-1, prevToken+delim);
					append = true;
				}
				else
				{
					// Two delimiters in a row, or one at the start, mark an empty column, so
					// "a,,b" gives [a, "", b].
					if(moreThanOneInARow)
					{
						theReturn.add("");
					}
					append = false;
				}
				moreThanOneInARow = true;
			}
			else
			{
				introspectToken(token, theReturn);
				moreThanOneInARow = false;
			}
		}
		// The tokenizer returns nothing after a final delimiter, so the trailing empty column is
		// added here, and "a," gives [a, ""].
		if(oneline.endsWith(delim))
			theReturn.add("");
		return theReturn;
	}


	/**
	* add all tokens to list, advanced parsing
	*
	*/
	private void introspectToken(String token, List dataList)
	{
		String unquotedToken = "";
		// A token with no quote at either end is plain text: either a new column or more text for
		// an open quoted value.
		if(!token.startsWith("\"") && !token.endsWith("\""))
		{
			if(!append)
			{
				dataList.add(token);
			}
			else
			{
			    String prevToken = (String)dataList.get(dataList.size()-1);
			    dataList.set(dataList.size()-1, prevToken+token);
			}
		}
		else
		{
		    // Only the runs of quotes at each end decide the case. An odd run holds one field
		    // quote, and the rest of the run are doubled quotes that stand for literal ones.
		    int numStartQ = countStartQuotes(token);
		    int numEndQ = countEndQuotes(token);
			if(!append)
			{
			    // An odd leading run with an even trailing run opens a quoted value that goes on
			    // past the next delimiter. A token made only of an odd number of quotes also opens
			    // one.
			    if(numStartQ%2 != 0 && (numEndQ%2 == 0 || numStartQ == token.length()))
			    {
			    	append = true;
			    	unquotedToken = token.substring(1);
			    	unquotedToken = unquotedToken.replaceAll("\"\"","\"");
			    	dataList.add(unquotedToken);
			    }
			    else if(numStartQ%2 != 0 && numEndQ%2 != 0)
			    {
			    	// Odd runs at both ends mean the whole quoted value is in this token, so
			    	// "x""y" becomes x"y.
			    	append = false;
			    	unquotedToken = token.substring(1,token.length()-1);
			    	unquotedToken = unquotedToken.replaceAll("\"\"","\"");
			    	dataList.add(unquotedToken);
			    }
			    else if(numStartQ == token.length())
			    {
			    	// An even run of quotes only is a complete quoted value, e.g. "" gives an empty value.
			    	unquotedToken = token.substring(1,token.length()-1);
			    	unquotedToken = unquotedToken.replaceAll("\"\"","\"");
			    	dataList.add(unquotedToken);
			    }
			    else if(numStartQ == 0)
			    {
			    	// Text that only ends with a quote is kept as it is.
			    	dataList.add(token);
			    }
			}
			else
			{
				// While a value is open, an odd trailing run holds its closing quote, which is
				// dropped and clears append. Otherwise the whole token is more of the value.
				if(numEndQ%2 != 0)
				{
					append = false;
					unquotedToken = token.substring(0, token.length()-1);
					unquotedToken = unquotedToken.replaceAll("\"\"","\"");
				}
				else
			    	unquotedToken = token.replaceAll("\"\"","\"");

				String prevToken = (String)dataList.get(dataList.size()-1);
			    dataList.set(dataList.size()-1, prevToken+unquotedToken);
			}
		}
	}


	/**
	* counts the quote characters at the start of the token
	*
	*/
	private int countStartQuotes(String token)
	{
		if(token==null)
			return 0;
		int i=0;
		for(i=0; i<token.length(); i++)
		{
			if(token.charAt(i) != '"')
				break;
		}
		// The loop exits at the first character that is not a quote, so i is the number of leading
		// quotes, or the full length for an all-quote token.
		return i;
	}


	/**
	* counts the quote characters at the end of the token
	*
	*/
	private int countEndQuotes(String token)
	{
		if(token==null)
			return 0;
		int i=0;
		for(i=(token.length()-1); i>=0; i--)
		{
			if(token.charAt(i) != '"')
				break;
		}
		// i stops at the last character that is not a quote; for ab"" it stops at 1, giving 3 - 1
		// = 2, and for "" it reaches -1, also giving 2.
		return ((token.length()-1) - i);
	}
}
