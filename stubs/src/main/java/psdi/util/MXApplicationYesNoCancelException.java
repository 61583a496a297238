/* Stand-in for the host's psdi.util.MXApplicationYesNoCancelException: plain, written from the add-on's callers. */
package psdi.util;

import java.util.HashMap;
import java.util.Map;

import psdi.security.UserInfo;
import psdi.server.MXServer;

/**
 * A question put to the user. The code throws it with an id; the client posts the answer under
 * that id and the code runs again, reading the answer with getUserInput.
 */
public class MXApplicationYesNoCancelException extends MXApplicationException
{
	/** Not asked yet. */
	public static final int NULL = -1;
	public static final int OK = 2;
	public static final int CANCEL = 4;
	public static final int YES = 8;
	public static final int NO = 16;

	private static final Map<String, Integer> answers = new HashMap<String, Integer>();

	private String id;

	public MXApplicationYesNoCancelException(String id, String group, String key)
	{
		this(id, group, key, null);
	}

	public MXApplicationYesNoCancelException(String id, String group, String key, Object[] params)
	{
		super(group, key, params);
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	private static String answerKey(String id, UserInfo userInfo)
	{
		return (userInfo == null ? "" : userInfo.getUserName()) + "|" + id;
	}

	/** The answer posted for the id by this user, -1 when none was posted. */
	public static int getUserInput(String id, MXServer server, UserInfo userInfo)
	{
		synchronized (answers)
		{
			Integer a = answers.get(answerKey(id, userInfo));
			return a == null ? NULL : a.intValue();
		}
	}

	/** Posts the answer to this question; -1 clears it. */
	public void postUserInput(MXServer server, int input, UserInfo userInfo)
	{
		postUserInput(id, input, userInfo);
	}

	public static void postUserInput(String id, int input, UserInfo userInfo)
	{
		synchronized (answers)
		{
			if (input == NULL)
				answers.remove(answerKey(id, userInfo));
			else
				answers.put(answerKey(id, userInfo), Integer.valueOf(input));
		}
	}
}
