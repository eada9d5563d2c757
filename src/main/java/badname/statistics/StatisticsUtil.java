/*
 * Compares mutation results with detection results and sends the resulting counts and ratios to
 * ExcelIO. The statistics method first tallies mutations by type. It then walks the detections,
 * pairing each one with the first mutation not yet matched that has the same path, the same type,
 * and mutation text equal to the detection's expression. Indices that are already paired go into a
 * set, so each mutation is credited at most once. Any ratio whose denominator is zero stays at 0.
 * The private save method writes a result as XML to a workspace file whose name includes
 * Config.INCREMENT_SIMILARITY.
 */
package badname.statistics;

import badname.common.excelIO.ExcelIO;
import badname.common.global.Config;
import badname.mutation.ast.model.ResultModel;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

public class StatisticsUtil {

	/**
	 * Fields on the mutation side (path, mutation, expression) have equals called on them and so
	 * must be non-null; detection fields may be null, which makes a pair fail to match.
	 */
	public static void statistics(List<ResultModel> mutationResults,
			List<badname.detector.ast.model.ResultModel> detectionResults) {

		StatisticsResult result = new StatisticsResult();
		for (ResultModel mutationResult : mutationResults) {
			if (mutationResult.type == 0) {
				result.assignmentMutation ++;
			} else {
				result.argumentMutation ++;
			}
		}
		// indices of mutations already matched by a detection
		Set<Integer> detectedresult = new HashSet<Integer>();
		for (badname.detector.ast.model.ResultModel detectionResult : detectionResults) {
			if (detectionResult.type == 0) {
				result.assignmentDetection ++;
			} else {
				result.argumentDetection ++;
			}

			// Every detection scans the whole mutation list, so the cost is detections times
			// mutations. With two identical detections and one mutation, the first detection takes
			// index 0 and the second finds it in the set, so only one is counted as correct.
			for (int i = 0; i < mutationResults.size(); i++) {
				ResultModel mutationResult = mutationResults.get(i);
				if (!detectedresult.contains(i) && mutationResult.path.equals(detectionResult.path)
						&& mutationResult.mutation.equals(detectionResult.expression) && mutationResult.type == detectionResult.type) {
					detectedresult.add(i);
					if (mutationResult.type == 0) {
						result.assignmentCorrect ++;
					} else {
						result.argumentCorrect ++;
					}
					// The suggestion is checked only for a matched pair.
					if (mutationResult.expression.equals(detectionResult.suggestion)) {
						if (mutationResult.type == 0) {
							result.assignmentSuggestCorrect ++;
						} else {
							result.argumentSuggestCorrect ++;
						}
					}
					// Stopping at the first match means one detection credits at most one
					// mutation.
					break;
				}
			}
		}

		// Multiplying by 1.0 forces floating-point division: 3/4 gives 0.75 rather than integer 0.
		if (result.assignmentMutation != 0) {
			result.assignmentDetectionPercentage = 1.0
					* result.assignmentCorrect / result.assignmentMutation;
		}

		if (result.assignmentDetection != 0) {
			result.assignmentCorrectPercentage = 1.0
					* result.assignmentCorrect / result.assignmentDetection;
		}

		if (result.argumentMutation != 0) {
			result.argumentDetectionPercentage = 1.0
					* result.argumentCorrect / result.argumentMutation;
		}

		if (result.argumentDetection != 0) {
			result.argumentCorrectPercentage = 1.0
					* result.argumentCorrect / result.argumentDetection;
		}

		if (result.assignmentDetection != 0) {
			result.assignmentSuggestCorrectPercentage = 1.0
					* result.assignmentSuggestCorrect / result.assignmentDetection;
		}

		if (result.argumentDetection != 0) {
			result.argumentSuggestCorrectPercentage = 1.0
					* result.argumentSuggestCorrect / result.argumentDetection;
		}
		
		// The finished result goes to the spreadsheet writer.
		ExcelIO.writeStatisticsResults(result);
	}

	/**
	 * Resolves the file against the workspace root from Platform.getLocation. FileOutputStream
	 * truncates an existing file, so each call replaces the earlier contents. If the stream cannot
	 * open, the error is printed and nothing is written.
	 */
	private static void save(StatisticsResult result) {
		String filePath = "mutation"
				+ Config.INCREMENT_SIMILARITY + ".xml";
		IPath path = Platform.getLocation().append(filePath);
		File file = path.toFile();
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (out != null) {
			XMLEncoder encoder = new XMLEncoder(out);
			encoder.writeObject(result);
			encoder.close();// 关闭编码器

		}
	}
	
}
