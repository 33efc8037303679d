/*
 * Compiles a colon-separated list of wildcard patterns into one regular expression once, at
 * construction, and then tests whole strings against it. Each piece is translated character by
 * character, wrapped in a group and joined with alternation, so a value matches when any one piece
 * matches it in full.
 */
package org.jacoco.agent.rt.internal_8ff85ea.core.runtime;

import java.util.regex.Pattern;

/**
 * Matcher to test for wildcard classes.
 */
public class WildcardMatcher {

	private final Pattern pattern;

	/**
	 * Creates a new matcher with the given wildcard expression. The expression
	 * may contain wildcards of the form '*' and '?'. Several expressions may be
	 * separated by ':'. A string matches to the expression if it matches any of
	 * the patterns in the expression.
	 *
	 * @param expression wildcard expression
	 */
	public WildcardMatcher(final String expression) {
		// For example "a*:b" gives the groups (\Qa\E.*) and (\Qb\E), joined by '|'.
		final String[] filters = expression.split("\\:");
		final StringBuilder buffer = new StringBuilder(expression.length() * 2);
		boolean first = true;
		for (final String filter : filters) {
			if (first) {
				first = false;
			} else {
				buffer.append('|');
			}
			buffer.append('(').append(toRegex(filter)).append(')');
		}
		pattern = Pattern.compile(buffer.toString());
	}

	private static CharSequence toRegex(final String expression) {
		final StringBuilder buffer = new StringBuilder(expression.length() * 2);
		for (final char c : expression.toCharArray()) {
			switch (c) {
			case '*':
				buffer.append(".*");
				break;
			case '?':
				buffer.append(".?");
				break;
			default:
				// Every other character is quoted on its own, so a '.' or '$' in a class name
				// stays literal.
				buffer.append(Pattern.quote(String.valueOf(c)));
				break;
			}
		}
		return buffer;
	}

	/**
	 * Tests whether the given value matches this wildcard expression.
	 *
	 * @param value value to match
	 * @return <code>true</code> if the values matches this expression
	 */
	public boolean matches(final String value) {
		// matches() needs the entire value to fit one alternative, not just a prefix or a
		// substring.
		return pattern.matcher(value).matches();
	}

}
