/*
 * Scores two identifiers by splitting each into lower-case words and counting the words they
 * share.
 */
package badname.common.similarity;

import java.util.ArrayList;
import java.util.List;

/**
 * Similarity of two identifier names by the words they share.
 */
public class SimilarityUtilNew {

	/**
	 * From 0 (no word in common) to 1 (the same words): twice the shared words over all words.
	 * Names are split at camel-case humps, underscores and digits, case ignored, so "width" and
	 * "getWidth" give 2 * 1 / 3.
	 */
	public static double calculate(String name1, String name2) {
		List<String> words1 = split(name1);
		List<String> words2 = split(name2);
		// A null name, or one made only of separators, has no words and scores 0.
		if (words1.isEmpty() || words2.isEmpty()) {
			return 0;
		}
		int all = words1.size() + words2.size();
		int shared = 0;
		for (String word : words1) {
			// Removing each matched word means that a word counts at most as many times as it
			// occurs in both names: "sizeSize" against "size" gives 2 * 1 / 3.
			if (words2.remove(word)) {
				shared++;
			}
		}
		return 2.0 * shared / all;
	}

	private static List<String> split(String name) {
		List<String> words = new ArrayList<String>();
		if (name == null) {
			return words;
		}
		// The first pass splits "getWidth" into "get Width"; the second splits an acronym from the
		// next word, so "XMLParser" becomes "XML Parser".
		String spaced = name.replaceAll("([a-z])([A-Z])", "$1 $2").replaceAll("([A-Z])([A-Z][a-z])", "$1 $2");
		// Underscores, digits and spaces all separate words, so "MAX_WIDTH" gives max and width,
		// and "arg0" gives only arg.
		for (String word : spaced.split("[_\\d\\s]+")) {
			if (!word.isEmpty()) {
				words.add(word.toLowerCase());
			}
		}
		return words;
	}
}
