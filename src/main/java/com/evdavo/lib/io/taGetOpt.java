package com.evdavo.lib.io;

import java.util.Hashtable;

/**
 * Command line option parser in the manner of getopt.
 *
 * The option string names each option letter; a letter followed by ':' takes an argument, given
 * in the same word ("-Ffile") or in the next one ("-F file"). Flags may be grouped ("-wr").
 * Parsing stops at "--" or at the first word that is not an option.
 */
public class taGetOpt {

	protected Hashtable htOptions = new Hashtable();

	/**
	 * Constructor.
	 * @param		args		The command line arguments.
	 * @param		optString	The option letters, e.g. "F:P:wr".
	 */
	public taGetOpt(String[] args, String optString) {
		for (int i = 0; i < args.length; i++) {
			String stArg = args[i];

			if (stArg.equals("--") || !stArg.startsWith("-") || stArg.length() < 2) {
				break;
			}

			for (int j = 1; j < stArg.length(); j++) {
				char cOption = stArg.charAt(j);
				int iPos = optString.indexOf(cOption);

				if (iPos == -1 || cOption == ':') {
					System.err.println("Unknown option: -" + cOption);
					continue;
				}

				if (iPos + 1 < optString.length() && optString.charAt(iPos + 1) == ':') {
					// The argument is the rest of this word, else the next word.
					if (j + 1 < stArg.length()) {
						htOptions.put(Character.valueOf(cOption), stArg.substring(j + 1));
					} else if (i + 1 < args.length) {
						htOptions.put(Character.valueOf(cOption), args[++i]);
					} else {
						System.err.println("Option -" + cOption + " requires an argument");
					}
					break;
				}

				htOptions.put(Character.valueOf(cOption), "");
			}
		}
	}

	/**
	 * Returns the argument of an option.
	 * @param		option	The option letter.
	 * @return		The option's argument, "" for a flag that was given, null for an option that was not given.
	 */
	public String getOption(char option) {
		return (String)htOptions.get(Character.valueOf(option));
	}
}
