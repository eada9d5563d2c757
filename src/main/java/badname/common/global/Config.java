/*
 * Holds the shared suggestion threshold, which can be changed at run time, and the test that marks
 * parameter names as meaningless.
 */
package badname.common.global;

/**
 * Settings shared by the detectors.
 */
public class Config {

	/**
	 * How much more similar to the parameter a candidate must be than the current argument before
	 * it is suggested.
	 */
	public static double INCREMENT_SIMILARITY = 0.5;

	/**
	 * True for parameter names that carry no meaning to compare, such as the arg0, arg1, ... of
	 * library methods whose parameter names are unknown.
	 */
	public static boolean contains(String name) {
		// The whole name must match: "arg0" and "arg12" qualify, while "args" and "arg" do not.
		return name.matches("arg\\d+");
	}
}
